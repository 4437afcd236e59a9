/*
 * Plays stage 1-1 to the end on a Robolectric device and checks what a win leaves in the static
 * fields of Data and MainGame and in shared preferences, then replays the stage and moves on to
 * the next one.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.screen.ChooseGun;
import com.obvitix.darkfire.screen.MainGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WinTest {
    @Test
    public void winningScoresStarsOpensTheNextStageAndPays() throws Exception {
        // stage 1-1 as one wave of a second in which no enemy comes
        int[] wave = new int[24];
        wave[0] = 1000;
        wave[1] = wave[2] = 60000;
        wave[9] = 100;
        // Level 0's enemy table becomes the single wave built above, and gold is read after setup
        // so the later checks count only what the wins pay.
        Device device = Device.startInFirstStage(() -> Data.allLevelEnemyData[0] = new int[][] {wave});
        int gold = Data.gold;

        assertTrue(device.waitFor(() -> MainGame.blockState == MainGame.STATE_WIN, 10000));
        assertEquals(5, Data.curState);
        assertEquals(3, Data.generalLevelScoreData[0][0]);
        assertEquals(0, Data.generalLevelScoreData[0][1]);
        assertEquals(gold + 100 * Data.rewardTimes, Data.gold);
        assertEquals(0, Data.curGunState[1]);
        assertEquals(1, Data.NEW_OPEN_GUN_INDEX);
        assertEquals(1, Data.curSmallLevel);
        assertEquals(3, device.activity.getSharedPreferences("DATA_SAVE", 0).getInt("general0_0", -1));

        device.frames(10);
        // This tap replays the same stage: play goes back to STATE_GENERAL with curSmallLevel
        // reset to 0.
        device.tap(210, 364);
        assertEquals(MainGame.STATE_GENERAL, MainGame.blockState);
        assertEquals(0, Data.curSmallLevel);
        // Losing 40 hp before the replay still leaves three stars, and this second win adds 80
        // gold.
        GameLogic.getGameRole().changeHp(-40);
        assertTrue(device.waitFor(() -> MainGame.blockState == MainGame.STATE_WIN, 10000));
        assertEquals(3, Data.generalLevelScoreData[0][0]);
        assertEquals(gold + 100 * Data.rewardTimes + 80, Data.gold);

        device.frames(10);
        // The other tap leads to the gun choice for the next stage, big level 0, small level 1.
        device.tap(590, 364);
        assertTrue(device.waitFor(() -> device.screen() instanceof ChooseGun && !Data.isDrawLoading, 5000));
        assertEquals(0, Data.curBigLevel);
        assertEquals(1, Data.curSmallLevel);
    }
}
