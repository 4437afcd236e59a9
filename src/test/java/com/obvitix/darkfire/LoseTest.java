/*
 * Checks the three ways out of a lost level: reviving for one gem, replaying, and leaving for the
 * loadout screen. The helper lose takes 1000 health from the role, which must put MainGame into
 * its lose state with Data.curState 6, then gives the panel six frames before the next tap. Each
 * branch starts from a fresh loss on the same device, so earlier branches must leave play running.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.game.GameRole;
import com.obvitix.darkfire.screen.ChooseGun;
import com.obvitix.darkfire.screen.Dialog;
import com.obvitix.darkfire.screen.MainGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoseTest {
    private void lose(Device device, GameRole role) {
        // A change of -1000 is expected to empty the role's health in one call, so the lose state
        // follows at once.
        role.changeHp(-1000);
        assertEquals(MainGame.STATE_LOSE, MainGame.blockState);
        assertEquals(6, Data.curState);
        device.frames(6);
    }

    @Test
    public void aLostLevelIsRevivedForAGemReplayedOrLeftForTheLoadout() throws Exception {
        Device device = Device.startInFirstStage();
        GameRole role = GameLogic.getGameRole();

        Data.gem = 0;
        lose(device, role);
        // With no gem the revive button at (590, 364) only opens the no-gem dialog; closing it at
        // (576, 128) must leave the lose panel in place.
        device.tap(590, 364);
        assertEquals(Dialog.DIALOG_JEWEL_NO, device.dialogType());
        device.frames(6);
        device.tap(576, 128);
        assertEquals(MainGame.STATE_LOSE, MainGame.blockState);

        Data.gem = 1;
        // With one gem the same button spends it, brings the role back to full health and raises a
        // shield.
        device.tap(590, 364);
        assertEquals(0, Data.gem);
        assertEquals(MainGame.STATE_GENERAL, MainGame.blockState);
        assertEquals(role.getMaxHp(), role.getCurHp());
        assertTrue(GameLogic.getGameSkill().isShield());

        lose(device, role);
        // The button at (210, 364) replays: play resumes with the role at full health and no gem
        // is needed.
        device.tap(210, 364);
        assertEquals(MainGame.STATE_GENERAL, MainGame.blockState);
        assertEquals(role.getMaxHp(), role.getCurHp());

        lose(device, role);
        device.tap(400, 364);
        // Leaving at (400, 364) goes through a screen change, so the test waits up to 5000 ms for
        // the loadout screen together with state 3.
        assertTrue(device.waitFor(() -> device.screen() instanceof ChooseGun && Data.curState == 3, 5000));
    }
}
