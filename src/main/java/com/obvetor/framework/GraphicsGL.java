/*
 * Adds font state to GraphicsCG. Each string is drawn as an image that ImageText makes in the
 * current colour, and that image is queued like any other.
 */
package com.obvetor.framework;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class GraphicsGL extends GraphicsCG {
	private Paint m_oPaint = new Paint();
	private int m_nFontSize;
	private int m_nFontHeight;
	private int m_nFontHeightHalf;

	public GraphicsGL(ICG activity) {
		super(activity);
	}

	public Paint getPaint() {
		return m_oPaint;
	}

	public int setFontSize(int fontSize) {
		m_nFontSize = fontSize;
		m_oPaint.setTextSize(m_nFontSize);
		// Line height is 1.5 times the size, rounded down: size 15 gives 22 and a half height of
		// 11.
		m_nFontHeight = m_nFontSize * 3 >> 1;
		m_nFontHeightHalf = m_nFontHeight >> 1;
		return m_nFontHeight;
	}

	public int getFontHeight() {
		return m_nFontHeight;
	}

	public int getFontHeightHalf() {
		return m_nFontHeightHalf;
	}

	/**
	 * 获取每个字符的宽度
	 */
	public int getTextWidths(String text, float[] widths) {
		return m_oPaint.getTextWidths(text, widths);
	}

	/**
	 * 将字符串画到图片上
	 */
	public void drawString(String str, int x, int y, int anchors) {
		Image img = ImageText.createTextImage(str, m_nFontSize, gl_color,
				GL10.GL_NEAREST);
		drawImage(img, x, y, anchors);
	}

	/**
	 * 将图片旋转
	 */
	public void drawRegion(Image image, int x, int y, boolean isVertical,
			float rotated, float scale) {
		// Draws the whole image, using transform 2 when vertical and 0 otherwise, and turns scale
		// into a percentage, so 1.5 gives 150.
		drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), x, y,
				isVertical ? 2 : 0, rotated, (int)(100*scale), gl_color);
	}

	/**
	 * 将图片旋转
	 */
	public void drawRegion(Image image, int x_src, int y_src, int width,
			int height, int transform, int x_dest, int y_dest,
			boolean isVertical, int rotated, int scale) {
		drawRegion(image, x_src, y_src, width, height, x_dest, y_dest,
				isVertical ? 2 : 0, rotated, scale, gl_color);
	}

	/**
	 * Uses the same formula as setFontSize but leaves the current font unchanged.
	 */
	public int getFontHeight(int fontSize) {
		return fontSize * 3 >> 1;
	}
}
