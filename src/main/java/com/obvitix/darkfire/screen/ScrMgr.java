/*
 * Declares the screen manager that screens reach through MainActivity.getScrMgr(). It switches the
 * current screen, shows and removes dialogs and the shop, handles exit, refresh and FPS,
 * concussion effects and timers, and exposes the shared Paint, GraphicsGL and AssetManager.
 */
package com.obvitix.darkfire.screen;

import android.content.res.AssetManager;
import android.graphics.Paint;

import com.obvetor.framework.GraphicsGL;
import com.obvitix.darkfire.element.StandardElement;

public interface ScrMgr {
	/**
	 * MainMenu uses this one-argument form to move to ChooseLevel and Help.
	 */
	void setCurrentScreen(StandardScreen screen);
	/**
	 * forceRelease selects whether the outgoing screen is forced to release its resources.
	 */
	void setCurrentScreen(StandardScreen screen,boolean forceRelease);
	void openShop();
	void closeShop();
	void exit();
	void exit(boolean needSave);
	void setRefresh(boolean isRefresh);
	boolean isRefresh();
	void setSwitchScreen(boolean isSwitchScreen);
	boolean isSwitchScreen();
	void setFPS(int fps);
	int getFPS();
	void forceRefresh();
	void setInterrupt(boolean isInterrupt);
	boolean isInterrupt();	
	Paint getPaint();
	GraphicsGL getGraphics();
	AssetManager getAssetManager();
	void dynamicRes(StandardElement element, int number);
	boolean inConcussionScreen();
	void setConcussion(long time);
	/**
	 * MainMenu calls this once, when its title slide-in reaches the final frame.
	 */
	void openConcussionScreen();
	StandardScreen getCurrScreen();
	void removeDialog();
	void showDiaLog(StandardScreen dialog);
	Shop getShopScreen();
	void removeDialogWithoutUnpause();
	void resetTimer();
	void timerInterrupt();
	void timerResume();
	long getTimer();
	long getAppTimer();
}
