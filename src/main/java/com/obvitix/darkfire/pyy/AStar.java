package com.obvitix.darkfire.pyy;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.map.GameMap;

import java.util.Arrays;

/**
 * Path finding for the enemies over the current big level's map. Enemies walk down, left and
 * right, never up, and cannot enter walls.
 */
public class AStar {

	/**
	 * The cells {column, row} from the start cell to the end cell, one step apart. When the end
	 * cannot be reached the path leads to the reachable cell nearest to it. Mode 0 prefers going
	 * down first, mode 1 going sideways first.
	 */
	public int[][] findPath(int startCol, int startRow, int endCol, int endRow, int mode) {
		int[][] map = GameMap.allMapData[Data.curBigLevel];
		int cols = GameMap.maxLie;
		// Breadth first keeps the first parent it sets, so this order decides which of several
		// equally short paths comes back.
		int[][] steps = mode == 0 ? new int[][] {{0, 1}, {-1, 0}, {1, 0}} : new int[][] {{-1, 0}, {1, 0}, {0, 1}};
		int[] parent = new int[GameMap.maxHang * cols];
		// -2 means unvisited, -1 marks the start, and any other value is the cell it was reached
		// from.
		Arrays.fill(parent, -2);
		// Each cell is queued at most once, so one slot per map cell is enough.
		int[] queue = new int[parent.length];
		// A cell index is row * 20 + column; for example, row 2, column 5 is 45.
		int start = startRow * cols + startCol;
		int best = start;
		int head = 0, tail = 0;
		queue[tail++] = start;
		parent[start] = -1;
		// Breadth first, so the first time the end is reached the path is a shortest one.
		while (head < tail) {
			int cell = queue[head++];
			int col = cell % cols, row = cell / cols;
			int distance = Math.abs(col - endCol) + Math.abs(row - endRow);
			// Strictly less, so among cells equally near the end the first one dequeued wins.
			if (distance < Math.abs(best % cols - endCol) + Math.abs(best / cols - endRow)) {
				best = cell;
			}
			if (distance == 0) {
				break;
			}
			for (int[] step : steps) {
				int nextCol = col + step[0], nextRow = row + step[1];
				// No step goes up, so row never needs a lower-bound check.
				if (nextCol < 0 || nextCol >= cols || nextRow >= GameMap.maxHang
						|| map[nextRow][nextCol] >= 2 || parent[nextRow * cols + nextCol] != -2) {
					continue;
				}
				parent[nextRow * cols + nextCol] = cell;
				queue[tail++] = nextRow * cols + nextCol;
			}
		}
		int length = 0;
		// The parent links are walked twice: once to size the path, once to fill it from the end.
		// If start equals end, the path is that one cell.
		for (int cell = best; cell != -1; cell = parent[cell]) {
			length++;
		}
		int[][] path = new int[length][];
		for (int cell = best; cell != -1; cell = parent[cell]) {
			path[--length] = new int[] {cell % cols, cell / cols};
		}
		return path;
	}

	/**
	 * A copy of array with delta entries removed at index when delta is negative, or delta empty
	 * entries inserted there when it is positive.
	 */
	public static int[][] resizeArray(int[][] array, int index, int delta) {
		// index must lie inside array, and for a negative delta index - delta must not pass its
		// end. For example, length 5, index 1, delta -2 keeps entries 0, 3 and 4. Delta 2 gives
		// length 7 with slots 1 and 2 null. The rows are shared, not copied.
		int[][] resized = new int[array.length + delta][];
		System.arraycopy(array, 0, resized, 0, index);
		if (delta < 0) {
			System.arraycopy(array, index - delta, resized, index, array.length - index + delta);
		} else {
			System.arraycopy(array, index, resized, index + delta, array.length - index);
		}
		return resized;
	}
}
