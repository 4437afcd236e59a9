/*
 * Checks the daily sign-in on the level map. The first visit shows the panel, and tapping it at
 * (400, 240) pays 1000 gold; a second visit the same day shows nothing and pays nothing. signShown
 * reads the screen's private isSign flag by reflection. The second visit is made by going back to
 * the menu at (50, 38) and in again through Start at (400, 330).
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.screen.ChooseLevel;
import com.obvitix.darkfire.screen.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
    private boolean signShown(Device device) {
        return ReflectionHelpers.getField(device.screen(), "isSign");
    }

    @Test
    public void theFirstVisitOfTheDayPaysItsGoldOnce() throws Exception {
        Device.finishTutorial();
        Device device = Device.start(false);
        device.waitForMenu();
        int gold = Data.gold;
        device.tap(400, 330);
        assertTrue(device.waitFor(() -> device.screen() instanceof ChooseLevel, 5000));
        device.frames(6);
        assertTrue(signShown(device));
        device.tap(400, 240);
        assertFalse(signShown(device));
        // The payment is checked against the gold read on the menu before the first visit.
        assertEquals(gold + 1000, Data.gold);

        device.tap(50, 38);
        device.waitForMenu();
        assertTrue(device.screen() instanceof MainMenu);
        device.tap(400, 330);
        assertTrue(device.waitFor(() -> device.screen() instanceof ChooseLevel, 5000));
        device.frames(6);
        assertFalse(signShown(device));
        // Gold is still the first total plus 1000, so the second visit paid nothing.
        assertEquals(gold + 1000, Data.gold);
    }
}
