package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShootTest {
    @Test
    public void theWheelSwitchesGunsAndEachVolleyCostsItsGold() throws Exception {
        Device device = Device.startInFirstStage(() -> {
            Data.curGunState[1] = 1;
            Data.setCurRoleGun(1, 1);
        });

        device.tap(528, 447);
        device.frames(10);
        device.tap(528, 334);
        assertEquals(1, Data.curGunIndex);
        assertEquals(1, GameLogic.getGameRole().getGunId());

        Data.gold = 100;
        device.drag(400, 250, 420, 150);
        assertTrue(Data.gold < 100);
        assertEquals(1, Data.curGunIndex);

        Data.gold = 0;
        device.drag(400, 250, 380, 150);
        assertEquals(0, Data.curGunIndex);
        assertEquals(0, GameLogic.getGameRole().getGunId());
        assertEquals(0, Data.gold);
    }
}
