/*
 * Pauses and resumes the activity controller twice: on the menu the menu music stops and restarts,
 * and inside a level the pause interrupts the screen manager, switches the level to its pause menu
 * and stops the level music, while the resume lifts the interrupt and restarts the music but
 * leaves the level paused.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.screen.MainGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
    @Test
    public void leavingTheAppPausesItAndALevelComesBackOnItsPauseMenu() throws Exception {
        Device.finishTutorial();
        Device device = Device.start(false);
        device.waitForMenu();
        device.controller.pause();
        assertFalse(Device.music("Music/MainMenu.mp3").isPlaying());
        device.controller.resume();
        assertTrue(Device.music("Music/MainMenu.mp3").isPlaying());

        device.toLevelMap();
        device.toLoadout(0);
        device.toLevel();
        // Baseline: the level is running before the app leaves.
        assertFalse(GameLogic.getInstance().isPause());
        device.controller.pause();
        assertTrue(MainActivity.getScrMgr().isInterrupt());
        assertEquals(MainGame.STATE_PAUSE, MainGame.blockState);
        assertFalse(Device.music("Music/MainGame0.mp3").isPlaying());
        device.controller.resume();
        device.frames(10);
        assertFalse(MainActivity.getScrMgr().isInterrupt());
        // Still STATE_PAUSE after resume, so the player comes back to the pause menu rather than
        // straight into play.
        assertEquals(MainGame.STATE_PAUSE, MainGame.blockState);
        assertTrue(GameLogic.getInstance().isPause());
        assertTrue(Device.music("Music/MainGame0.mp3").isPlaying());
    }
}
