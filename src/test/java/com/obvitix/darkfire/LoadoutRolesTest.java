/*
 * Drives the loadout screen through a simulated device to check buying a second role, raising its
 * gun ability and raising one of its skills. It also checks each refusal: too little gold, an
 * ability already at 100 and a skill already at level 10. Game state lives in static fields of
 * Data, which the test sets directly to force each case and restores where a later step needs the
 * real value. Dialogs are answered by tapping a button at y 324 once they have had six frames to
 * appear, which viaDialog bundles.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.obvetor.framework.Image;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.screen.ChooseGun;
import com.obvitix.darkfire.screen.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadoutRolesTest {
    /** Taps a button that opens a dialog, waits for it to pop in and taps one of its buttons. */
    private void viaDialog(Device device, int x, int y, int type, int buttonX) {
        device.tap(x, y);
        assertEquals(type, device.dialogType());
        device.frames(6);
        // buttonX picks the dialog button; every dialog button this test taps sits at y 324.
        device.tap(buttonX, 324);
    }

    @Test
    public void rolesAreBoughtAndTheirAbilitiesAndSkillsRaised() throws Exception {
        Device.finishTutorial();
        Device device = Device.start(false);
        device.toLevelMap();
        device.toLoadout(0);
        ChooseGun loadout = (ChooseGun) device.screen();
        device.tap(240, 36);
        // The tap at (240, 36) must leave Data.curState at 3 before the role buttons below are
        // used.
        assertEquals(3, Data.curState);

        Data.gold = 5000;
        device.tap(150, 146);
        // loadout.curRoleIndex is the role shown on screen and is kept apart from
        // Data.curRoleIndex, which only the purchase below is checked to set.
        assertEquals(1, loadout.curRoleIndex);
        // the add buttons follow the shown role: a maxed ability stops blinking, whatever the
        // role in use holds
        int shown = Data.curRoleGunAbility[1][0];
        // Setting role 1's first ability to 100 makes it count as maxed; the saved value is put
        // back afterwards so the later raise starts from the real level.
        Data.curRoleGunAbility[1][0] = 100;
        Button add = ((Button[]) ReflectionHelpers.getField(loadout, "button_add_role"))[0];
        Image still = ReflectionHelpers.getField(loadout, "addSmall");
        // Checking sixteen single frames catches the button switching image at any of them, not
        // only at one moment.
        for (int i = 0; i < 16; i++) {
            device.frames(1);
            assertSame(still, add.imgs[0]);
        }
        Data.curRoleGunAbility[1][0] = shown;
        viaDialog(device, 700, 366, Dialog.DIALOG_BUY_ROLE, 400);
        assertEquals(Dialog.DIALOG_GOLD_NO, device.dialogType());
        device.frames(6);
        device.tap(400, 324);
        // After the refusal, headState must still hold its starting values, with 1 in slot 0 only.
        assertArrayEquals(new int[] {1, -1, -1, -1}, Data.headState);

        Data.gold = 30000;
        viaDialog(device, 700, 366, Dialog.DIALOG_BUY_ROLE, 400);
        // Gold drops by exactly ROLE_PRICE[0]; headState moves the 1 to slot 1 and leaves 0 in
        // slot 0, and role 1 becomes the role in use.
        assertEquals(30000 - Data.ROLE_PRICE[0], Data.gold);
        assertArrayEquals(new int[] {0, 1, -1, -1}, Data.headState);
        assertEquals(1, Data.curRoleIndex);

        int ability = Data.curRoleGunAbility[1][0];
        viaDialog(device, 745, 150, Dialog.DIALOG_ADD_ROLE, 303);
        // One raise adds 10 to the ability and costs upRoleAbility[0] on top of the role already
        // paid for.
        assertEquals(ability + 10, Data.curRoleGunAbility[1][0]);
        assertEquals(30000 - Data.ROLE_PRICE[0] - Data.upRoleAbility[0], Data.gold);
        // At 100 the same add button opens the max dialog instead of the add dialog, which is then
        // closed at (400, 324).
        Data.curRoleGunAbility[1][0] = 100;
        device.tap(745, 150);
        assertEquals(Dialog.DIALOG_ADD_ROLE_MAX, device.dialogType());
        device.frames(6);
        device.tap(400, 324);

        // everyRoleSkill[1][0] gives the id of role 1's first skill, and skillLevel is indexed by
        // that id; the assert expects level 1 after one raise.
        int skill = Data.everyRoleSkill[1][0];
        viaDialog(device, 93, 275, Dialog.DIALOG_UP_SKILL, 303);
        assertEquals(1, Data.skillLevel[skill]);
        // With the level forced to 10, tapping the skill again gives the max-level dialog instead
        // of the raise dialog.
        Data.skillLevel[skill] = 10;
        device.tap(93, 275);
        assertEquals(Dialog.DIALOG_SKILL_MAX_LEVEL, device.dialogType());
    }
}
