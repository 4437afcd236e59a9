/*
 * Checks gun switching and the gold cost of shooting in the first stage, then the damage of
 * repeated critical hits. Before the start, gun 1 is unlocked and given to role 1 so the wheel has
 * a second gun. A drag shoots: with gold the volley costs some of it, with none the role falls
 * back to gun 0 and is charged nothing. The last part pauses the game and calls the bullet's
 * private atkEnemy by reflection against one enemy.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameBullet;
import com.obvitix.darkfire.game.GameEnemy;
import com.obvitix.darkfire.game.GameLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShootTest {
    @Test
    public void theWheelSwitchesGunsAndEachVolleyCostsItsGold() throws Exception {
        Device device = Device.startInFirstStage(() -> {
            Data.curGunState[1] = 1;
            Data.setCurRoleGun(1, 1);
        });

        // (528, 447) is tapped first and given ten frames before gun 1 is picked at (528, 334).
        device.tap(528, 447);
        device.frames(10);
        device.tap(528, 334);
        assertEquals(1, Data.curGunIndex);
        assertEquals(1, GameLogic.getGameRole().getGunId());

        Data.gold = 100;
        device.drag(400, 250, 420, 150);
        // Any drop below 100 passes; the exact cost of a volley is not checked.
        assertTrue(Data.gold < 100);
        assertEquals(1, Data.curGunIndex);

        Data.gold = 0;
        // With no gold the same kind of drag switches back to gun 0 and leaves gold at 0.
        device.drag(400, 250, 380, 150);
        assertEquals(0, Data.curGunIndex);
        assertEquals(0, GameLogic.getGameRole().getGunId());
        assertEquals(0, Data.gold);

        // a critical hit doubles that hit only: a shot that hits again hurts as much again (role
        // 0's critical skill at level 34 is a sure one, 102 percent)
        assertTrue(device.waitFor(() -> GameLogic.getListEnemy(1).size() > 0, 20000));
        // Pausing keeps enemies and bullets from moving between the manual hits, and the two
        // frames let the pause take hold.
        GameLogic.getInstance().setPause(true);
        device.frames(2);
        Data.skillLevel[8] = 34;
        GameEnemy enemy = GameLogic.getListEnemy(1).get(0);
        // hp starts at 1000 so both hits are plain to trace: 1000 - 20 = 980, then 980 - 20 = 960.
        ReflectionHelpers.setField(enemy, "hp", 1000);
        GameBullet shot = GameLogic.getGameBullet();
        // Hurt 10 doubled by the sure critical is 20 for each hit, not 20 then 40.
        shot.setHurt(10);
        for (int hit = 1; hit <= 2; hit++) {
            ReflectionHelpers.callInstanceMethod(shot, "atkEnemy", ClassParameter.from(GameEnemy.class, enemy));
            assertEquals(1000 - 20 * hit, (int) ReflectionHelpers.getField(enemy, "hp"));
        }
    }
}
