/*
 * Static device and game settings: a fixed 800 by 480 design size with its halves, plus screen
 * size, scale and font values that start at zero or defaults. It also holds the audio and
 * vibration switches, frame intervals and storage path strings.
 */
package com.obvitix.darkfire.tools;

import android.os.Build;

/**
 * 设备配置
 */
public class DeviceConfig {
	/** sdk的版本 */
	public static final int SDK_LEVEL = Integer.parseInt(Build.VERSION.SDK);

	// ///////////////////////////////////////////////////////////////////////////////////
	// 屏幕的尺寸
	// ///////////////////////////////////////////////////////////////////////////////////
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;
	/** 宽度的一半 */
	public static final int WIDTH_HALF = WIDTH >> 1;
	/** 高度的一半 */
	public static final int HEIGHT_HALF = HEIGHT >> 1;

	/** 屏幕宽度 */
	public static int SCREEN_WIDTH = 0;
	/** 屏幕高度 */
	public static int SCREEN_HEIGHT = 0;
	/** 屏幕缩放比 */
	public static float SCALE_X = 0;
	/** 屏幕缩放比 */
	public static float SCALE_Y = 0;

	/** 设备默认字体的高 */
	public static int FONT_HEIGHT = 0;
	/** 设备默认字体的高的一半 */
	public static int FONT_HEIGHT_HALF = 0;
	/** 默认字体的大小 */
	public static int FONT_SIZE_DEFAULT = 24;
	/** 默认字号相差一号的差值 */
	public static int FONT_SIZE_OFFSET = 8;
	/**
	 * These are set once when the class initializes, to 16, 24 and 32. Later changes to
	 * FONT_SIZE_DEFAULT or FONT_SIZE_OFFSET do not update them.
	 */
	public static int FONT_SIZE_SMALL = FONT_SIZE_DEFAULT - FONT_SIZE_OFFSET;
	public static int FONT_SIZE_MIDDLE = FONT_SIZE_DEFAULT;
	public static int FONT_SIZE_BIG = FONT_SIZE_DEFAULT + FONT_SIZE_OFFSET;

	/** 调试 */
	public static final boolean DEBUG = false;
	/** 声音开关 */
	public static boolean AUDIO = true;
	/** 震动开关 */
	public static boolean CONCUSSION = false;

	/** 运动fps */
	public static final int FPS_NORMAL = 1000 / 60;
	/**
	 * Frame intervals are milliseconds per frame, with integer division: FPS_NORMAL is 1000 / 60 =
	 * 16, FPS_FAST is 25 and FPS_SLOW is 10.
	 */
	public static final int FPS_FAST = 1000 / 40;
	public static final int FPS_SLOW = 1000 / 100;

	/** OpenGl支持标识 */
	public static boolean SUPPORT_GL = false;
	
	// ///////////////////////////////////////////////////////////////////////////////////
	// 设备型号
	// ///////////////////////////////////////////////////////////////////////////////////
	public static String DEVICE_SDCARD = "/sdcard";
	/** 设备类型 */
	public static String DEVICE_RES;
	/** 设备类型(特效) */
	public static String DEVICE_RES_SPECIAL;
}
