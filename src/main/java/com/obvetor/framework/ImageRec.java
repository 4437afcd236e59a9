package com.obvetor.framework;

/**
 * Cache entry of GraphicsCG: the shared texture and how many images hold it.
 */
public class ImageRec {
	public ImageInfo inst;
	/**
	 * How many images currently hold inst.
	 */
	public int nRef;
}
