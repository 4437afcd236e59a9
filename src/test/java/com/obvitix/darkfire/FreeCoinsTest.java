/*
 * Opens the free-coins dialog from the main menu, accepts it, and checks that gold grows by
 * exactly the rewarded ad's amount. The new total must appear both in Data.gold and in the
 * DATA_SAVE preferences.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.screen.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCoinsTest {
    @Test
    public void theShopButtonOffersFreeCoinsAndTheWatchedAdPaysThem() {
        Device device = Device.start(false);
        device.waitForMenu();
        device.tap(45, 430);
        assertTrue(device.waitFor(() -> device.dialogType() == Dialog.DIALOG_GET_FREE_COINS, 2000));
        device.frames(6);
        int gold = Data.gold;
        device.tap(400, 324);
        // Checked right after the tap, so the payment and its save must happen within the tap's
        // last two frames; the amount comes from RewardedVideoAd.REWARD, not a fixed number.
        int paid = gold + RewardedVideoAd.REWARD.getAmount();
        assertEquals(paid, Data.gold);
        assertEquals(paid, device.activity.getSharedPreferences("DATA_SAVE", 0).getInt("gold", 0));
    }
}
