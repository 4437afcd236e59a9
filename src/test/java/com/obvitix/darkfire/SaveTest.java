/*
 * Writes a saved game into the DATA_SAVE preferences before the app starts, then checks that the
 * start loads it into Data and DeviceConfig instead of starting fresh, and that a later save keeps
 * the loaded values. Array indexes are carried in the key names, so general0_1 maps to
 * generalLevelScoreData[0][1] and CUR_ROLE_GUNS1 to CUR_ROLE_GUNS[1].
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.tools.DeviceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    @Test
    public void aNewStartReadsTheSavedProgressAndSavesOnTopOfIt() {
        // what an earlier run of the game saved
        SharedPreferences save = RuntimeEnvironment.getApplication().getSharedPreferences("DATA_SAVE", 0);
        // commit writes synchronously, so every value is in place before Device.start reads it.
        save.edit().putBoolean("saved", true).putInt("gold", 12345).putInt("gem", 7).putInt("general0_1", 2)
                .putInt("curGunState1", 2).putInt("CUR_ROLE_GUNS1", 1).putBoolean("audio", false).commit();

        Device device = Device.start(false);
        device.waitForMenu();
        assertEquals(12345, Data.gold);
        assertEquals(7, Data.gem);
        assertEquals(2, Data.generalLevelScoreData[0][1]);
        assertEquals(1, Data.CUR_ROLE_GUNS[1]);
        assertEquals(2, Data.curGunState[1]);
        assertFalse(DeviceConfig.AUDIO);
        // The start must not overwrite the saved gold with a default value.
        assertEquals(12345, save.getInt("gold", 0));

        // The music tap writes the save again; audio flips to true while gold and the level score
        // must survive that write.
        device.tap(45, 50);
        assertTrue(save.getBoolean("audio", false));
        assertEquals(12345, save.getInt("gold", 0));
        assertEquals(2, save.getInt("general0_1", 0));
    }
}
