/*
 * Checks the story pause at the start of a region's first stage. The tutorial is marked done up to
 * the first story, region 1's first stage is reset to no score, and the game is entered from the
 * level map through the loadout. While the story shows, the frame counter stays at 0 for 60
 * frames; a tap marks the story seen and lets play start. The end checks that region index 3 has
 * no story and that asking about it leaves the guide's step alone.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameGuide;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.screen.MainGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryTest {
    @Test
    public void aRegionsFirstStageStopsForItsStoryUntilATap() throws Exception {
        Device.finishTutorial(GameGuide.GUIDE_GAME_PLOT_1);
        Device device = Device.start(false);
        device.waitForMenu();
        Data.generalLevelScoreData[1][0] = 0;
        device.toLevelMap();
        device.tap(105, 313);
        device.toLoadout(0);
        device.tap(712, 451);
        // The wait covers both the screen change and the end of loading, up to 10000 ms.
        assertTrue(device.waitFor(() -> device.screen() instanceof MainGame && !Data.isDrawLoading, 10000));

        assertEquals(GameGuide.GUIDE_GAME_PLOT_1, GameGuide.getGameGuide().isPlot(1, 0));
        device.frames(60);
        assertEquals(0, GameLogic.getGameControl().curFrames);
        device.tap(400, 240);
        assertEquals(1, GameGuide.getGameGuide().guideState[GameGuide.GUIDE_GAME_PLOT_1]);
        assertTrue(device.waitFor(() -> GameLogic.getGameControl().curFrames > 0, 5000));

        // the fourth region has no story: none starts there, nor loads for its loadout, while
        // the skill guide is still to come
        GameGuide guide = GameGuide.getGameGuide();
        // Setting the skill guide back to not yet done tests region 3 while another guide is still
        // pending.
        guide.guideState[GameGuide.GUIDE_UP_SKILL] = GameGuide.STATE_GUIDE_NOT_YET;
        int step = guide.getStep();
        assertEquals(-1, guide.isPlot(3, 0));
        assertEquals(step, guide.getStep());
        Data.curBigLevel = 3;
        Data.curSmallLevel = 0;
        // loadPlot must return without throwing for region 3, stage 0, which has no story to load.
        guide.loadPlot();
    }
}
