/*
 * Plays stage 5 of region 0 against its boss with the boss cut to 30 hit points. It checks that
 * the boss fires, that drags on it kill it, and that its death wins the stage. The win also opens
 * region 1's first stage, pays at least the boss reward, and a tap afterwards leads to the level
 * map.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameBoss;
import com.obvitix.darkfire.game.GameBullet;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.screen.ChooseLevel;
import com.obvitix.darkfire.screen.MainGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BossTest {
    /**
     * True once a bullet of the enemy camp is found, walking a toArray snapshot of list 1 rather
     * than the live list the running game changes.
     */
    private boolean bossShoots() {
        for (GameBullet bullet : GameLogic.getListBullet(1).toArray(new GameBullet[0])) {
            if (bullet.camp == GameBullet.CAMP_ENEMY) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theBossFightsAndItsDeathWinsTheStageAndOpensTheNextRegion() throws Exception {
        Device.finishTutorial();
        Device device = Device.start(false);
        device.waitForMenu();
        // Score 0 is the opened-without-medal value, as LevelMapTest shows, so stage 5 can be
        // entered; 30 hit points let a few drags finish the boss.
        Data.generalLevelScoreData[0][5] = 0;
        Data.bossHp[0] = 30;
        device.toLevelMap();
        device.toLoadout(5);
        // Taken before the stage so the reward check below counts only what the stage paid.
        int gold = Data.gold;
        device.toLevel();
        GameBoss boss = GameLogic.getGameBoss();
        assertTrue(boss.isBoss());
        // The fight is under way before any attack, so the boss has really fired.
        assertTrue(device.waitFor(this::bossShoots, 10000));

        // Each drag runs from 60 px below the boss up to it; at most 20 drags, stopping early once
        // the private curHp falls to 0.
        for (int i = 0; i < 20 && (int) ReflectionHelpers.getField(boss, "curHp") > 0; i++) {
            device.drag(boss.getX(), boss.getY() + 60, boss.getX(), boss.getY());
        }
        assertTrue(device.waitFor(() -> MainGame.blockState == MainGame.STATE_WIN, 10000));
        // Winning the last stage of region 0 opens region 1 stage 0 with score 0 and makes it the
        // current stage.
        assertEquals(0, Data.generalLevelScoreData[1][0]);
        assertEquals(1, Data.curBigLevel);
        assertEquals(0, Data.curSmallLevel);
        // At least the boss reward plus 50 per rewardTimes; other gold earned during the stage
        // does not fail the check.
        assertTrue(Data.gold >= gold + Data.rewardBoss + 50 * Data.rewardTimes);

        // Ten frames let the win screen take taps before the tap that must lead to the level map.
        device.frames(10);
        device.tap(400, 364);
        assertTrue(device.waitFor(() -> device.screen() instanceof ChooseLevel, 5000));
    }
}
