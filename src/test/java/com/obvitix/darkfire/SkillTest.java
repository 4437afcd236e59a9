/*
 * Checks the three active skill buttons at y 440, which run skills 0, 2 and 3 of the role in use.
 * A level-0 skill does not start, skill 0 cannot be started again right after it ends, and both
 * other skills start once raised to level 1. running scans GameSkill.skillIndex, which holds the
 * ids of the skills in progress. The last part calls skillStart and checkSkillOver directly for
 * role 1.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.game.GameSkill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillTest {
    private boolean running(int skill) {
        for (int id : GameLogic.getGameSkill().skillIndex) {
            if (id == skill) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void activeSkillsStartButNotAtLevel0OrOnCooldown() throws Exception {
        Device device = Device.startInFirstStage();
        int[] skills = Data.getCurRoleSkillIndex();
        assertArrayEquals(new int[] {0, 2, 3}, skills);
        GameSkill skill = GameLogic.getGameSkill();

        // Skill 2 is still at level 0 here, so its button at x 140 raises no shield.
        device.tap(140, 440);
        assertFalse(skill.isShield());

        // Skills 2 and 3 are raised so their buttons work; skill 0 is used at the level it already
        // has.
        Data.skillLevel[2] = Data.skillLevel[3] = 1;
        device.tap(48, 440);
        assertTrue(running(0));
        device.waitFor(() -> !running(0), 10000);
        device.tap(48, 440);
        // Right after it ends, skill 0 is on cooldown and the tap does not start it again.
        assertFalse(running(0));

        device.tap(140, 440);
        assertTrue(skill.isShield());
        device.tap(232, 440);
        assertTrue(running(3));

        // a level's end stops the second role's super weapon in whichever slot it runs, and
        // gives the gun back
        GameLogic.getInstance().setPause(true);
        device.frames(2);
        Data.curRoleIndex = 1;
        // Emptying every slot with -1 lets the two starts below fill slots 0 and 1 in that order.
        Arrays.fill(skill.skillIndex, -1);
        int gun = GameLogic.getGameRole().getGunId();
        skill.skillStart(3);
        skill.skillStart(1);
        assertArrayEquals(new int[] {3, 1, -1}, skill.skillIndex);
        skill.checkSkillOver();
        // checkSkillOver clears only skill 1, which had moved to slot 1, and leaves skill 3 in
        // slot 0; the gun id read before the starts is back.
        assertArrayEquals(new int[] {3, -1, -1}, skill.skillIndex);
        assertEquals(gun, GameLogic.getGameRole().getGunId());
    }
}
