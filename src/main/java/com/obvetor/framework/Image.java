/*
 * Loads images by asset path, either through the GL native loader or as an Android Bitmap, and
 * shares each loaded image through a static path-keyed cache with a reference count. Each
 * createImage result counts one reference through clone, and each destroy releases one. The last
 * release removes the cache entry and frees the bitmap or GL texture.
 */
package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.tools.DeviceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class Image {
	
	private static final String SUFFIX_TEX = ".tex";
	/**
	 * Shared by every createImage call and created on the first one. It is keyed by path alone, so
	 * a later request with a different filter gets the image loaded first.
	 */
	private static HashMap<String, Image> m_mTextures;
	
	public Bitmap bmp = null;
	
	boolean m_bDestroy = true;
	ImageInfo ref = null;
	
	private String m_sPath  = null; 
	/**
	 * Counts the createImage results handed out for this instance; destroy frees the image when
	 * the count falls back to zero.
	 */
	private int m_iReference = 0;

	Image() {
	}
	
	public static Image createImage(String path, int filter) {
		if ( m_mTextures == null ) {
			m_mTextures = new HashMap<String, Image>();
		} 
		
		Image image = null;
		if ( m_mTextures.containsKey(path)) {
			image = m_mTextures.get(path);
		} else {
			image = createImageImpl(path, filter);
			m_mTextures.put(path, image);
		}
		return image!=null ? image.clone() : image;
	}
	
	@Override
	public Image clone() {
		// Returns this same instance, not a copy; raising the count pairs each createImage result
		// with one later destroy.
		m_iReference++;
		return this;
	}
	
	/**
	 * In GL mode the filter goes to the native loader and ref holds the result. Otherwise the
	 * asset is decoded into bmp, and an IOException is only printed, which leaves bmp null. Path
	 * and live state are set in either case.
	 */
	static Image createImageImpl(String path, int filter) {
		Image image = new Image();	
		if (DeviceConfig.SUPPORT_GL) {
			image.ref = GraphicsCG.inst.nativeLoadBmp(path,filter, false);
		} else {
			try (InputStream is = MainActivity.getScrMgr().getAssetManager().open(path)) {
				image.bmp = BitmapFactory.decodeStream(is);

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		image.m_sPath = path;
		image.m_bDestroy = false;
		return image;
	}

	public int getWidth() {
		if (DeviceConfig.SUPPORT_GL) {
			return ref != null ? ref.width : 0;
		} else {
			return bmp.getWidth();
		}
	}

	public int getHeight() {
		if (DeviceConfig.SUPPORT_GL) {
			return ref != null ? ref.height : 0;
		} else {
			return bmp.getHeight();
		}

	}

	/**
	 * Texture size, which can exceed getWidth/getHeight; text images set it to the get2n-padded
	 * size.
	 */
	public int getTexWidth() {
		return ref != null ? ref.tex_w : 0;
	}

	public int getTexHeight() {
		return ref != null ? ref.tex_h : 0;
	}

    public void destroy() {
		m_iReference--;
		// Only the last release removes the cache entry; a count below zero is only logged.
		if ( m_iReference == 0 ) {
			Image obj = m_mTextures.remove(m_sPath);
			obj.destroyImpl();
    	} else if ( m_iReference < 0){
    		Util.printE("destroy image : " + m_sPath + " reference : " + m_iReference);
    	}
    	
    }
    
	void destroyImpl() {
		m_bDestroy = true;

		if (DeviceConfig.SUPPORT_GL) {
			GraphicsCG.inst.deleteImage(this);
		} else {
			if (ref != null && ref.path == null) {
				ref = null;
			}

			if (bmp != null) {
				bmp.recycle();
				bmp = null;
			}
		}

	}
	
	/**
	 * Gives the smallest power of two not below w, starting from 2: w=100 gives 128, w=128 gives
	 * 128, and w=0 or 1 gives 2.
	 */
	public static int get2n(int w) {
		int n = 2;
		while (n < w)
			n *= 2;
		return n;
	}
}
