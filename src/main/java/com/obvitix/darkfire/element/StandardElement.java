/*
 * Abstract base for game elements: holds a bounding rectangle, focus and visibility flags and a
 * resource-state value, and declares the lifecycle hooks that subclasses implement for their data
 * (init, reset, destroy) and for image resources (load, release).
 */
package com.obvitix.darkfire.element;

import com.obvitix.darkfire.tools.Rect;

public abstract class StandardElement {
	/** 资源未加载 */
	public static final int RES_NO = 1 << 0;
	/** 资源加载 */
	public static final int RES_LOAD = 1 << 4;
	/** 资源释放 */
	public static final int RES_RELEASE = 1 << 8;
	/**
	 * 范围
	 */
	public Rect m_oRect;

	/**
	 * true=焦点， false= 无焦点
	 */
	public boolean m_bFocus;

	/**
	 * true=可见,false=不可见
	 */
	public boolean m_bVisible;

	/**
	 * 图片资源状态
	 */
	public int m_nResStatus;

	/**
	 * 初始化数据
	 */
	public abstract void initAll();

	/**
	 * 重置数据
	 */
	public abstract void resetAll();

	/**
	 * 销毁数据
	 */
	public abstract void destroyAll();

	/**
	 * 加载图片等资源
	 */
	public abstract void loadRes();

	/**
	 * 释放图片等资源
	 */
	public abstract void releaseRes();

}
