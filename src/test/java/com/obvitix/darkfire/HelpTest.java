/*
 * Checks the Help screen. One menu button opens it on the help tab and another on the about tab,
 * the two tab buttons switch between them, and its close button returns to the main menu. The open
 * tab is read from the screen's private curState.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.screen.Help;
import com.obvitix.darkfire.screen.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {
    private int page(Device device) {
        // Help.STATE_HELP or Help.STATE_ABOUT, the tab the Help screen shows.
        return ReflectionHelpers.getField(device.screen(), "curState");
    }

    @Test
    public void helpAndAboutOpenOnTheirTabsAndReturnToTheMenu() {
        Device device = Device.start(false);
        device.waitForMenu();

        device.tap(755, 360);
        assertTrue(device.waitFor(() -> device.screen() instanceof Help, 5000));
        // Six frames let the screen take taps.
        device.frames(6);
        // Data.curState is 7 while Help is shown.
        assertEquals(7, Data.curState);
        assertEquals(Help.STATE_HELP, page(device));
        device.tap(475, 30);
        assertEquals(Help.STATE_ABOUT, page(device));
        device.tap(325, 30);
        assertEquals(Help.STATE_HELP, page(device));

        // The close button must lead back to a main menu whose buttons take taps again before the
        // next tap.
        device.tap(750, 50);
        device.waitForMenu();
        assertTrue(device.screen() instanceof MainMenu);
        // A different menu button, which opens Help on the about tab.
        device.tap(755, 430);
        assertTrue(device.waitFor(() -> device.screen() instanceof Help, 5000));
        device.frames(6);
        assertEquals(Help.STATE_ABOUT, page(device));
    }
}
