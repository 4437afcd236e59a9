/*
 * Static helpers over GraphicsGL. Several of them forward drawing calls unchanged, and the rest
 * tile a background, outline text, lay out multi-line text in a box and scroll text. The scrolling
 * helpers keep no state of their own. Each returns the position it drew at, and the caller passes
 * that back as the next offset. Image transforms reuse one shared Matrix.
 */
package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import javax.microedition.khronos.opengles.GL10;

public class GlTools implements GraphicsConst {
	private static final Matrix MATRIX = new Matrix();

	/**
	 * Every caller gets the same instance, reset to identity, so a matrix taken from an earlier
	 * call is wiped by the next one.
	 */
	public static Matrix getMatrix() {
		MATRIX.reset();
		return MATRIX;
	}

	public static Image createImage(String filePath, int nFilter) {
		return Image.createImage(filePath, nFilter);
	}

	public static Image createImage(String filePath) {
		return Image.createImage(filePath, GL10.GL_LINEAR);
	}

	public static int m_nTextScrollStep = -3;

	/**
	 * Transform 1 mirrors both axes and 2 mirrors horizontally; any other value leaves the region
	 * as it is. The new ImageInfo records only the clip's width and height.
	 */
	public static Image createImage(Image source, int x, int y, int width,
			int height, int transform) {
		Matrix matrix = getMatrix();
		int _nWidth = source.getWidth();
		int _nHeight = source.getHeight();
		int _nScaleX = 1;
		int _nScaleY = 1;
		int _nTransX = 0;
		int _nTransY = 0;
		switch (transform) {
		case 1:
			_nTransX = x + _nWidth;
			_nTransY = y + _nHeight;
			_nScaleX = -1;
			_nScaleY = -1;
			break;
		case 2:
			_nTransX = x + _nWidth;
			_nScaleX = -1;
			_nScaleY = 1;
			break;
		}
		matrix.postScale(_nScaleX, _nScaleY);
		matrix.postTranslate(_nTransX, _nTransY);

		Image img = new Image();
		img.bmp = Bitmap.createBitmap(source.bmp, x, y, width, height, matrix, true);
		// A whole unchanged image comes back as the source bitmap itself; the clip gets its own
		// copy, so releasing the source leaves it drawable.
		if (img.bmp == source.bmp) {
			img.bmp = source.bmp.copy(source.bmp.getConfig(), false);
		}
		img.m_bDestroy = false;
		img.ref = new ImageInfo();
		img.ref.width = width;
		img.ref.height = height;
		return img;
	}

	public static void fillScreen(GraphicsGL g, int argb) {
		resetScreen(g);
		g.setColor(argb);
		g.fillRect(0, 0, 800, 480);
	}

	public static void resetScreen(GraphicsGL gl) {

	}

	public static void drawRegion(GraphicsGL gl, Image imgSrc, int iX, int iY,
			int iWidth, int iHeight, int iTransform, int iDstX, int iDstY,
			int anchors) {
		gl.drawRegion(imgSrc, iX, iY, iWidth, iHeight, iTransform, iDstX, iDstY,
				anchors);
	}

	public static void drawRegion(GraphicsGL gl, Image image, int x, int y,
			boolean isVertical, float rotated, float scale) {
		gl.drawRegion(image, x, y, isVertical, rotated, scale);
	}

	public static void drawRegion(GraphicsGL gl, Image imgSrc, int iX, int iY,
			int iWidth, int iHeight, int iTransform, int iDstX, int iDstY,
			boolean isVertical, int iRotated, int iScale) {
		gl.drawRegion(imgSrc, iX, iY, iWidth, iHeight, iTransform, iDstX, iDstY,
				isVertical, iRotated, iScale);
	}

	/**
	 * Tiles are placed every image width and height from (iX, iY) until they pass the right and
	 * bottom edges, so the last ones may overhang. For example, iX 0, iWidth 250 and a 100-pixel
	 * image give columns starting at 0, 100 and 200. The image needs a nonzero size, or the loops
	 * never advance.
	 */
	public static void drawTileBG(GraphicsGL gl, Image image, int iX, int iY,
			int iWidth, int iHeight) {
		int iPicWidth = image.getWidth();
		int iPicHeight = image.getHeight();
		iWidth += iX;
		iHeight += iY;
		for (int i = iX; i < iWidth; i += iPicWidth) {
			for (int j = iY; j < iHeight; j += iPicHeight) {
				gl.drawImage(image, i - 1, j - 1, 4097);
			}
		}
	}

