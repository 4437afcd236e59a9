/*
 * Walks the loadout's gun list: a gold purchase, a refused gold purchase, a refused and then a
 * made gem purchase, an equip toggle on a row, and a pick into the rack from the change-gun strip.
 * Across these steps gun state 0 is unowned, 1 bought and 2 equipped. Data.CUR_ROLE_GUNS holds the
 * gun in each of the role's five slots, -1 for an empty one. Rows are tapped at positions shifted
 * by the list's scroll offset setY.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.screen.ChooseGun;
import com.obvitix.darkfire.screen.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadoutGunsTest {
    /** The row's buy button (or, 30 px lower, its equip button) with the list scrolled by setY. */
    private void tapRowButton(Device device, int row, int setY, boolean equip) {
        // Row 2 unscrolled: y = 117 + 122 * 2 = 361, and 391 for its equip button; the six frames
        // let a dialog open.
        device.tap(236, 117 + 122 * row + setY + (equip ? 30 : 0));
        device.frames(6);
    }

    @Test
    public void gunsAreBoughtRefusedEquippedAndPutInTheRack() throws Exception {
        Device.finishTutorial();
        Device device = Device.start(false);
        device.waitForMenu();
        // Set after the save is read, so guns 1, 2 and 4 start unowned.
        Data.curGunState[1] = Data.curGunState[2] = Data.curGunState[4] = 0;
        device.toLevelMap();
        // Set before the loadout opens: 5000 gold pays for gun 1 but not then for gun 2, and 5
        // gems are too few for gun 4.
        Data.gold = 5000;
        Data.gem = 5;
        device.toLoadout(0);
        ChooseGun loadout = (ChooseGun) device.screen();
        assertEquals(2, Data.curState);

        device.tap(60, 390);
        // The tap must set curPointIndex to 2; the rows tapped below belong to that list.
        assertEquals(2, loadout.curPointIndex);

        tapRowButton(device, 1, 0, false);
        assertEquals(Dialog.DIALOG_BUY_GUN, device.dialogType());
        // Confirming the purchase closes the dialog.
        device.tap(303, 324);
        assertEquals(-1, device.dialogType());
        // Gun 1 costs 2000 gold: 5000 drops to 3000.
        assertEquals(3000, Data.gold);
        assertEquals(1, Data.curGunState[1]);

        // Gun 2 costs more than the 3000 left, so confirming brings the not-enough-gold dialog and
        // the gun stays unowned.
        tapRowButton(device, 2, 0, false);
        device.tap(303, 324);
        assertEquals(Dialog.DIALOG_GOLD_NO, device.dialogType());
        assertEquals(0, Data.curGunState[2]);
        device.frames(6);
        device.tap(400, 324);
        assertEquals(-1, device.dialogType());

        // Dragging up 300 px scrolls the list so row 4 is in reach; setY, below -200, shifts every
        // row's position.
        device.drag(60, 420, 60, 120);
        int setY = ReflectionHelpers.getField(loadout, "setY");
        assertTrue(setY < -200);
        tapRowButton(device, 4, setY, false);
        // Gun 4 is paid in gems: 5 is not enough, and with 30 it costs 20, leaving 10.
        device.tap(497, 324);
        assertEquals(Dialog.DIALOG_JEWEL_NO, device.dialogType());
        device.frames(6);
        // The same point closes the close-game dialog in ExitTest.
        device.tap(576, 128);
        Data.gem = 30;
        tapRowButton(device, 4, setY, false);
        device.tap(497, 324);
        assertEquals(10, Data.gem);
        assertEquals(1, Data.curGunState[4]);

        // Dragging down past the top must leave setY at exactly 0, not above the first row.
        device.drag(60, 120, 60, 440);
        assertEquals(0, (int) ReflectionHelpers.getField(loadout, "setY"));
        // The equip button toggles: the first tap puts gun 1 in slot 1 and marks it 2, the second
        // empties the slot and marks it 1 again.
        tapRowButton(device, 1, 0, true);
        assertArrayEquals(new int[] {0, 1, -1, -1, -1}, Data.CUR_ROLE_GUNS);
        assertEquals(2, Data.curGunState[1]);
        tapRowButton(device, 1, 0, true);
        assertArrayEquals(new int[] {0, -1, -1, -1, -1}, Data.CUR_ROLE_GUNS);
        assertEquals(1, Data.curGunState[1]);

        // This tap must open the change-gun strip.
        device.tap(589, 353);
        assertTrue(ReflectionHelpers.getField(loadout, "isChangeGun"));
        // two choices fit in the strip, so a drag on it scrolls nothing and picks what it began on
        device.drag(565, 265, 545, 265);
        assertEquals(0, (int) ReflectionHelpers.getField(loadout, "changeGunSetX"));
        // The pick puts gun 4 in slot 2, leaving slot 1 empty, and marks gun 4 equipped.
        assertArrayEquals(new int[] {0, -1, 4, -1, -1}, Data.CUR_ROLE_GUNS);
        assertEquals(2, Data.curGunState[4]);
    }
}
