/*
 * Checks the casino wheel opened from the main menu. A spin takes 2000 gold at once and, when the
 * wheel stops, pays the gold and gems of the cell in PRIZES it landed on. With 1999 gold the spin
 * is refused with the not-enough-gold dialog and nothing is taken. The last tap leaves the casino.
 */
package com.obvitix.darkfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.screen.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CasinoTest {
    /** gold and gems of the wheel's eight cells */
    private static final int[][] PRIZES = {{1500, 0}, {1000, 0}, {2500, 0}, {0, 1}, {0, 3}, {3500, 0}, {0, 5}, {8888, 0}};

    @Test
    public void aSpinCosts2000GoldAndPaysItsCell() {
        Device device = Device.start(false);
        device.waitForMenu();
        device.tap(45, 360);
        assertTrue(Data.isCasino);
        device.frames(6);

        int gold = Data.gold, gem = Data.gem;
        device.tap(400, 250);
        assertEquals(gold - 2000, Data.gold);
        // The test reads curState 2 as the wheel at rest with its cell paid, and curState 0 below
        // as ready for another spin; 20 s covers the spin.
        assertTrue(device.waitFor(() -> (Integer) ReflectionHelpers.getField(Data.screenCasino, "curState") == 2, 20000));
        int cell = ReflectionHelpers.getField(Data.screenCasino, "curIndex");
        // If the wheel stops on cell 7, gold ends at the starting amount minus 2000 plus 8888.
        assertEquals(gold - 2000 + PRIZES[cell][0], Data.gold);
        assertEquals(gem + PRIZES[cell][1], Data.gem);

        assertTrue(device.waitFor(() -> (Integer) ReflectionHelpers.getField(Data.screenCasino, "curState") == 0, 10000));
        // One gold short of a spin's price.
        Data.gold = 1999;
        device.tap(400, 250);
        assertEquals(Dialog.DIALOG_GOLD_NO, device.dialogType());
        assertEquals(1999, Data.gold);
        // Six frames let the dialog's button take the tap that closes it; -1 means no dialog is
        // shown.
        device.frames(6);
        device.tap(400, 324);
        assertEquals(-1, device.dialogType());

        device.tap(577, 75);
        assertFalse(Data.isCasino);
    }
}
