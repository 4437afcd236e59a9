/*
 * Checks AStar.findPath on the first map. It must step one cell down or sideways at a time onto
 * cells below 2, bend round a walled row, and end short of a target it cannot reach.
 */
package com.obvitix.darkfire.pyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.map.GameMap;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

public class AStarTest {
    /**
     * map is level 0's shared array, so edits here reach AStar. Row 5 is copied first so
     * restoreTheMap can put the original row back.
     */
    private final int[][] map = GameMap.allMapData[0];
    private final int[] row5 = map[5].clone();

    @After
    public void restoreTheMap() {
        map[5] = row5;
    }

    /** Each step is one cell down, left or right of the one before, and never onto a wall. */
    private void assertWalkable(int[][] path) {
        for (int i = 1; i < path.length; i++) {
            int dCol = path[i][0] - path[i - 1][0], dRow = path[i][1] - path[i - 1][1];
            assertEquals(1, Math.abs(dCol) + Math.abs(dRow));
            assertTrue(dRow >= 0);
            assertTrue(map[path[i][1]][path[i][0]] < 2);
        }
    }

    @Test
    public void aPathLeadsFromTheDoorDownAndSidewaysToTheTarget() {
        Data.curBigLevel = 0;
        int[][] path = new AStar().findPath(4, 1, 9, 11, 0);
        assertArrayEquals(new int[] {4, 1}, path[0]);
        assertArrayEquals(new int[] {9, 11}, path[path.length - 1]);
        // From column 4, row 1 to column 9, row 11: 5 steps across, 10 down and the start cell
        // make 16 cells.
        assertEquals(5 + 10 + 1, path.length);
        assertWalkable(path);
    }

    @Test
    public void wallsAreWalkedAroundAndAnUnreachableTargetGivesTheNearestCell() {
        Data.curBigLevel = 0;
        map[5] = new int[GameMap.maxLie];
        Arrays.fill(map[5], 0, 19, 2);
        int[][] path = new AStar().findPath(4, 1, 9, 11, 0);
        assertWalkable(path);
        assertArrayEquals(new int[] {9, 11}, path[path.length - 1]);

        // With columns 0 to 19 of row 5 walled, the path ends at {9, 4}, in the target's column on
        // the row just above the wall.
        map[5][19] = 2;
        path = new AStar().findPath(4, 1, 9, 11, 0);
        assertWalkable(path);
        assertArrayEquals(new int[] {9, 4}, path[path.length - 1]);
    }

    @Test
    public void resizeArrayDropsTheFirstStepAndKeepsTheRest() {
        int[][] path = {{1, 1}, {1, 2}, {2, 2}};
        int[][] rest = AStar.resizeArray(path, 0, -1);
        assertEquals(2, rest.length);
        assertArrayEquals(path[1], rest[0]);
        assertArrayEquals(path[2], rest[1]);
    }
}
