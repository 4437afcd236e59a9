/*
 * Draws and lays out text that carries inline colour tags, and draws numbers from a strip of
 * equal-width glyph cells. splitStyleTxt wraps a tagged string into lines by pixel width, not
 * counting tags in the width. The array overload of drawStyleTxt draws those lines and clips rows
 * outside the box, and the scrolling overload calls it twice so that text taller than its box
 * loops. Each colour tag sets the colour held by the GraphicsGL passed in, so a tag on one line
 * stays in effect for the lines after it.
 */
package com.obvitix.darkfire.game;

import android.graphics.Paint;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class GameTools {

	/**
	 * Draws pre-split lines one font height apart, starting at py, inside a box whose top is y and
	 * whose height is th; tw is the box width, used only for horizontal alignment.
	 */
	public static void drawStyleTxt(GraphicsGL g, String str[], int x, int y,
			int tw, int th, int align, int py) {
		int nTxtLen = str.length;
		int nFontH = g.getFontHeight();

		// Bit 0x10 moves the anchor to the box centre and 0x100 to its right edge, so x 20, tw 200
		// and 0x10 give 120.
		if ((align & 0x10) != 0) {
			x += tw >> 1;
		} else if ((align & 0x100) != 0) {
			x += tw;
		}
		for (int i = 0; i < nTxtLen; i++) {

			int tempPy = py + i * nFontH;
			int nIndex = str[i].lastIndexOf("<0x");
			// A row is skipped when its top is more than one font height above the box or is below
			// the box's bottom edge.
			if (tempPy < y - nFontH || tempPy > y + th) {
				// 不可见的行仍需应用颜色标记,保证后续行颜色正确
				if (nIndex > -1) {
					g.setColor(0xff000000|Integer.parseInt(str[i].substring(nIndex+3, nIndex+9),16));
				} 
				continue;
			}

			
			if (nIndex > -1) {
				drawStyleTxt(g, str[i], x, tempPy, align);
			} else {
				g.drawString(str[i], x, tempPy, align);
			}
		}
	}

	/**
	 * Draws lines that scroll when they are taller than the box, starting at py shifted by margin,
	 * and returns the start offset used for the first copy.
	 */
	public static int drawStyleTxt(GraphicsGL g, String str[], int x, int y,
			int containerWidth, int containerHeight, int align, int py,
			int margin) {
		int nTxtLen = str.length;
		int ftHeight = g.getFontHeight();
		int gap = ftHeight * 5;
		int height = ftHeight * nTxtLen;
		boolean isNeedScroll = (height > containerHeight);

		int tempPy = py;
		
		if (isNeedScroll) {
			tempPy = py + margin;
			// Once the whole block plus one extra line has moved above the box top, the start
			// resets to y so the text loops; with font 20, 10 lines and y 100, a start of -130
			// gives 90 < 100 and restarts at 100.
			if ((tempPy + height + ftHeight) < y) {
				tempPy = y;
			}
		} else {
			// Text that fits is centred vertically, and py and margin are ignored.
			tempPy = y + ((containerHeight-height) >> 1);
		}

		drawStyleTxt(g, str, x, y, containerWidth, containerHeight, align, tempPy);

		//滚动时在后面再绘制一份文本,实现首尾衔接。
		tempPy += height + gap;
		// The second copy starts five font heights below the first and is drawn only while that
		// start is above the box bottom.
		if (isNeedScroll && tempPy < y + containerHeight) {
			drawStyleTxt(g, str, x, y, containerWidth, containerHeight, align, tempPy);
		}
		// Undoes the shift, giving the first copy's start after any reset.
		return tempPy - height - gap;
	}

	// 颜色标记格式: <0xRRGGBB>
	public static void drawStyleTxt(GraphicsGL g, String str, int px, int py,
			int align) {

		// Splits the string into text runs and tag entries, kept in order, and keeps the width of
		// the visible text for alignment.
		int len = str.length();
		Vector<String> vec = new Vector<String>();
		
		float strWidth = g.getPaint().measureText(str);
		
		for (int i = 0; i < len; i++) {
			if ('<' == str.charAt(i)) {
				// A '<' that starts no tag, the last character included, is skipped.
				if (i + 1 < len && '0' == str.charAt(i + 1)) {
					int tmpIndex = str.indexOf(">", i);
					// A tag counts only when its '>' is exactly nine characters after '<'; it is
					// stored without the '>', and the loop resumes after it.
					if (tmpIndex - i == 9) {
						vec.add(str.substring(i, tmpIndex));
						
						String strTmp = vec.lastElement();
						strWidth -= g.getPaint().measureText(strTmp);
						i = tmpIndex;
					}
				}
				continue;
			}

			// A text run reaches to the next <0x or to the end; i is set one before that point
			// because the loop increments it.
			int len2 = str.indexOf("<0x", i);
			String strTmp = null;
			if (len2 > -1) {
				strTmp = str.substring(i, len2);
				i = len2 - 1;
			} else {
				strTmp = str.substring(i);
				i = len;
			}
			
			vec.add(strTmp);
		}
		
		int w = (int)strWidth;
		float x = px;
		if ((align & 0x10) != 0) {
			x = px - (w >> 1);
		} else if ((align & 0x100) != 0) {
			x = px - w;
		}

		for (String value : vec) {
			if (value.indexOf("<0x") > -1) {
				// The six hex digits after <0x become the colour, with alpha forced to opaque.
				int color = Integer.parseInt(value.substring(3),16);
				g.setColor(0xff000000|color);
			} else {
				// Runs are drawn at the fixed anchor 4097 and the pen advances by each run's
				// measured width, so alignment is done here through x.
				g.drawString(value, (int) x, py, 4097);
				x += g.getPaint().measureText(value);
			}
		}
	}

	/**
	 * Wraps a tagged string into lines no wider than width pixels, leaving tags inside the lines;
	 * an empty string gives an empty array.
	 */
	public static String[] splitStyleTxt(Paint paint, String str, int width) {
		
		Vector<String> vec = new Vector<String>();
		
		int len = str.length();
		float[] measureWidths = new float[len];
		paint.getTextWidths(str, measureWidths);
		
		float strWidth = 0;
		int begin = 0;
		for (int i = 0; i < len; i++) {
			if ('<' == str.charAt(i) && i + 1 < len && '0' == str.charAt(i + 1)) {
				int tmpIndex = str.indexOf(">", i);
				if (tmpIndex - i == 9) {
					i = tmpIndex;
					continue;
				}
			}

			strWidth += measureWidths[i];
			
			String substring = str.substring(i, i+1);
			// A newline ends the line and is left out of every line, so a trailing newline adds no
			// empty line.
			if (substring.equals("\n")) {
				vec.addElement(str.substring(begin, i));
				begin = i + 1;
				strWidth = 0;
			}
			
			// The overflowing character starts the next line with its own width; with width 100
			// and 30-pixel characters, the fourth character brings the sum to 120, so three
			// characters fit on each line.
			if (strWidth > width) {
				vec.addElement(str.substring(begin, i));
				begin = i;
				strWidth = measureWidths[i];
			}			
		}
		
		if (begin < len) {
			vec.addElement(str.substring(begin, len));
		}

		String[] strTmp = new String[vec.size()];
		vec.copyInto(strTmp);
		return strTmp;
	}

	/**
	 * Reads a UTF-8 asset file into one entry per line, or returns null if opening or reading
	 * throws an IOException.
	 */
	public static String[] loadResList(String filePath) {
		Vector<String> vec = new Vector<String>();
		String[] strs = null;
		
		InputStream fis;
		try {
			fis = MainActivity.getScrMgr().getAssetManager().open(filePath);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis,"UTF-8"));
			
			String line;
			while ((line = br.readLine()) != null) {
				vec.add(line);
			}
			int len = vec.size();
	        strs = new String[len];
			for (int i = 0; i < len; i++) {
				strs[i] = vec.get(i);
			}
			
			// 去掉UTF-8的BOM
			if (len > 0 && strs[0].startsWith("\ufeff")) {
				strs[0] = strs[0].substring(1);
			}
			br.close();
			fis.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return strs;
	}

	/**
	 * The image holds n equal cells: digit d is cell d and '-' is cell 10, and with neg set,
	 * number is a 1-based cell index and only that cell is drawn.
	 */
	public static void drawNum(GraphicsGL g, Image image, boolean neg, int number, int n, int x,
			int y, int align) {
		String num = String.valueOf(number);
		int offsetX = image.getWidth() / n;
		int width = offsetX * num.length();
		int height = image.getHeight();
		int i = 0;
		if (neg) {
			i = number-1;
			width = offsetX;
		}
		
		// With 11 cells in 110 pixels, -25 is 30 wide, so centring at x 100 gives 85 and cells 10,
		// 2 and 5 go at 85, 95 and 105.
		if ((align & 0x10) == 0x10) {
			x -= width >> 1;
		} else if ((align & 0x100) == 0x100) {
			x -= width;
		}
		
		if ((align & 0x10000) == 0x10000){
			y -= height >> 1;
		} else if ((align & 0x100000) == 0x100000) {
			y -= height;
		}
		
		if (neg) {
			GlTools.drawRegion(g, image, offsetX*i, 0,offsetX,height, 0, x, y, 4097);
			return;
		}
		
		for (; i < num.length(); i++) {
			String number2 = num.substring(i, i+1);
			if (number2.equals("-")) {
				number2 = String.valueOf(10);
			}
			
			GlTools.drawRegion(g, image, offsetX*Integer.parseInt(number2), 0,offsetX,height, 0, x + i*offsetX, y, 4097);
		}
	}

	/**
	 * Scale is a percentage: placement uses scaled sizes while source cells stay unscaled and
	 * scale goes to drawRegion, so 20-pixel cells at 50 sit 10 pixels apart.
	 */
	public static void drawNum(GraphicsGL g, Image image, boolean neg, int number, int n, int x,
			int y, int scale, int align) {
		String num = String.valueOf(number);
		int offsetX = image.getWidth() / n;
		offsetX = offsetX * scale / 100;
		int width = offsetX * num.length();
		int height = image.getHeight() * scale / 100;
		int i = 0;
		
		int offsetX_1 = image.getWidth() / n;
		int height_1 = image.getHeight();
		if (neg) {
			i = number-1;
			width = offsetX;
		}		
		if ((align & 0x10) == 0x10) {
			x -= width >> 1;
		} else if ((align & 0x100) == 0x100) {
			x -= width;
		}
		if ((align & 0x10000) == 0x10000) {
			y -= height >> 1;
		} else if ((align & 0x100000) == 0x100000) {
			y -= height;
		}
		
		if (neg) {
			
			GlTools.drawRegion(g, image, offsetX_1*i, 0, offsetX_1, height_1,
					4097, x, y, false, 0, scale);
			return;
		}
		for ( ; i < num.length(); i++) {
			String subNum = num.substring(i, i+1);
			if (subNum.equals("-")) {
				subNum = String.valueOf(10);
			}
			
			GlTools.drawRegion(g, image, offsetX_1*Integer.parseInt(subNum), 0, offsetX_1, height_1,
					4097, x + i*offsetX, y, false, 0, scale);
		}
	}	
}
