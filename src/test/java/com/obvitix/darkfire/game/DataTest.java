/*
 * Checks the static tables and helpers in Data and GameMap. The tests cover how putting a gun in a
 * slot changes gun states, each role's skill lists, whether the gun, bullet, wave, enemy and map
 * tables agree in size and range, and cell-to-point conversion. The tests write to shared static
 * fields, and only the last two set curRoleIndex and curBigLevel back to 0.
 */
package com.obvitix.darkfire.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvitix.darkfire.map.GameMap;

import org.junit.Test;

import java.util.Arrays;

public class DataTest {
    @Test
    public void aGunPutInASlotIsEquippedAndTheOneItReplacesGoesBackToOwned() {
        // Guns 1 and 2 start at state 1. Putting gun 1 in slot 1 raises it to 2, and swapping gun
        // 2 into that slot sets gun 1 back to 1.
        Data.curGunState[1] = Data.curGunState[2] = 1;
        Data.setCurRoleGun(1, 1);
        assertEquals(2, Data.curGunState[1]);
        Data.setCurRoleGun(1, 2);
        assertEquals(1, Data.curGunState[1]);
        assertEquals(2, Data.curGunState[2]);
        // With gun 2 also in slot 2, emptying slot 1 with -1 leaves the slot array {0, -1, 2, -1,
        // -1}. Gun 2 stays at 2 while slot 2 holds it and drops to 1 once that slot is emptied
        // too.
        Data.setCurRoleGun(2, 2);
        Data.setCurRoleGun2(1, -1);
        assertArrayEquals(new int[] {0, -1, 2, -1, -1}, Data.CUR_ROLE_GUNS);
        assertEquals(2, Data.curGunState[2]);
        Data.setCurRoleGun(2, -1);
        assertEquals(1, Data.curGunState[2]);
    }

    @Test
    public void eachRoleHasThreeActiveSkillsAndPassiveSkillsStartNeutral() {
        // For roles 0 to 3, the active skills are the first three ids of the role's everyRoleSkill
        // row, each from 0 to 5 with a cooldown of at least 50.
        for (Data.curRoleIndex = 0; Data.curRoleIndex < 4; Data.curRoleIndex++) {
            int[] active = Data.getCurRoleSkillIndex();
            assertArrayEquals(Arrays.copyOf(Data.everyRoleSkill[Data.curRoleIndex], 3), active);
            for (int id : active) {
                assertTrue(id >= 0 && id <= 5 && Data.SKILL_CD[id] >= 50);
            }
        }
        Data.curRoleIndex = 0;
        for (int id = 6; id < 12; id++) {
            assertEquals(0, Data.getSkillData(id, 0));
        }
        assertTrue(Data.getSkillData(3, 2) > Data.getSkillData(3, 1));
        assertTrue(Data.getSkillData(11, 10) < 100);
    }

    @Test
    public void gunTablesFitTheGunsImagesAndShop() {
        // curGunState has one entry fewer than GUN_DATA has rows, and GUN_BUY_DATA has one row per
        // curGunState entry.
        assertEquals(Data.GUN_DATA.length - 1, Data.curGunState.length);
        assertEquals(Data.curGunState.length, Data.GUN_BUY_DATA.length);
        assertEquals(0, Data.GUN_BUY_DATA[1][0]);
        for (int gun = 0; gun < Data.GUN_DATA.length; gun++) {
            int type = Data.GUN_DATA[gun][6];
            assertTrue(type >= 0 && type <= 3);
            assertEquals(type == 2, gun == 3 || gun == 8 || gun == 12 || gun == 16);
            assertTrue(Data.GUN_DATA[gun][4] >= 1);
            assertEquals(gun, Data.BULLET_DATA[gun][0][0]);
            for (int frames : Data.BULLET_DATA[gun][1]) {
                assertTrue(frames > 0);
            }
            assertTrue(Data.FIRE_FRAME_DATA[gun][0] > 0);
        }
        for (int[] buy : Data.GUN_BUY_DATA) {
            assertTrue(buy[2] >= 0 && buy[2] < 72);
        }
    }

    @Test
    public void everyLevelsWavesUseOnlyLoadedEnemiesComingThroughOpenDoors() {
        for (int level = 0; level < 72; level++) {
            assertTrue(Data.allLevelEnemyData[level].length >= 1);
            for (int[] wave : Data.allLevelEnemyData[level]) {
                assertTrue(wave[1] <= wave[2]);
                assertTrue(wave[3] + wave[4] + wave[5] + wave[6] <= 100);
                assertEquals(0, wave[23]);
                assertTrue(wave[9] > 0);
                int weights = 0;
                // Columns 8 to 21 hold seven pairs: an enemy type below 17, then its weight; the
                // seven weights together stay within 100.
                for (int i = 8; i < 22; i += 2) {
                    assertTrue(wave[i] >= 0 && wave[i] < 17);
                    weights += wave[i + 1];
                }
                assertTrue(weights <= 100);
            }
            for (int[] door : Data.allEnemyBirthPosData[level]) {
                // Six levels share one map, so level 0 to 5 use map 0 and level 71 uses map 11;
                // each spawn cell must be open there.
                assertEquals(0, GameMap.allMapData[level / 6][door[0]][door[1]]);
            }
        }
        for (int[] cell : Data.roleHitData) {
            for (int[][] map : GameMap.allMapData) {
                assertEquals(0, map[cell[0]][cell[1]]);
            }
        }
        for (int type = 0; type < 17; type++) {
            assertTrue(Data.ENEMY_DATA[type][8] > 0 && Data.ENEMY_DATA[type][1] > 0);
        }
    }

    @Test
    public void cellsAndScreenPointsConvertBothWays() {
        for (int col = 0; col < GameMap.maxLie; col++) {
            assertEquals(col, GameMap.getX(col) / GameMap.blockW);
        }
        for (int row = 0; row < GameMap.maxHang; row++) {
            assertEquals(row, GameMap.getY(row) / GameMap.blockH);
        }
        for (Data.curBigLevel = 0; Data.curBigLevel < 12; Data.curBigLevel++) {
            assertTrue(GameMap.isFloor(3, 5) && GameMap.isFloor(8, 14));
            assertTrue(!GameMap.isFloor(2, 5) && !GameMap.isFloor(10, 9));
        }
        // Resets the shared static field so later tests start at the first map.
        Data.curBigLevel = 0;
    }
}
