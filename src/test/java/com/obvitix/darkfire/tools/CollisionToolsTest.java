package com.obvitix.darkfire.tools;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CollisionToolsTest {
    /** A 10x20 shot going up 40 a frame under a 40x40 enemy whose x range it already shares. */
    @Test
    public void aMoveHitsWhenOneAxisAlreadyOverlapsOrClosesFirst() {
        // neither moves sideways: contact after a quarter of the frame
        assertArrayEquals(new int[] {105, 200, 110, 170},
                CollisionTools.isCrossCollision(100, 200, 10, 20, 0, -40, 90, 150, 40, 40, 0, 0));
        // both drift sideways alike, so the x overlap holds
        assertArrayEquals(new int[] {106, 200, 111, 170},
                CollisionTools.isCrossCollision(100, 200, 10, 20, 4, -40, 90, 150, 40, 40, 4, 0));
        // x closes at a sixth of the frame, y at half, when the shot is still over the enemy
        assertArrayEquals(new int[] {35, 85, 40, 60},
                CollisionTools.isCrossCollision(0, 100, 10, 10, 60, -40, 20, 40, 40, 40, 0, 0));
    }
}
