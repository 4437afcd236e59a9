/*
 * Opens stage 1-4, taps (712, 451) on its loadout and checks that activation is granted without
 * leaving the screen: the flag, 5000 gold, gun 4 owned, the second role owned and the flag written
 * to DATA_SAVE, after which the level starts with loading drawing off.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.screen.StandardScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivationTest {
    @Test
    public void stage1To4AsksForActivationWhichThePaymentGrants() throws Exception {
        Device.finishTutorial();
        Device device = Device.start(false);
        device.waitForMenu();
        // 0 marks the level open in generalLevelScoreData, where -1 is locked.
        Data.generalLevelScoreData[0][3] = 0;
        device.toLevelMap();
        device.toLoadout(3);
        StandardScreen loadout = device.screen();
        int gold = Data.gold;

        device.tap(712, 451);
        device.frames(10);
        assertSame(loadout, device.screen());
        assertTrue(Data.isActivate);
        assertEquals(gold + 5000, Data.gold);
        assertEquals(1, Data.curGunState[4]);
        assertEquals(0, Data.headState[1]);
        // Read back through the preferences name and key that Data.saveData writes, so the grant
        // must have been saved.
        assertTrue(device.activity.getSharedPreferences("DATA_SAVE", 0).getBoolean("isActivate", false));

        device.toLevel();
        assertTrue(device.screen() instanceof MainGame);
        assertFalse(Data.isDrawLoading);
    }
}
