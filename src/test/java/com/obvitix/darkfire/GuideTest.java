/*
 * Runs a first start with no tutorial save written and follows the guide from the level map into
 * the stage. At each step a tap away from the guided target is ignored, and the guided tap sets
 * that step's guide state to 1. Inside the stage the guide holds the game until its plot and
 * attack steps are tapped, then waits for the skill step.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameGuide;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.screen.ChooseGun;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.screen.StandardScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {
    @Test
    public void theFirstRunGuideLeadsStepByStepThenLetsGo() {
        // Unlike the other tests, no finishTutorial call comes first.
        Device device = Device.start(false);
        device.toLevelMap();
        GameGuide guide = GameGuide.getGameGuide();
        StandardScreen map = device.screen();

        // A tap away from the guided stage button must leave the map in place.
        device.tap(50, 38);
        device.frames(10);
        assertSame(map, device.screen());
        device.tap(75, 425);
        assertEquals(1, guide.guideState[GameGuide.GUIDE_CHOOSE_LEVEL]);
        // Data.curState 2 is the loadout's state, as LoadoutGunsTest also asserts.
        assertTrue(device.waitFor(() -> device.screen() instanceof ChooseGun && Data.curState == 2, 5000));

        // A tap the guide does not point to; the state stays 2.
        device.tap(240, 36);
        assertEquals(2, Data.curState);
        device.tap(712, 451);
        assertEquals(1, guide.guideState[GameGuide.GUIDE_ENTER_GAME]);
        assertTrue(device.waitFor(() -> device.screen() instanceof MainGame && !Data.isDrawLoading, 10000));

        // MainGame.count standing still over 20 frames shows the level is held while the plot step
        // is up.
        device.frames(10);
        int count = MainGame.count;
        device.frames(20);
        assertEquals(count, MainGame.count);
        device.tap(400, 240);
        assertEquals(1, guide.guideState[GameGuide.GUIDE_GAME_PLOT_0]);
        // After the plot tap the stage's curFrames stays 0 for 60 frames, until the attack step is
        // tapped.
        device.frames(60);
        assertEquals(0, GameLogic.getGameControl().curFrames);
        device.tap(400, 200);
        assertEquals(1, guide.guideState[GameGuide.GUIDE_GAME_ATK]);
        assertTrue(device.waitFor(() -> GameLogic.getGameControl().curFrames > 0, 5000));

        assertTrue(device.waitFor(guide::isGuideSkill, 10000));
        // The guided skill tap uses the role's first skill, so slot 0 takes everyRoleSkill[0][0].
        device.tap(48, 440);
        assertEquals(Data.everyRoleSkill[0][0], GameLogic.getGameSkill().skillIndex[0]);
        assertEquals(1, guide.guideState[GameGuide.GUIDE_GAME_SKILL]);
    }
}
