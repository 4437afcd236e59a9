/*
 * Records 2D drawing as integer command arrays, sends them in one batch to the host activity, and
 * keeps a reference-counted cache of textures. Each draw call that records copies the current
 * translation, colour and scale into its array at call time, so later changes leave queued
 * commands untouched. update() joins all queued arrays in order and hands them to nativeDraw.
 * Textures are cached under a string key, and each load or addRef is undone by one deleteImage.
 * gcImages drops every texture at once, and reLoadImages reloads bitmap and text entries by
 * parsing the keys kept in their ImageInfo.
 */
package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.obvitix.darkfire.tools.DeviceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GraphicsCG implements GraphicsConst {
	/**
	 * The public constructor sets this and gcT uses it; the protected constructor leaves it
	 * unchanged.
	 */
	static GraphicsCG inst = null;
	private ICG m_mainActivity;
	private int translate_x = 0;
	private int translate_y = 0;
	private double m_dScale = 1;
	/**
	 * Scale in 16.16 fixed point, copied into each draw record. setScale keeps it in step with
	 * m_dScale.
	 */
	private int m_nScale = 65535;
	protected int gl_color = 0xFFFFFFFF;
	protected int gl_color_r = gl_color & 255;
	protected int gl_color_g = (gl_color >> 8) & 255;
	protected int gl_color_b = (gl_color >> 16) & 255;
	protected int gl_color_a = (gl_color >> 24) & 255;

	private static final int DRAW_IMG_0 = 0;
	private static final int DRAW_IMG_1 = 1;
	private static final int DRAW_IMG_2 = 2;
	private static final int DRAW_IMG_3 = 3;
	private static final int DRAW_LINE = 4;
	private static final int DRAW_TRIANGLE = 5;
	private static final int DRAW_TRIANGLE_F = 6;
	private static final int DRAW_RECT = 7;
	private static final int DRAW_RECT_F = 8;
	private static final int DRAW_POLYGON = 9;
	private static final int DRAW_POLYGON_F = 10;
	private static final int DRAW_COLOR = 11;
	private Paint m_Paint = new Paint();
	/**
	 * Pending draw records. Element 0 of each record is its own length and element 1 its command
	 * code.
	 */
	private ArrayList<int[]> lstDraw = new ArrayList<int[]>();
	/**
	 * Loaded textures by key. Each ImageRec holds the shared ImageInfo and its use count.
	 */
	private HashMap<String, ImageRec> lstSceneImages = new HashMap<String, ImageRec>();

	protected GraphicsCG() {

	}

	public GraphicsCG(ICG activity) {
		inst = this;
		m_mainActivity = activity;
	}

	/**
	 * Reads four bytes as a little-endian int, so the bytes 0x10, 0, 0, 0 give 16.
	 */
	static int getInt(byte[] data, int pos) {
		return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8)
				| ((data[pos + 2] & 0xff) << 16)
				| ((data[pos + 3] & 0xff) << 24);
	}

	/**
	 * Reads the whole asset into memory and lets the activity decode it. Returns 0 when the asset
	 * cannot be read.
	 */
	int nativeLoadBmp(String path) {
		try (InputStream is = m_mainActivity.getAssets().open(path)) {
			byte[] data = new byte[is.available()];
			is.read(data);

			return m_mainActivity.loadBmp(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 加载图片
	 * 
	 * @param filePath
	 *            资源路径
	 * @param nFilter
	 *            纹理过滤方式：gl_nearest, gl_linear
	 * @param isForce
	 *            True 表示即使已缓存也重新加载
	 * @return
	 */
	ImageInfo nativeLoadBmp(String filePath, int nFilter, boolean isForce) {
		// The key, which is also stored as the path, carries the file and the filter in hex: a.png
		// with GL_LINEAR gives <Image>a.png<filter>2601. reLoadImages parses this format back.
		String path = String.format("<Image>%s<filter>%x", filePath, nFilter);
		ImageRec ref = null;
		if (lstSceneImages.containsKey(path)) {
			ref = lstSceneImages.get(path);
			// With isForce set, a cached entry is reloaded into the same ImageInfo without being
			// counted again. Images already holding it then see the new texture.
			if (!isForce) {
				ref.nRef++;
				return ref.inst;
			}
		}
		ImageInfo info;
		if (null == ref)
			info = new ImageInfo();
		else
			info = ref.inst;
		Bitmap bmp = null;
		try (InputStream is = m_mainActivity.getAssets().open(filePath)) {
			bmp = BitmapFactory.decodeStream(is);
			info.width = bmp.getWidth();
			info.height = bmp.getHeight();
			// Image.get2n gives the texture size. The source is drawn at the top-left of a cleared
			// ARGB bitmap of that size, so the rest of the bitmap stays transparent.
			info.tex_w = Image.get2n(info.width);
			info.tex_h = Image.get2n(info.height);
			info.path = path;
			Bitmap bmpNewSize = Bitmap.createBitmap(info.tex_w, info.tex_h,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmpNewSize);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bmp, 0, 0, m_Paint);
			int[] data = new int[info.tex_w * info.tex_h];
			bmpNewSize.getPixels(data, 0, info.tex_w, 0, 0, info.tex_w,
					info.tex_h);
			info.tex = m_mainActivity.loadTexARGB(data, info.tex_w, info.tex_h,
					nFilter);
			// A forced load registers nothing, so forcing a path that was never cached gives a
			// texture that no record counts.
			if (!isForce) {
				ImageRec ref2 = new ImageRec();
				ref2.nRef = 1;
				ref2.inst = info;
				lstSceneImages.put(String.format("<Image>%s<filter>%x",
						filePath, nFilter), ref2);
			}
			// Both bitmaps are released once their pixels are uploaded.
			bmp.recycle();
			bmpNewSize.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 加载纹理文件
	 * 
	 * @param path
	 *            资源路径
	 * @param nFilter
	 *            纹理过滤方式：gl_nearest, gl_linear
	 * @return
	 */
	ImageInfo nativeLoadTex(String path, int nFilter) {
		ImageRec ref = null;
		// These entries are keyed by the raw path with no prefix, so reLoadImages passes over
		// them. A cache hit only raises the count.
		if (lstSceneImages.containsKey(path)) {
			ref = lstSceneImages.get(path);
			ref.nRef++;
			return ref.inst;
		} else {
			ImageInfo info = new ImageInfo();
			try (InputStream is = m_mainActivity.getAssets().open(path)) {
				byte[] data = new byte[is.available()];
				is.read(data);
				int tex_id = m_mainActivity.loadTex(data, nFilter);
				// The file begins with a header: width, height, texture width and texture height
				// are little-endian ints at bytes 12, 16, 20 and 24.
				info.width = getInt(data, 12);
				info.height = getInt(data, 16);
				info.tex_w = getInt(data, 20);
				info.tex_h = getInt(data, 24);
				info.path = path;
				info.tex = tex_id;
				ImageRec img = new ImageRec();
				img.inst = info;
				img.nRef = 1;
				lstSceneImages.put(path, img);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return info;
		}
	}

	boolean haveRef(String path) {
		return lstSceneImages.containsKey(path);
	}

	/**
	 * For a known path the count rises and info is ignored; otherwise info is registered with a
	 * count of 1.
	 */
	void addRef(ImageInfo info, String path) {
		ImageRec ref = null;
		if (haveRef(path)) {
			ref = lstSceneImages.get(path);
			ref.nRef++;
		} else {
			ref = new ImageRec();
			ref.inst = info;
			ref.nRef = 1;
			lstSceneImages.put(path, ref);
		}
	}

	ImageInfo getRef(String path) {
		return lstSceneImages.containsKey(path) ? lstSceneImages.get(path).inst
				: null;
	}

	/**
	 * Each call undoes one load or addRef. The texture is deleted and the entry removed only when
	 * the last count goes, and paths not in the cache are ignored.
	 */
	void deleteImage(Image image) {
		if (lstSceneImages.containsKey(image.ref.path)) {
			ImageRec ref = lstSceneImages.get(image.ref.path);
			if (ref.nRef > 1) {
				--ref.nRef;
			} else {
				m_mainActivity.deleteTex(ref.inst.tex);
				lstSceneImages.remove(image.ref.path);
			}
		}
	}

	/**
	 * Works in two passes: the first sizes one array for all records, the second copies them back
	 * to back, so a line (8) and a rect (8) give 16 ints. The list is cleared before nativeDraw,
	 * so commands queued from then on go into the next batch.
	 */
	public void update() {
		int size = 0;
		for (int i = 0; i < lstDraw.size(); ++i) {
			size += lstDraw.get(i).length;
		}
		int[] _event = new int[size];
		int offset = 0;
		for (int i = 0; i < lstDraw.size(); ++i) {
			int[] arr = lstDraw.get(i);
			System.arraycopy(arr, 0, _event, offset, arr[0]);
			offset += arr.length;
		}
		lstDraw.clear();
		m_mainActivity.nativeDraw(_event);
	}

	/**
	 * 重新加载所有已缓存的纹理
	 */
	public void reLoadImages() {
		// A forced nativeLoadBmp adds no map entry. Entries without a known prefix, such as those
		// from nativeLoadTex, are left alone.
		for (Map.Entry<String, ImageRec> entry : lstSceneImages.entrySet()) {
			System.out.println("entry.getKey() = " + entry.getKey());
			String filePath = entry.getValue().inst.path;
			if (filePath.indexOf("<Image>") == 0) {
				nativeLoadBmp(
						filePath.substring(filePath.indexOf("<Image>") + 7,
								filePath.indexOf("<filter>")),
						Integer.parseInt(filePath.substring(filePath
								.indexOf("<filter>") + 8), 16), true);
			} else if (filePath.indexOf("<String>") == 0) {
				// The colour is parsed with Long.parseLong and then narrowed, because an opaque
				// ARGB value such as ff000000 is beyond Integer.parseInt's range.
				ImageText.getTextImage(
						filePath.substring(filePath.indexOf("<String>") + 8,
								filePath.indexOf("<size>")),
						Integer.parseInt(filePath.substring(filePath
								.indexOf("<size>") + 6, filePath
								.indexOf("<color>")), 16),
						(int) Long.parseLong(filePath.substring(filePath
								.indexOf("<color>") + 7, filePath
								.indexOf("<filter>")), 16),
						Integer.parseInt(filePath.substring(filePath
								.indexOf("<filter>") + 8), 16), true);
			}
		}
	}

	/**
	 * 释放所有纹理并清空缓存
	 */
	public void gcImages() {
		// Every texture is deleted whatever its count, and the cache ends empty. reLoadImages then
		// has nothing to reload, and ImageInfo objects still held keep their old texture ids.
		for (Map.Entry<String, ImageRec> entry : lstSceneImages.entrySet()) {
			String key = entry.getKey();
			ImageRec ref = entry.getValue();
			System.out.println("gcImages " + key);
			m_mainActivity.deleteTex(ref.inst.tex);
		}
		lstSceneImages.clear();
	}

	/**
	 * 设置位移
	 */
	public void translate(int x, int y) {
		// Replaces the offset rather than adding to it. The offset applies to the coordinates of
		// later draw calls.
		translate_x = x;
		translate_y = y;
	}

	public void setScale(Double scale) {
		m_dScale = scale;
		// For example, 1.5 gives 98304.
		m_nScale = (int) (m_dScale * 0x10000);
	}

	/**
	 * With GL support the channels are swapped to ABGR, so after setColor(0x80112233) this gives
	 * 0x80332211. Otherwise the ARGB value is returned.
	 */
	public int getABGR() {
		if (DeviceConfig.SUPPORT_GL)
			return (gl_color_a << 24) | (gl_color_b << 16) | (gl_color_g << 8)
					| gl_color_r;
		else
			return gl_color;
	}

	public static void gcT() {
		inst.gcImages();
	}

	public int getColor() {
		return gl_color;
	}

	public int getAlpha() {
		return gl_color_a;
	}

	/**
	 * 设置颜色(ARGB)
	 */
	public void setColor(int argb) {
		gl_color = argb;
		gl_color_a = (gl_color >> 24) & 255;
		gl_color_r = (gl_color >> 16) & 255;
		gl_color_g = (gl_color >> 8) & 255;
		gl_color_b = gl_color & 255;
	}

	/**
	 * 设置透明度
	 */
	public void setAlpha(int alpha) {
		gl_color_a = alpha & 255;
		// Only the top byte changes: alpha 0x80 on 0xFF102030 gives 0x80102030.
		gl_color = (gl_color & 0xFFFFFF) | (gl_color_a << 24);
	}

	/**
	 * 绘制线
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		// Layout: length, code, both translated endpoints, colour, scale.
		int[] _event = new int[8];
		_event[0] = 8;
		_event[1] = DRAW_LINE;
		_event[2] = x1 + translate_x;
		_event[3] = y1 + translate_y;
		_event[4] = x2 + translate_x;
		_event[5] = y2 + translate_y;
		_event[6] = gl_color;
		_event[7] = m_nScale;
		lstDraw.add(_event);
	}

	/**
	 * 绘制三角形
	 */
	public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		int[] _event = new int[10];
		_event[0] = 10;
		_event[1] = DRAW_TRIANGLE;
		_event[2] = x1 + translate_x;
		_event[3] = y1 + translate_y;
		_event[4] = x2 + translate_x;
		_event[5] = y2 + translate_y;
		_event[6] = x3 + translate_x;
		_event[7] = y3 + translate_y;
		_event[8] = gl_color;
		_event[9] = m_nScale;
		lstDraw.add(_event);
	}

	/**
	 * 绘制填充的三角形
	 */
	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		int[] _event = new int[10];
		_event[0] = 10;
		_event[1] = DRAW_TRIANGLE_F;
		_event[2] = x1 + translate_x;
		_event[3] = y1 + translate_y;
		_event[4] = x2 + translate_x;
		_event[5] = y2 + translate_y;
		_event[6] = x3 + translate_x;
		_event[7] = y3 + translate_y;
		_event[8] = gl_color;
		_event[9] = m_nScale;
		lstDraw.add(_event);
	}

	/**
	 * 绘制矩形
	 */
	public void drawRect(int x, int y, int width, int height) {
		int tx = x + translate_x;
		int ty = y + translate_y;
		// The record holds corners, not a size: x 10 with width 5 gives 10 and 15.
		int[] _event = new int[] { 8, DRAW_RECT, tx, ty, tx + width,
				ty + height, gl_color, m_nScale };
		lstDraw.add(_event);
	}

	/**
	 * 绘制填充的矩形
	 */
	public void fillRect(int x, int y, int width, int height) {
		int tx = x + translate_x;
		int ty = y + translate_y;
		int[] _event = new int[] { 8, DRAW_RECT_F, tx, ty, tx + width,
				ty + height, gl_color, m_nScale };
		lstDraw.add(_event);
	}

	/**
	 * 绘制填充的多边形
	 */
	public void fillPolygon(int x1, int y1, int x2, int y2, int x3, int y3) {

	}

	private void drawImage(Image img, int x, int y, int dx, int dy, int tx,
			int ty) {
		// Fifteen ints: length, code, texture id, destination, texture size, source rect,
		// transform and rotation both 0, colour, scale.
		int[] _event = new int[] { 15, DRAW_IMG_1, img.ref.tex, tx, ty,
				img.ref.tex_w, img.ref.tex_h, x, y, dx, dy, 0, 0, gl_color,
				m_nScale };
		lstDraw.add(_event);
	}

	/**
	 * 绘制图片
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		// Anchor bit 0x10 shifts left by half the width and 0x100 by the full width; 0x10000 and
		// 0x100000 do the same vertically. Width 100, x 50 and anchor 0x10 give tx 0 with no
		// translation.
		int dx = img.getWidth();
		int dy = img.getHeight();
		int tx = x + translate_x;
		int ty = y + translate_y;
		if ((anchor & 0x10) > 0)
			tx -= dx >> 1;
		else if ((anchor & 0x100) > 0)
			tx -= dx;
		if ((anchor & 0x10000) > 0)
			ty -= dy >> 1;
		else if ((anchor & 0x100000) > 0)
			ty -= dy;
		drawImage(img, 0, 0, dx, dy, tx, ty);
	}

	/**
	 * 绘制图片
	 */
	public void drawRegion(Image img, int x_src, int y_src, int width,
			int height, int x_dest, int y_dest, int transform, float rotated,
			int scale, int argb) {
		// scale is a percentage of the current fixed-point scale, so 50 with 0x10000 gives 32768.
		// The product is formed in int before dividing.
		scale = (m_nScale * scale) / 100;
		int tx = x_dest + translate_x;
		int ty = y_dest + translate_y;
		// Rotation is stored as degrees times 10000, so 90.5 becomes 905000. The colour is argb,
		// not the current colour.
		int[] _event = new int[] { 15, DRAW_IMG_2, img.ref.tex, tx, ty,
				img.ref.tex_w, img.ref.tex_h, x_src, y_src, width, height,
				transform, (int) (10000 * rotated), argb, scale };
		lstDraw.add(_event);
	}

	/**
	 * 图片绘制接口
	 */
	public void drawRegion(Image img, int x_src, int y_src, int width,
			int height, int transform, int x_dest, int y_dest, int anchor) {
		int dst_width = (int) (width * m_dScale);
		int dst_height = (int) (height * m_dScale);
		int ix = x_dest + translate_x;
		int iy = y_dest + translate_y;
		int itransform = transform;
		// Only transforms 5 and 7 keep the starting 90. Transforms 1 and 2 pass through unrotated,
		// and 3 turns 180 and moves the origin by the scaled width and height. Transforms 4 and 6
		// turn 270 and move y down by the scaled width.
		float rotated = 90;
		// 根据变换类型确定镜像、旋转角度和位置偏移
		switch (transform) {
		case 1:
		case 2:
			rotated = 0;
			break;
		case 3:
			itransform = 0;
			rotated = 180;
			ix += dst_width;
			iy += dst_height;
			break;
		case 4:
			itransform = 2;
			rotated = 270;
			iy += dst_width;
			break;
		case 5:
			itransform = 0;
			ix += dst_height;
			break;
		case 6:
			itransform = 0;
			rotated = 270;
			iy += dst_width;
			break;
		case 7:
			itransform = 2;
			ix += dst_height;
			break;
		default:
			itransform = 0;
			rotated = 0;
			break;
		}

		// Anchoring uses the unrotated scaled size: width 40 at scale 1.5 with bit 0x10 moves x
		// left by 30.
		if ((anchor & 0x10) > 0)
			ix = (int) (ix - width * m_dScale / 2.0);
		else if ((anchor & 0x100) > 0)
			ix = (int) (ix - width * m_dScale);
		if ((anchor & 0x10000) > 0)
			iy = (int) (iy - height * m_dScale / 2.0);
		else if ((anchor & 0x100000) > 0)
			iy = (int) (iy - height * m_dScale);
		int[] _event = new int[] { 15, DRAW_IMG_1, img.ref.tex, ix, iy,
				img.ref.tex_w, img.ref.tex_h, x_src, y_src, width, height,
				itransform, (int) (10000 * rotated), gl_color, m_nScale };
		lstDraw.add(_event);
	}

	/**
	 * 绘制填充的圆角矩形
	 */
	public void fillRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {

	}

	/**
	 * 绘制多边形
	 */
	public void drawPolygon(int x1, int y1, int x2, int y2, int x3, int y3) {

	}

	/**
	 * 绘制圆角矩形
	 */
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth,
			int arcHeight) {

	}
}
