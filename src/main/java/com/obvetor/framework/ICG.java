/*
 * Activity base that keeps the most recently created instance in a static field and passes every
 * texture, draw, GL setup and resize call straight to the NativeRenderer it owns, returning the
 * renderer's results unchanged.
 */
package com.obvetor.framework;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base activity of the game. It hands the GL path's texture and draw calls on to the renderer.
 */
public abstract class ICG extends Activity {
	private static ICG instance = null;
	final NativeRenderer renderer = new NativeRenderer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on each onCreate, so getInstance returns null before the first one and the latest
		// activity after it.
		instance = this;
	}

	public static ICG getInstance() {
		return instance;
	}

	public int loadTexARGB(int[] argb, int w, int h, int filter) {
		return renderer.loadTexARGB(argb, w, h, filter);
	}

	public int loadTex(byte[] file, int filter) {
		return renderer.loadTex(file, filter);
	}

	public int loadBmp(byte[] file) {
		return renderer.loadBmp(file);
	}

	public void deleteTex(int id) {
		renderer.deleteTex(id);
	}

	public void nativeDraw(int[] records) {
		renderer.nativeDraw(records);
	}

	public void nativeInitGL(String apkPath, int w, int h) {
		renderer.nativeInitGL(apkPath, w, h);
	}

	public void nativeResize(int w, int h) {
		renderer.nativeResize(w, h);
	}
}
