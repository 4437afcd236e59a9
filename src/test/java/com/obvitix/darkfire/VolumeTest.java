/*
 * Checks that the volume keys move the music stream by AudioTools.AUDIO_AUDIO_STEP a press and tie
 * the game's sound to it. Above zero DeviceConfig.AUDIO is on and the menu track plays, at zero
 * both stop, and one press up from zero turns them back on.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.DeviceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VolumeTest {
    @Test
    public void volumeKeysSetTheVolumeAndAtZeroTheMusicStops() {
        Device device = Device.start(false);
        device.waitForMenu();
        AudioManager audio = (AudioManager) device.activity.getSystemService(Context.AUDIO_SERVICE);
        int step = AudioTools.AUDIO_AUDIO_STEP;
        int start = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        device.key(KeyEvent.KEYCODE_VOLUME_UP);
        device.key(KeyEvent.KEYCODE_VOLUME_UP);
        // Two presses from start add two steps, e.g. with start 4 and a step of 2 the volume reads
        // 8.
        assertEquals(start + 2 * step, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(DeviceConfig.AUDIO);
        assertTrue(Device.music("Music/MainMenu.mp3").isPlaying());

        // The loop stops at zero or after 20 presses, so a range too big to empty makes the
        // asserts below fail instead of hanging.
        for (int i = 0; i < 20 && audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0; i++) {
            device.key(KeyEvent.KEYCODE_VOLUME_DOWN);
        }
        assertFalse(DeviceConfig.AUDIO);
        assertFalse(Device.music("Music/MainMenu.mp3").isPlaying());

        device.key(KeyEvent.KEYCODE_VOLUME_UP);
        // From zero a single press gives exactly one step, which is enough to turn the music back
        // on.
        assertEquals(step, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(DeviceConfig.AUDIO);
        assertTrue(Device.music("Music/MainMenu.mp3").isPlaying());
    }
}
