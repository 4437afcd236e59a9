/*
 * Base for game screens. It holds per-screen state (current and previous status, frame counter,
 * timer, loading, clear and interrupt flags, and the screen to return to) and declares the key,
 * touch, logic and paint hooks that each screen implements. initAll and destroyAll choose a
 * resource path from DeviceConfig.SUPPORT_GL. With GL, the screen passes itself to the screen
 * manager's dynamicRes with code 16 or 256; otherwise it calls loadRes or releaseRes at once.
 * showNotify, hideNotify, resetAll and acceptedEvent do nothing unless overridden.
 */
package com.obvitix.darkfire.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GraphicsGL;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.listener.AcceptedEvent;
import com.obvitix.darkfire.tools.DeviceConfig;

//------------------------------------------------------------------------------
/** 主要是屏幕相关的方法定义*/
public abstract class StandardScreen extends StandardElement implements AcceptedEvent
{
	/** 状态 */
	public int m_nStatus = 0;
	//------------------------------------------------------------------------------
	/** 状态老状态 */
	public int m_nOldStatus = 0;	
	//------------------------------------------------------------------------------
	/** 帧记数 */
	public int m_nFrameCounter = 0;
	//------------------------------------------------------------------------------
	/** 计时器 */
	public long m_lTimer = 0;		
	//------------------------------------------------------------------------------
	/** 是否正在加载状态 */
	public boolean m_bIsLoading = true;	
	//------------------------------------------------------------------------------
	/** 是否清除全部 */
	public boolean m_bIsClearAll = false;	
	//------------------------------------------------------------------------------
	/** 是否中断 */
	public boolean m_bIsInterrupt = false;
	//------------------------------------------------------------------------------
	/** 返回界面 */
	public StandardScreen m_oReturnScreen = null;
	//------------------------------------------------------------------------------
	/** 按键事件处理 */
	public abstract void onKey(KeyEvent event);
	//------------------------------------------------------------------------------
	/** 触摸事件处理 */
	public abstract void onTouchEvent(MotionEvent event);
	//------------------------------------------------------------------------------
	/** 逻辑跟新 */
	public abstract void logic();
	//------------------------------------------------------------------------------
	/** 屏幕绘制 */
	public abstract void paint(GraphicsGL canvas);
	//------------------------------------------------------------------------------
	/** 屏幕显示 */
	public void showNotify(){}
	//------------------------------------------------------------------------------
	/** 屏幕隐藏 */
	public void hideNotify(){}
	//------------------------------------------------------------------------------
	/** 初始化 */
	public void initAll()
	{
		// Subclasses that override initAll, as Sign does, call super first so this resource step
		// runs before their own setup.
		if(DeviceConfig.SUPPORT_GL)
			MainActivity.getScrMgr().dynamicRes(this, 16);
		else
			loadRes();
	}
	//------------------------------------------------------------------------------
	/** 释放资源 */
	public void destroyAll()
	{
		// Mirrors initAll with code 256; the non-GL path frees resources synchronously.
		if(DeviceConfig.SUPPORT_GL)
			MainActivity.getScrMgr().dynamicRes(this, 256);
		else
			releaseRes();
	}
	//------------------------------------------------------------------------------
	/** 跟新数据 */
	public void resetAll(){}
	//------------------------------------------------------------------------------
	/** 设置状态 */
	public void setStatus(int status)
	{
		// The previous status is kept so a screen can tell which state it came from; passing the
		// current value makes both equal.
		m_nOldStatus = m_nStatus;
		m_nStatus = status;
	}
	//------------------------------------------------------------------------------
	@Override
	public void acceptedEvent(Object obj) {
	}
	//------------------------------------------------------------------------------
}
