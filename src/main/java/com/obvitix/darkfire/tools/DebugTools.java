/*
 * Debug helpers that draw through GraphicsGL. drawMemory reads the JVM memory figures from Runtime
 * and draws them as four labelled text rows. clearLog resets the log buffer and line array to
 * their empty starting state.
 */
package com.obvitix.darkfire.tools;

import android.graphics.Paint;

import com.obvetor.framework.GraphicsGL;

public class DebugTools {

	private static int m_nDebugColor = 0xFFFFFFFF;

	// / log信息
	private static String[] NULL_MSG = new String[] { "" };
	private static String[] m_asLog = NULL_MSG;
	private static StringBuffer m_sbLog = new StringBuffer();

	private static Paint m_oPaint = GraphicsTools.PAINT;

	private static final String MSG_K = "K";
	private static final String[] MSG_INFO = { "最大内存", "总内存", "已用内存", "可用内存" };
	private static int m_nLogY;
	
	public static void log(String msg) {
	}

	public static void log(Exception e) {
	}

	public static void clearLog() {
		m_sbLog = null;
		m_sbLog = new StringBuffer();
		m_asLog = NULL_MSG;
	}

	public static void drawLog(GraphicsGL graphicsGL) {
	}

	public static void sout(Exception e) {
	}

	public static void sout(String msg) {
	}

	public static void drawMemory(GraphicsGL graphicsGL) {
		graphicsGL.setColor(m_nDebugColor);
		int nFontHeight = graphicsGL.getFontHeight();
		// Each figure is divided by 1024 to give kilobytes, to match the K suffix. Used memory is
		// total minus free: 65,536 K total and 20,480 K free draws 45,056 K.
		long nMaxMem = Runtime.getRuntime().maxMemory() / 1024;
		long nTotalMem = Runtime.getRuntime().totalMemory() / 1024;
		long nFreeMem = Runtime.getRuntime().freeMemory() / 1024;
		// 输出结果
		graphicsGL.drawString(MSG_INFO[0] + nMaxMem + MSG_K, 400,
				nFontHeight, 4112);
		// The rows sit at a fixed x of 400, at one to four font heights down; the shifts double
		// and quadruple nFontHeight.
		graphicsGL.drawString(MSG_INFO[1] + nTotalMem + MSG_K, 400,
				nFontHeight << 1, 4112);
		graphicsGL.drawString(MSG_INFO[2] + (nTotalMem - nFreeMem) + MSG_K,
				400, nFontHeight * 3, 4112);
		graphicsGL.drawString(MSG_INFO[3] + nFreeMem + MSG_K, 400,
				nFontHeight << 2, 4112);
	}
}
