/*
 * Renders a string into a power-of-two ARGB texture and wraps it in an Image whose ref describes
 * that texture. Each request builds a key from text, size, colour, format and, in the font
 * variants, the font name. The key is looked up in the GraphicsCG ref table, and the string is
 * drawn and uploaded through ICG.loadTexARGB only on a miss or a forced redraw. The new info is
 * then registered under the key. These images are kept apart from Image's path cache and its
 * reference count.
 */
package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;

public class ImageText extends Image {
	/**
	 * The values follow the names as if the low byte were red and the third byte blue, which is
	 * the reverse of Android's ARGB int order.
	 */
	public static final int TEX_BLACK = 0xff000000;
	public static final int TEX_BLUE = 0xffff0000;
	public static final int TEX_GREEN = 0xff00ff00;
	public static final int TEX_RED = 0xff0000ff;
	public static final int TEX_WHITE = 0xffffffff;
	
	/**
	 * Shared by every call of the font-less overload, which sets colour and size on it before each
	 * measure and draw.
	 */
	private static final Paint PAINT_FONT = new Paint();
	public static final String FAMILY_NAME = "Courier";
	
	static {
		PAINT_FONT.setTypeface(Typeface.create(FAMILY_NAME, Typeface.NORMAL));
		PAINT_FONT.setFakeBoldText(true);
	}

	static Image getTextImage(String sText, int textSize, int color, int format,boolean isForce) {

		if ( sText == null || sText.length() == 0 ) {
			return null;
		}
		// Example: text "Hi", size 20, colour 0xffffffff and format 1 give the key
		// <String>Hi<size>14<color>ffffffff<filter>1, with the size written in hex.
		String key = String.format("<String>%s<size>%x<color>%x<filter>%x", sText, textSize, color, format);
		ImageInfo info = GraphicsCG.inst.getRef(key);
		Image image = new Image();
		// A cached texture is reused unless isForce is set, which draws it again into the same
		// info.
		if ( info != null ) {
			image.ref = info;
			if ( !isForce ) {
				return image;
			}
		}
		// With isForce and no cached entry, info stays null here, so the writes below would throw.
		image.m_bDestroy = false;

		// Without isForce a fresh info is made. With isForce the cached info is refilled in place,
		// so every Image already pointing at it sees the new texture.
		if ( !isForce ) {
			info = new ImageInfo();
			image.ref = info;
		}
		
		PAINT_FONT.setColor(color);
		PAINT_FONT.setTextSize(textSize);
		
		// Example: text measuring 70.4 px at size 20 gives w = get2n(70) = 128 and h = get2n(30) =
		// 32. The used area is 70 by 30, and tex_w/tex_h record the padded texture.
		int w = get2n((int)PAINT_FONT.measureText(sText)),
		h = get2n(textSize * 3 / 2);
		
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		  
		Canvas canvas = new Canvas(bmp);
		
		// CLEAR makes every pixel fully transparent, so only the glyphs carry alpha.
		canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
		
		info.width = (int)PAINT_FONT.measureText(sText);
		info.height = textSize * 3 / 2;
		info.tex_w = w;
		info.tex_h = h;
		
		// The baseline sits at y = textSize, which leaves half a size below it for descenders
		// inside the 1.5×textSize height.
		canvas.drawText(sText, 0, textSize, PAINT_FONT);
		
		// The pixels are read out as Android ARGB ints for the upload, and the bitmap is recycled
		// once the texture exists.
		int[] buffer = new int[bmp.getWidth() * bmp.getHeight()];  
		
		bmp.getPixels(buffer, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
				bmp.getHeight());
		
		
		info.tex = ICG.getInstance().loadTexARGB(buffer, w, h, format);
		
		info.path = key;
		// Once the key is registered, the next identical request returns at the lookup without
		// drawing.
		GraphicsCG.inst.addRef(info, key);
		bmp.recycle();
		return image;
	}

	private static Image getTextImage(String sText, int textSize, int color, int format, String font) {
		return getTextImage(sText, textSize, color, format, false, font);
	}

	/**
	 * Follows the same steps as the font-less overload, but the key adds the font name and a
	 * cached entry is returned as it is, whatever isForce says.
	 */
	private static Image getTextImage(String sText, int textSize, int color, int format, boolean isForce, String font) {

		if ( sText == null || sText.length() == 0 ) {
			return null;
		}
		String key = String.format("font://%s,s%x,c%x,f%x,fo%s", sText, textSize, color, format, font);
		ImageInfo info = GraphicsCG.inst.getRef(key);
		Image image = new Image();
		if ( info != null ) {
			image.ref = info;
			return image;
		}
		image.m_bDestroy = false;

		info = new ImageInfo();
		image.ref = info;

		// A paint of its own carries the font, so the shared PAINT_FONT keeps its typeface and
		// fake-bold flag for the other overload.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.create(font, Typeface.NORMAL));
		paint.setColor(color);
		paint.setTextSize(textSize);

		int w = get2n((int)paint.measureText(sText)),
		h = get2n(textSize * 3 / 2);

		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmp);

		canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

		info.width = (int)paint.measureText(sText);
		info.height = textSize * 3 / 2;
		info.tex_w = w;
		info.tex_h = h;

		canvas.drawText(sText, 0, textSize, paint);

		int[] buffer = new int[bmp.getWidth() * bmp.getHeight()];

		bmp.getPixels(buffer, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
				bmp.getHeight());

		info.tex = ICG.getInstance().loadTexARGB(buffer, w, h, format);

		info.path = key;
		GraphicsCG.inst.addRef(info, key);
		bmp.recycle();
		return image;
	}

	/**
	 * Public entry points; this font-less one never forces a redraw.
	 */
	public static Image createTextImage(String sText, int textSize, int color, int format) {
		return getTextImage(sText, textSize, color, format,false);
	}

	public static Image createTextImage(String sText, int textSize, int color, int format, String font) {
		return getTextImage(sText, textSize, color, format, font);
	}
	
	public static Image createTextImage(String sText, int textSize, int color, int format,boolean isForce, String font) {
		return getTextImage(sText, textSize, color, format,isForce, font);
	}
	
}
