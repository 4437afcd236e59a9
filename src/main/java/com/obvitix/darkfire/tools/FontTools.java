/*
 * Caches typefaces loaded from the app's assets in a static table keyed by asset path; getFont
 * loads a path on first request, and deleteFont or destroyAll drop entries so a later getFont
 * loads them again.
 */
package com.obvitix.darkfire.tools;

import android.graphics.Typeface;

import com.obvitix.darkfire.MainActivity;

import java.util.Hashtable;

/**字体工具类*/
public class FontTools 
{

	/**外置字体库*/
	private static Hashtable<String, Typeface> m_hmFonts = new Hashtable<String, Typeface>();
	
	/**
	 * 新建字体
	 * @param szPath：字体路径及名称
	 * */
	public static void initFont(String szPath)
	{
		m_hmFonts.put(szPath, Typeface.createFromAsset(MainActivity.getScrMgr().getAssetManager(), szPath));
	}
	
	/**
	 * 删除字体
	 * 
	 * @param szName：字体名称
	 * */
	public static void deleteFont(String szName)
	{
		// The key must be the same asset path passed to initFont or getFont.
		m_hmFonts.remove(szName);
	}
	
	/**
	 * 获取指定字体
	 * @param szPath：字体路径及名称
	 * 
	 * @return：返回Font
	 * */
	public static Typeface getFont(String szPath)
	{
		// Loading on a miss means the following get returns a typeface for any path the asset
		// manager can open.
		if(!m_hmFonts.containsKey(szPath)) initFont(szPath);
		
		return m_hmFonts.get(szPath);
	}
	
	/**
	 * 销毁所有字体
	 * */
	public static void destroyAll()
	{
		m_hmFonts.clear();
	}
}
