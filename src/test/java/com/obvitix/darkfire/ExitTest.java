/*
 * Checks that the back key and the menu's exit button both bring up the close-game dialog instead
 * of ending the game. Closing that dialog keeps the activity running and frees its button
 * pictures. Confirming it finishes the activity.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.obvetor.framework.Image;
import com.obvitix.darkfire.screen.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitTest {
    @Test
    public void backAndTheExitButtonAskFirstAndConfirmEndsTheGame() {
        Device device = Device.start(false);
        device.waitForMenu();

        device.key(KeyEvent.KEYCODE_BACK);
        assertTrue(device.waitFor(() -> device.dialogType() == Dialog.DIALOG_CLOSE_GAME_APP, 2000));
        // Ten frames let the dialog open fully before its buttons take taps.
        device.frames(10);
        // This tap closes the dialog without confirming it.
        device.tap(576, 128);
        assertTrue(device.waitFor(() -> device.dialogType() == -1, 2000));
        assertFalse(device.activity.isFinishing());
        // the closed dialog has freed its button pictures
        device.frames(2);
        // Image keeps loaded textures in its static m_mTextures map, keyed by file path; the two
        // frames before let the dialog's release run first.
        Map<String, Image> loaded = ReflectionHelpers.getStaticField(Image.class, "m_mTextures");
        assertFalse(loaded.containsKey("ChooseGun/Dialog/DialogButton.png"));
        assertFalse(loaded.containsKey("ChooseGun/Dialog/Confirm.png"));

        // The menu's exit button must open the same dialog as the back key.
        device.tap(755, 120);
        assertTrue(device.waitFor(() -> device.dialogType() == Dialog.DIALOG_CLOSE_GAME_APP, 2000));
        device.frames(10);
        device.tap(400, 324);
        // isFinishing turns true only once the activity has been told to finish, here by the
        // confirm tap.
        assertTrue(device.waitFor(device.activity::isFinishing, 2000));
    }
}
