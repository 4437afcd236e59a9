package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Stand-in for the game's native OpenGL renderer, which is not part of this project. It draws
 * nothing: it hands out texture ids from a counter and keeps each texture's size until the texture
 * is deleted, keeps the last draw batch, and keeps the sizes it is given.
 */
public class NativeRenderer {
	/** texture id to {width, height} */
	public final HashMap<Integer, int[]> textures = new HashMap<Integer, int[]>();
	public int[] lastBatch = new int[0];
	public int viewWidth, viewHeight, surfaceWidth, surfaceHeight;
	private int nextId = 1;

	public synchronized int loadTexARGB(int[] argb, int w, int h, int filter) {
		return addTexture(w, h);
	}

	/** A .tex file holds its texture width and height as little-endian ints at bytes 20 and 24. */
	public synchronized int loadTex(byte[] file, int filter) {
		return addTexture(GraphicsCG.getInt(file, 20), GraphicsCG.getInt(file, 24));
	}

	public synchronized int loadBmp(byte[] file) {
		Bitmap bmp = BitmapFactory.decodeByteArray(file, 0, file.length);
		return bmp == null ? 0 : addTexture(bmp.getWidth(), bmp.getHeight());
	}

	public synchronized void deleteTex(int id) {
		textures.remove(id);
	}

	public synchronized void nativeDraw(int[] records) {
		lastBatch = records;
	}

	public synchronized void nativeInitGL(String apkPath, int w, int h) {
		viewWidth = w;
		viewHeight = h;
	}

	public synchronized void nativeResize(int w, int h) {
		surfaceWidth = w;
		surfaceHeight = h;
	}

	private int addTexture(int w, int h) {
		textures.put(nextId, new int[] {w, h});
		return nextId++;
	}
}
