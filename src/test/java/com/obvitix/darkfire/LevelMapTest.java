/*
 * Checks the level map with region 1's stages scored 3, 1, 0 and -1. Score n above 0 shows
 * medals[n - 1], 0 shows no picture, and -1 shows the lock and refuses entry. The hell tab is
 * refused with a tip until hell's first stage is opened. Entering stage 2 sets the current region
 * and stage, and the map's pictures are freed once it is left.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvetor.framework.Image;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.screen.ChooseLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelMapTest {
    @Test
    public void regionsShowTheirStagesAndLockedOnesAreRefused() throws Exception {
        Device.finishTutorial();
        Device device = Device.start(false);
        device.waitForMenu();
        // Set after the menu has read the save and before the map is built.
        Data.generalLevelScoreData[1] = new int[] {3, 1, 0, -1, -1, -1};
        device.toLevelMap();
        ChooseLevel map = (ChooseLevel) device.screen();
        // The map's private stage buttons, medal pictures and lock picture, read once and compared
        // by identity below.
        Button[] stages = ReflectionHelpers.getField(map, "button_smallLevel");
        Image[] medals = ReflectionHelpers.getField(map, "scoreImg");
        Image lock = ReflectionHelpers.getField(map, "lockImg");

        // This tap picks region 1.
        device.tap(105, 313);
        assertEquals(1, (int) ReflectionHelpers.getField(map, "curBigLevel"));
        assertSame(medals[2], stages[0].upImg);
        assertSame(medals[0], stages[1].upImg);
        assertNull(stages[2].upImg);
        assertSame(lock, stages[3].upImg);

        // x = 75 + 130 * 3 = 465 is stage 3's button, as Device.toLoadout computes; stage 3 is
        // locked, so the map stays.
        device.tap(465, 425);
        device.frames(10);
        assertSame(map, device.screen());

        // While hell's first stage is not open, the hell tab keeps difficulty 0 and sets
        // isHellTips.
        device.tap(475, 30);
        assertEquals(0, Data.curDifficulty);
        assertTrue(ReflectionHelpers.getField(map, "isHellTips"));
        // Opening hell's region 0 stage 0 lets the same tab switch to difficulty 1, where region
        // 1's first stage shows the lock.
        Data.hellLevelScoreData[0][0] = 0;
        device.tap(475, 30);
        assertEquals(1, Data.curDifficulty);
        assertSame(lock, stages[0].upImg);
        device.tap(325, 30);
        assertEquals(0, Data.curDifficulty);

        // 335 = 75 + 130 * 2, stage 2, whose score 0 lets it be entered.
        device.tap(335, 425);
        assertTrue(device.waitFor(() -> device.screen() != map, 5000));
        assertEquals(1, Data.curBigLevel);
        assertEquals(2, Data.curSmallLevel);
        // the map's region pictures and its casino button are freed once it is left
        device.waitFor(() -> !Data.isDrawLoading, 5000);
        Map<String, Image> loaded = ReflectionHelpers.getStaticField(Image.class, "m_mTextures");
        assertFalse(loaded.containsKey("ChooseLevel/BigLevel0.png"));
        assertFalse(loaded.containsKey("MainMenu/Casino/Casino1.png"));
    }
}
