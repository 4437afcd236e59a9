package com.obvetor.framework;

/**
 * One texture: the image size, the padded power-of-two texture size, the renderer's texture id and
 * the cache key it is stored under.
 */
public class ImageInfo {
	public int width;
	public int height;
	/**
	 * Padded sizes: a 220x80 image gets a 256x128 texture.
	 */
	public int tex_w;
	public int tex_h;
	public int tex;
	public String path;
}
