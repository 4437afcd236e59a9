package com.obvitix.darkfire.map;

import com.obvitix.darkfire.game.Data;

/**
 * The battlefield of each big level as a grid of maxHang rows by maxLie columns of blockW by
 * blockH pixels over the 800x480 screen. A cell is 0 open ground, 1 floor tiles (where land
 * enemies rise) or 2 wall, which stops bullets and cannot be walked.
 */
public class GameMap {
	/**
	 * 20 columns of 40 px and 12 rows of 40 px cover the 800x480 screen exactly.
	 */
	public static int blockW = 40;
	public static int blockH = 40;
	public static int maxHang = 12;
	public static int maxLie = 20;
	/** [big level][row][column] */
	public static int[][][] allMapData = new int[12][maxHang][maxLie];

	static {
		// Every big level has the wall along the top edge, where the enemy doors stand, and a
		// floor of tiles in rows 3 to 8, columns 5 to 14.
		for (int[][] map : allMapData) {
			// Row 0 is wall on every map.
			for (int col = 0; col < maxLie; col++) {
				map[0][col] = 2;
			}
			for (int row = 3; row <= 8; row++) {
				for (int col = 5; col <= 14; col++) {
					map[row][col] = 1;
				}
			}
		}
	}

	/** Screen x of the centre of a column. */
	public static int getX(int col) {
		// For example, column 3's centre is 3 * 40 + 20 = 140.
		return col * blockW + blockW / 2;
	}

	/** Screen y of the centre of a row. */
	public static int getY(int row) {
		return row * blockH + blockH / 2;
	}

	/** True when the cell of the current big level's map has floor tiles. */
	public static boolean isFloor(int row, int col) {
		// This reads Data.curBigLevel's map, and a row or column outside the grid throws.
		return allMapData[Data.curBigLevel][row][col] == 1;
	}
}
