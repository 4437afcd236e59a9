/*
 * Checks the first screen after launch: the main menu with Data.curState 0, its menu track
 * playing, and a frame drawn with the green Start button.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.screen.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void theMainMenuComesUpWithItsMusic() {
        Device device = Device.start(false);
        device.waitForMenu();
        assertTrue(device.screen() instanceof MainMenu);
        assertEquals(0, Data.curState);
        assertTrue(Device.music("Music/MainMenu.mp3").isPlaying());
        // the green Start button at (400, 330)
        int pixel = device.frame().getPixel(300, 330);
        // A pixel counts as green when its green part is more than twice its red part, e.g. green
        // 180 against red 60.
        assertTrue(Color.green(pixel) > 2 * Color.red(pixel));
    }
}
