package com.obvitix.darkfire.pyy;

/**
 * Fixed-point trigonometry with 12 fraction bits: 4096 is 1.0, so 2 pi is 25736.
 */
public class MathFP {
	/** Sine of an angle in radians times 4096, times 4096. */
	public static int sin(int a) {
		// For example, sin(6434), a quarter turn, is 4096.
		return (int) Math.round(Math.sin(a / 4096.0) * 4096);
	}

	/** Cosine of an angle in radians times 4096, times 4096. */
	public static int cos(int a) {
		return (int) Math.round(Math.cos(a / 4096.0) * 4096);
	}

	/**
	 * Direction of (dx, dy) on the screen in whole degrees from 0 to 359: 0 right, 90 up, 180
	 * left.
	 */
	public static int myActTan(int dy, int dx) {
		// dy is negated because screen y grows downward; adding 360 turns atan2's -180 to 180 into
		// 0 to 359.
		int deg = (int) Math.round(Math.toDegrees(Math.atan2(-dy, dx)));
		return (deg + 360) % 360;
	}
}
