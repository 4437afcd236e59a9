/*
 * Checks that the main menu's Start button at (400, 330) opens the level map with Data.curState 1
 * and uses up the interstitial ad loaded at launch. The ad is read from MainActivity's private
 * static field, and isLoaded going from true to false marks it as used.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.screen.ChooseLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGameTest {
    @Test
    public void startOpensTheLevelMapAndShowsTheInterstitial() {
        Device device = Device.start(false);
        device.waitForMenu();
        InterstitialAd ad = ReflectionHelpers.getStaticField(MainActivity.class, "interstitialAd");
        assertTrue(ad.isLoaded());
        device.tap(400, 330);
        assertTrue(device.waitFor(() -> device.screen() instanceof ChooseLevel && Data.curState == 1, 5000));
        assertFalse(ad.isLoaded());
    }
}
