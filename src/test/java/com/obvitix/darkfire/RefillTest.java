/*
 * Checks the refill button at (218, 38) during the first stage. With 5000 gold it costs 3000 and
 * restores full health; with the 2000 left it refuses, opening the no-gold dialog and pausing the
 * game without touching health. Closing that dialog must resume play.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.game.GameRole;
import com.obvitix.darkfire.screen.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefillTest {
    @Test
    public void healthIsRefilledFor3000GoldAndWithoutItTheLevelGoesOnAfterTheDialog() throws Exception {
        Device device = Device.startInFirstStage();
        GameRole role = GameLogic.getGameRole();

        role.changeHp(-40);
        Data.gold = 5000;
        device.tap(218, 38);
        // 5000 - 3000 = 2000, below the 3000 price, so the second tap must be refused.
        assertEquals(2000, Data.gold);
        assertEquals(role.getMaxHp(), role.getCurHp());

        role.changeHp(-40);
        device.tap(218, 38);
        assertEquals(Dialog.DIALOG_GOLD_NO, device.dialogType());
        assertTrue(GameLogic.getInstance().isPause());
        assertEquals(role.getMaxHp() - 40, role.getCurHp());
        device.frames(6);
        device.tap(400, 324);
        assertEquals(-1, device.dialogType());
        assertFalse(GameLogic.getInstance().isPause());
        // curFrames rising over the next ten frames shows the game loop runs again after the
        // dialog.
        int frames = GameLogic.getGameControl().curFrames;
        device.frames(10);
        assertTrue(GameLogic.getGameControl().curFrames > frames);
    }
}