	/**
	 * The four copies shifted one pixel each way form the outline and must be drawn first so the
	 * final fill lies over them. The colour is left set to textColor.
	 */
	public static void drawGrossText(GraphicsGL gl, String text, int x, int y,
			int anchor, int textColor, int borderColor) {
		// 边框
		gl.setColor(borderColor);
		gl.drawString(text, x, y - 1, anchor);
		gl.drawString(text, x + 1, y, anchor);
		gl.drawString(text, x, y + 1, anchor);
		gl.drawString(text, x - 1, y, anchor);
		// 内部文本
		gl.setColor(textColor);
		gl.drawString(text, x, y, anchor);
	}

	/**
	 * offset is the y of the first line, and each next line sits one font height lower. Only lines
	 * whose y lies between nY minus one line and nY plus nH are drawn. Anchor bit 0x10 moves x to
	 * the box centre and 0x100 to its right edge, so nX 10 and nW 200 with 0x10 give 110.
	 */
	public static void drawText(GraphicsGL g, String[] StrList, int nX, int nY,
			int nW, int nH, int m_nAnchor, int offset) {
		int nLen = StrList.length;
		int nSpacing = g.getFontHeight();

		if ((m_nAnchor & 0x10) != 0) {
			nX += nW >> 1;
		} else if ((m_nAnchor & 0x100) != 0) {
			nX += nW;
		}
		for (int i = 0; i < nLen; i++) {
			int nPosY = offset + nSpacing * i;
			if (nPosY >= nY - nSpacing && nPosY <= nY + nH) {
				g.drawString(StrList[i], nX, nPosY, m_nAnchor);
			}
		}
	}

	/**
	 * Text that fits is centred: nH 100 and three 20-pixel lines make a 60-pixel block that starts
	 * at nY plus 20. Scrolling text starts at nFontSize plus offset and jumps back to nY once the
	 * whole block ends more than a line above nY. A second copy follows five lines after the end
	 * of the first.
	 */
	public static int drawText(GraphicsGL g, String[] StrList, int nX, int nY,
			int nW, int nH, int m_nAnchor, int nFontSize, int offset) {
		int nLen = StrList.length;
		int nSpacing = g.getFontHeight();
		int nSpacingLen = nSpacing * 5;
		// 算出总高度
		int nTotalH = nSpacing * nLen;
		// 确定是否滚动
		boolean isScroll = nTotalH > nH;
		// 首行位置
		int nBeginY;
		if (isScroll) {
			nBeginY = nFontSize + offset;
			if (nBeginY + nTotalH + nSpacing < nY) {
				nBeginY = nY;
			}
		} else {
			nBeginY = ((nH - nTotalH) >> 1) + nY;
		}

		drawText(g, StrList, nX, nY, nW, nH, m_nAnchor, nBeginY);
		// 滚动时在后面再接着画一遍
		int nNextY = nBeginY + nTotalH + nSpacingLen;
		if (isScroll && nNextY < nY + nH) {
			drawText(g, StrList, nX, nY, nW, nH, m_nAnchor, nNextY);
		}
		resetScreen(g);
		return nBeginY;
	}

	/**
	 * Character widths are summed into an int, which drops the fraction at each step, so 5.5 and
	 * 5.5 give 10. Text wider than showWidth moves by iOffSetStep from offset and returns to xPos
	 * once its right end falls left of xPos.
	 */
	public static int drawMarqueeString(GraphicsGL gl, String str, int xPos,
			int yPos, int showWidth, int anchors, int offset, int iOffSetStep) {
		// 计算字符串的像素宽度
		int iGap = 0;
		int iStrLen = str.length();
		float[] arrW = new float[iStrLen];
		gl.getTextWidths(str, arrW);
		int strPixWidth = 0;
		for (iGap = 0; iGap < iStrLen; iGap++) {
			strPixWidth += arrW[iGap];
		}

		// 需要滚动显示
		int widthOff = xPos;
		if (strPixWidth > showWidth) {
			int nextOff = offset + iOffSetStep;
			if (nextOff + strPixWidth >= xPos) {
				widthOff = nextOff;
			}
		}

		gl.drawString(str, widthOff, yPos, anchors);

		resetScreen(gl);
		return widthOff;
	}
}
