/*
 * Enters the first stage with gun 1 owned and placed in the role's second slot. It checks that the
 * game screen, the level, the role's two guns, gun 1's bullet picture, the stage's music and the
 * saved slot all follow that loadout.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.screen.MainGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnterLevelTest {
    @Test
    public void startEntersTheLevelWithTheLoadout() throws Exception {
        Device device = Device.startInFirstStage(() -> {
            // State 1 is a bought gun, as LoadoutGunsTest shows; setCurRoleGun then puts gun 1 in
            // slot 1.
            Data.curGunState[1] = 1;
            Data.setCurRoleGun(1, 1);
        });

        assertTrue(device.screen() instanceof MainGame);
        assertEquals(4, Data.curState);
        assertEquals(0, GameLogic.getGameControl().getLevel());
        assertEquals(0, GameLogic.getGameRole().getGunId(0));
        assertEquals(1, GameLogic.getGameRole().getGunId(1));
        assertNotNull(MainGame.bulletImg[1]);
        assertTrue(Device.music("Music/MainGame0.mp3").isPlaying());
        // setCurRoleGun must also have written the DATA_SAVE preference; the default -1 makes a
        // missing key fail.
        assertEquals(1, device.activity.getSharedPreferences("DATA_SAVE", 0).getInt("CUR_ROLE_GUNS1", -1));
    }
}
