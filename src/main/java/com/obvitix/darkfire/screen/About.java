/*
 * Shows a static about page: a full-screen background, a centred about picture and one return
 * button, which is ticked in logic and drawn last in paint so it sits on top. Images are created
 * in loadRes and destroyed in releaseRes, so both logic and paint rely on loadRes having run
 * first. The main menu music is paused when the screen hides and resumed, looping, when it shows.
 */
package com.obvitix.darkfire.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.tools.AudioTools;

public class About extends StandardScreen{
	private Image groundImg;
	private Image aboutImg;
	private Image returnImg;
	private Button button_return;
	public About() {
		 
	}
	@Override
	public void logic() {
		button_return.tick();
		// The button reports isAction after its tick; the inherited clear flag is set before a
		// fresh MainMenu replaces this screen.
		if (button_return.isAction) {
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new MainMenu());
		}
	}

	@Override
	public void onKey(KeyEvent event) {
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
	}

	@Override
	public void paint(GraphicsGL gl) {
		gl.drawImage(groundImg, 0, 0, 4097);
		gl.drawImage(aboutImg, 400, 240, 65552);
		button_return.draw(gl);
	}

	@Override
	public void loadRes() {
		groundImg = GlTools.createImage("MainMenu/MenuGround.png");
		aboutImg = GlTools.createImage("Help/About.png");
		returnImg = GlTools.createImage("ChooseLevel/Return.png");
		button_return = new Button(returnImg, 750, 50, 65552);
	}

	@Override
	public void releaseRes() {
		groundImg.destroy();
		groundImg = null;
		aboutImg.destroy();
		aboutImg = null;
		returnImg.destroy();
		returnImg = null;
		button_return.destroy();
		button_return = null;
	}

	 /**
	  * 隐藏相关
	  */
	public void hideNotify(){
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}
	/**
	 * A screen is shown
	 */
	 public void showNotify(){
		 AudioTools.playMusic("Music/MainMenu.mp3", true);
	 }
	
}
