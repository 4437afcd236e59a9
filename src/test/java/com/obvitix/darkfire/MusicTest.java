/*
 * Checks the main menu's music button: each tap at (45, 50) flips DeviceConfig.AUDIO, starts or
 * stops the menu track and stores the choice under "audio" in the DATA_SAVE preferences. The last
 * part sends the same tap as raw touch events to the game's view and moves each event right after
 * dispatch, so the button only works if the game acts on its own copy.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obvitix.darkfire.tools.DeviceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicTest {
    @Test
    public void theMusicButtonSwitchesTheMusicAndSavesIt() {
        Device device = Device.start(false);
        device.waitForMenu();
        SharedPreferences save = device.activity.getSharedPreferences("DATA_SAVE", 0);

        device.tap(45, 50);
        assertFalse(DeviceConfig.AUDIO);
        assertFalse(Device.music("Music/MainMenu.mp3").isPlaying());
        // The default of true passed to getBoolean means this only passes if false was really
        // written.
        assertFalse(save.getBoolean("audio", true));

        device.tap(45, 50);
        assertTrue(DeviceConfig.AUDIO);
        assertTrue(Device.music("Music/MainMenu.mp3").isPlaying());
        // The default here is false, so a true read back proves the second tap saved again.
        assertTrue(save.getBoolean("audio", false));

        // the phone reuses a touch event once it is handed over, so the game keeps its own copy
        View view = ReflectionHelpers.getField(device, "view");
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 45, 50, 0);
            view.dispatchTouchEvent(event);
            // If the game kept the handed-over event instead of a copy, it would now see (0, 0)
            // and miss the button, leaving AUDIO on.
            event.setLocation(0, 0);
            device.frames(3);
        }
        assertFalse(DeviceConfig.AUDIO);
    }
}
