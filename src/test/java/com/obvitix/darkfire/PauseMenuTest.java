/*
 * Walks the in-game pause menu, whose buttons sit at x 400 from y 118 to 368 in steps of 50:
 * continue, restart, music, help, return to the main menu and close the app. The helper pause taps
 * the corner button at (775, 20), checks both MainGame.blockState and GameLogic's pause flag, then
 * gives the menu six frames. The game control's curFrames tells whether play is running, reset or
 * held still.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.screen.Dialog;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.screen.MainMenu;
import com.obvitix.darkfire.tools.DeviceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseMenuTest {
    private void pause(Device device) {
        device.tap(775, 20);
        assertEquals(MainGame.STATE_PAUSE, MainGame.blockState);
        assertTrue(GameLogic.getInstance().isPause());
        device.frames(6);
    }

    @Test
    public void thePauseMenuContinuesRestartsSwitchesMusicShowsHelpAndLeaves() throws Exception {
        Device device = Device.startInFirstStage();

        pause(device);
        device.tap(400, 118);
        assertEquals(MainGame.STATE_GENERAL, MainGame.blockState);
        assertFalse(GameLogic.getInstance().isPause());

        // Twenty frames of play make curFrames large enough that a restart shows as a drop.
        device.frames(20);
        pause(device);
        int frames = GameLogic.getGameControl().curFrames;
        device.tap(400, 168);
        assertEquals(MainGame.STATE_GENERAL, MainGame.blockState);
        // Restart resets the frame counter, so it must fall below the count read while paused.
        assertTrue(GameLogic.getGameControl().curFrames < frames);

        pause(device);
        device.tap(400, 218);
        // Turning music off must also be saved; the getBoolean default of true makes a missing
        // entry fail.
        assertFalse(DeviceConfig.AUDIO);
        assertFalse(Device.music("Music/MainGame0.mp3").isPlaying());
        assertFalse(device.activity.getSharedPreferences("DATA_SAVE", 0).getBoolean("audio", true));
        // The pause menu stays up, so a second tap on the music button turns the level's track
        // back on.
        device.tap(400, 218);
        assertTrue(Device.music("Music/MainGame0.mp3").isPlaying());

        device.tap(400, 268);
        assertEquals(MainGame.STATE_HELP, MainGame.blockState);
        int held = GameLogic.getGameControl().curFrames;
        device.frames(10);
        // While help is shown the game stays paused and curFrames stays the same over ten frames.
        assertTrue(GameLogic.getInstance().isPause());
        assertEquals(held, GameLogic.getGameControl().curFrames);
        device.tap(750, 50);
        assertEquals(MainGame.STATE_GENERAL, MainGame.blockState);
        // Closing help at (750, 50) resumes play, so curFrames must pass the held count within
        // 2000 ms.
        assertTrue(device.waitFor(() -> GameLogic.getGameControl().curFrames > held, 2000));
        pause(device);

        device.tap(400, 368);
        assertEquals(Dialog.DIALOG_CLOSE_GAME_APP, device.dialogType());
        device.frames(6);
        // Declining at (576, 128) closes the dialog and keeps the pause menu, without closing the
        // app.
        device.tap(576, 128);
        assertEquals(-1, device.dialogType());
        assertEquals(MainGame.STATE_PAUSE, MainGame.blockState);

        device.tap(400, 318);
        assertEquals(Dialog.DIALOG_RETURN_MAINMENU, device.dialogType());
        device.frames(6);
        device.tap(400, 324);
        // Confirming the return goes through a screen change, so the test waits up to 5000 ms for
        // the main menu with state 0.
        assertTrue(device.waitFor(() -> device.screen() instanceof MainMenu && Data.curState == 0, 5000));
    }
}
