package com.obvitix.darkfire.pyy;

import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.tools.CollisionTools;
import com.obvitix.darkfire.tools.MathTools;

/**
 * Touch state shared by the screens, and small drawing, hit-test and maths helpers. Touch
 * positions are in the 800x480 logical screen; -1 means no touch.
 */
public class Util {
	/** press (px, py), drag (dx, dy) and release (rx, ry) of the current frame */
	public static int px = -1, py = -1, dx = -1, dy = -1, rx = -1, ry = -1;
	/** what the UI thread recorded for the GL screen manager to copy on its next frame */
	public static volatile int nextPx = -1, nextPy = -1, nextDx = -1, nextDy = -1, nextRx = -1, nextRy = -1;

	/**
	 * Consumes the touch, recorded ones included, so a tap is handled once.
	 */
	public static void resetKey() {
		px = py = dx = dy = rx = ry = -1;
		// The recorded values are cleared too, or the next frame would copy back a tap already
		// handled.
		nextPx = nextPy = nextDx = nextDy = nextRx = nextRy = -1;
	}

	/** Both bounds are included and may come in either order. */
	public static int getRandom(int min, int max) {
		return MathTools.getRandom(min, max);
	}

	/** True when (x, y) lies in the w by h rectangle whose top-left is (rx, ry). */
	public static boolean isPointCollision(int x, int y, int rx, int ry, int w, int h) {
		return CollisionTools.inArea(x, y, rx, ry, w, h);
	}

	/** True when the two rectangles, each a top-left and a size, overlap. */
	public static boolean isWithCollision(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return CollisionTools.isCollision(x1, y1, w1, h1, x2, y2, w2, h2);
	}

	/**
	 * Top-left {x, y} of a hitW by hitH box centred on a w by h image drawn at (x, y) with the
	 * given anchor.
	 */
	public static int[] getHitPos(int x, int y, int w, int h, int hitW, int hitH, int anchor) {
		// 0x10 puts x at the image's centre, 0x100 at its right edge, anything else at its left
		// edge. For example, a 60 wide image at x 100 with 0x100 has its centre at 70.
		int cx = (anchor & 0x10) != 0 ? x : (anchor & 0x100) != 0 ? x - w / 2 : x + w / 2;
		// Same for y: 0x10000 is the centre, 0x100000 the bottom, anything else the top.
		int cy = (anchor & 0x10000) != 0 ? y : (anchor & 0x100000) != 0 ? y - h / 2 : y + h / 2;
		return new int[] {cx - hitW / 2, cy - hitH / 2};
	}

	/** Screen x of a step of length r at deg degrees, 0 right and 90 up. */
	public static float getAngleX(int r, int deg) {
		return (float) (r * Math.cos(Math.toRadians(deg)));
	}

	/** Screen y of a step of length r at deg degrees; up is negative y on the screen. */
	public static float getAngleY(int r, int deg) {
		return (float) (-r * Math.sin(Math.toRadians(deg)));
	}

	/** Length of the vector (dx, dy). */
	public static int getDistance(int dx, int dy) {
		// Squared in double so that large differences do not overflow int, then truncated: (3, 4)
		// gives 5 and (1, 1) gives 1.
		return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
	}

	public static void drawImage(GraphicsGL g, Image img, int x, int y, int anchor) {
		g.drawImage(img, x, y, anchor);
	}

	/**
	 * Draws s with a J2ME anchor (1 h-centre, 2 v-centre, 4 left, 8 right, 16 top, 32 bottom),
	 * turned into the framework's anchor bits.
	 */
	public static void drawString(GraphicsGL g, String s, int x, int y, int anchor) {
		// bits[i] is the framework bit for J2ME bit 1 << i, so anchor 20 (left, top) becomes
		// 0x1001. Bits from 64 up are dropped.
		int[] bits = {0x10, 0x10000, 0x1, 0x100, 0x1000, 0x100000};
		int frameworkAnchor = 0;
		for (int i = 0; i < bits.length; i++) {
			if ((anchor & (1 << i)) != 0) {
				frameworkAnchor |= bits[i];
			}
		}
		g.drawString(s, x, y, frameworkAnchor);
	}

	public static void printE(String msg) {
		System.err.println(msg);
	}
}
