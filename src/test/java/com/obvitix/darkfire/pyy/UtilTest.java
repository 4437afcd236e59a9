/*
 * Checks the Util and MathFP helpers: random ranges, where an anchor puts a hit box, how box tests
 * treat edges, and which way angles turn on screen.
 */
package com.obvitix.darkfire.pyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {
    @Test
    public void getRandomIncludesBothEndsInEitherOrder() {
        boolean low = false, high = false;
        for (int i = 0; i < 2000; i++) {
            int r = Util.getRandom(-2, 2);
            assertTrue(r >= -2 && r <= 2);
            low |= r == -2;
            high |= r == 2;
            // Bounds given high first, as (5, 3), still yield values from 3 to 5.
            int s = Util.getRandom(5, 3);
            assertTrue(s >= 3 && s <= 5);
        }
        assertTrue(low && high);
        assertEquals(7, Util.getRandom(7, 7));
    }

    @Test
    public void hitBoxesArePlacedByTheAnchorAsTheImageIsDrawn() {
        // For a 100x40 box at 200,100, the four anchor values move its top-left by (-50,-20),
        // (0,0), (-100,0) and (-50,-40).
        assertArrayEquals(new int[] {150, 80}, Util.getHitPos(200, 100, 100, 40, 100, 40, 65552));
        assertArrayEquals(new int[] {200, 100}, Util.getHitPos(200, 100, 100, 40, 100, 40, 4097));
        assertArrayEquals(new int[] {100, 100}, Util.getHitPos(200, 100, 100, 40, 100, 40, 4352));
        assertArrayEquals(new int[] {150, 60}, Util.getHitPos(200, 100, 100, 40, 100, 40, 1048592));
        assertTrue(Util.isPointCollision(150, 80, 150, 80, 100, 40));
        // Edges count as inside: 250,120 is x plus width and y plus height of the box at 150,80.
        assertTrue(Util.isPointCollision(250, 120, 150, 80, 100, 40));
        assertFalse(Util.isPointCollision(-1, -1, 0, 0, 100, 40));
        assertTrue(Util.isWithCollision(0, 0, 40, 40, 40, 40, 40, 40));
        assertFalse(Util.isWithCollision(0, 0, 40, 40, 41, 0, 40, 40));
    }

    @Test
    public void anglesCountUpTheScreenFromTheRight() {
        assertEquals(5, Util.getDistance(3, -4));
        assertEquals(0, Util.getAngleX(10, 90), 0.001);
        assertEquals(-10, Util.getAngleY(10, 90), 0.001);
        assertEquals(4096, MathFP.sin(90 * 25736 / 360));
        assertEquals(-4096, MathFP.cos(180 * 25736 / 360));
        assertEquals(-4096, MathFP.sin(-90 * 25736 / 360));
        assertEquals(0, MathFP.myActTan(0, 10));
        // myActTan takes dy then dx and counts from the right with y growing down the screen: up
        // is 90, up-left 135 and down 270.
        assertEquals(90, MathFP.myActTan(-10, 0));
        assertEquals(135, MathFP.myActTan(-10, -10));
        assertEquals(270, MathFP.myActTan(10, 0));
    }
}
