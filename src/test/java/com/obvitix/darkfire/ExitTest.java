package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obvitix.darkfire.screen.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitTest {
    @Test
    public void backAndTheExitButtonAskFirstAndConfirmEndsTheGame() {
        Device device = Device.start(false);
        device.waitForMenu();

        device.key(KeyEvent.KEYCODE_BACK);
        assertTrue(device.waitFor(() -> device.dialogType() == Dialog.DIALOG_CLOSE_GAME_APP, 2000));
        device.frames(10);
        device.tap(576, 128);
        assertTrue(device.waitFor(() -> device.dialogType() == -1, 2000));
        assertFalse(device.activity.isFinishing());

        device.tap(755, 120);
        assertTrue(device.waitFor(() -> device.dialogType() == Dialog.DIALOG_CLOSE_GAME_APP, 2000));
        device.frames(10);
        device.tap(400, 324);
        assertTrue(device.waitFor(device.activity::isFinishing, 2000));
    }
}
