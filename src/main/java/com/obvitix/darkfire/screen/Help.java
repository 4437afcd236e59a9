/*
 * Shows a help page with two tabs, help and about, over the menu background, plus a return button
 * to the main menu. The tab buttons call setState, which stores curState for paint to pick the
 * centred picture and swaps each tab button's image so the two states look different. loadRes
 * builds the buttons before calling setState with Data.helpState, since setState changes their
 * images; it also starts the looping menu music that hideNotify and showNotify pause and resume.
 */
package com.obvitix.darkfire.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.tools.AudioTools;

public class Help extends StandardScreen{
	private Image groundImg;
	private Image about0;
	private Image about1;
	private Image help0;
	private Image help1;
	private Image aboutImg;
	private Image helpImg;
	private Image buttonBlock;
	private Image returnImg;
	private Button button_about;
	private Button button_help;
	private Button button_return;
	
	public static final int STATE_HELP = 0;
	public static final int STATE_ABOUT = 1;
	 
	private int curState = STATE_HELP;
	private int helpF = 0;
	 
	public Help() {
		 
	}

	@Override
	public void logic() {
		button_return.tick();
		// Returning sets the inherited clear flag and hands a new MainMenu to the screen manager;
		// the tab buttons are still ticked in the same call.
		if (button_return.isAction) {
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new MainMenu());
		}  
		button_about.tick();
		if(button_about.isAction){
			setState(STATE_ABOUT);
		}
		button_help.tick();
		if(button_help.isAction){
			setState(STATE_HELP);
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
		// The tab strip is drawn before its buttons and the page picture, and the return button
		// last, so it stays on top.
		gl.drawImage(buttonBlock, 400, 0, 4112);
		button_about.draw(gl);
		button_help.draw(gl);
		switch(curState){
		case STATE_HELP:
			gl.drawImage(helpImg, 400, 260, 65552);
			break;
		case STATE_ABOUT:
			gl.drawImage(aboutImg, 400, 260, 65552);
			break;
		}
		button_return.draw(gl);
		
	}

	@Override
	public void loadRes() {
		buttonBlock = GlTools.createImage("ChooseLevel/DifficultyBlock.png");
		help0 = GlTools.createImage("Help/Help0.png");
		help1 = GlTools.createImage("Help/Help1.png");
		about0 = GlTools.createImage("Help/About0.png");
		about1 = GlTools.createImage("Help/About1.png");
		groundImg = GlTools.createImage("MainMenu/MenuGround.png");
		helpImg = GlTools.createImage("Help/Help.png");
		aboutImg = GlTools.createImage("Help/About.png");
		returnImg = GlTools.createImage("ChooseLevel/Return.png");
		button_help = new Button(help0, 325, 30, 65552);
		button_about = new Button(about0, 475, 30, 65552);
		button_return = new Button(returnImg, 750, 50, 65552);
		AudioTools.playMusic("Music/MainMenu.mp3",true);
		AudioTools.createSound("Sound/Btn.mp3");
		// Must follow the Button construction above, because setState calls setImg on both tab
		// buttons.
		setState(Data.helpState);
		Data.curState =7;
	}

	@Override
	public void releaseRes() {
		System.out.println("清除帮助");
		buttonBlock.destroy();
		buttonBlock = null;
		help0.destroy();
		help0 = null;
		help1.destroy();
		help1 = null;
		about0.destroy();
		about0=null;
		about1.destroy();
		about1=null;
		groundImg.destroy();
		groundImg = null;
		helpImg.destroy();
		helpImg = null;
		aboutImg.destroy();
		aboutImg = null;
		returnImg.destroy();
		returnImg = null;
		button_return.destroy();
		button_return = null;
		// Besides the images, the menu music and button sound started or registered in loadRes are
		// released here.
		AudioTools.destroyMusic("Music/MainMenu.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");
	}

	 public void setState(int state){
			curState=state;
			switch(curState){
			case STATE_HELP:
				button_about.setImg(0, about1);
				button_help.setImg(0, help0);
				break;
			case STATE_ABOUT:
				button_about.setImg(0, about0);
				button_help.setImg(0, help1);
				break;
			}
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
