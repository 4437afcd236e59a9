/*
 * Runs the game's main menu: loadRes loads the images, sounds and eight buttons, logic polls the
 * buttons each tick, and paint draws an intro before the full menu. The intro state lives in
 * paint, not logic: the title halves slide together over five frames, then the start image grows
 * over twenty frames. logic ignores input until paint has finished the start animation. While
 * Data.isCasino is set, both logic and paint hand off to Data.screenCasino, which initAll creates.
 * releaseRes destroys everything loadRes created.
 */
package com.obvitix.darkfire.screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.pyy.MathFP;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.DeviceConfig;

public class MainMenu extends StandardScreen{
	private Button button_startGame;
	private Button button_moreGame;
	private Button button_U_LT;
	private Button button_music;
	private Button button_shop;
	private Button button_help;
	private Button button_about;
	private Button button_casino;
	private Image menuGround;
	private Image mainName1;
	private Image mainName2;
	private Image mainEyes;
	private Image startGame;
	private Image startGame1;
	private Image startGame2;
	private Image moreGame;
	private Image u_LT;
	private Image musicOpen;
	private Image musicClose;
	private Image shopImg;
	private Image shopImg2;
	private Image helpImg;
	private Image aboutImg;
	private Image casino;
	private Image starImg;
	/**
	 * startGameX, startGameY and startScial are parallel 20-entry per-frame tables indexed by
	 * curStartIndex; the scale rises from 0.04 to 1.00 by index 17 and then holds.
	 */
	private int[] startGameX = {400,400,400,400,400,400,400,400,400,400,400,400,400,400,400,
			400,400,400,400,400};
	private int[] startGameY = {227,228,228,229,229,230,232,235,239,244,250,257,265,274,284,
			295,289,284,290,290};
	private float[] startScial = {0.04f,0.05f,0.06f,0.07f,0.08f,0.09f,0.10f,0.12f,0.15f,
			0.19f,0.24f,0.30f,0.37f,0.45f,0.56f,0.69f,0.84f,1.00f,1.00f,1.00f};
	/**
	 * Advanced only in paint; logic treats reaching the last index (19) as the end of the intro.
	 */
	private int curStartIndex = 0;//当前已完成显示的start位置
	private int startEffectDelay;
	/**
	 * Once the start image has settled, this rises by 85 per frame (0, 85, 170, 255) and is
	 * clamped at 255.
	 */
	private int alphaButton = 0;//按钮alpha值
	private int curNameIndex = 0;//当前已完成显示的name位置
	/**
	 * Only the length (5) of nameScial is used, as the bound for curNameIndex. nameSetX is the
	 * left half's x, and the right half is mirrored at 800 - x: index 0 gives 40 and 760, and
	 * index 4 gives 400 for both.
	 */
	private float[] nameScial = {2.0f,1.9f,1.7f,1.4f,1.0f};
	private int[] nameSetX = {40,85,155,260,400};
	/**
	 * The five stars share an index across the star arrays: starX/starY is the current position,
	 * firstStarX/firstStarY the reset position and tarArrX/tarArrY the target.
	 */
	private int[] starX = {900,700,1000,750,950};
	private int[] starY = {560,534,420,550,435};
	private int[] firstStarX = {620,740,890,920,950};
	private int[] firstStarY = {570,600,590,395,475};
	private float[] starSpeed = {20,22,24,22,20};
	private float[] scial = {1,1,1,1,1};//star的缩放
	private float[] firstSpeed = {18,20,21,19,22};
	private float[] firstScial = {1.0f,1.1f,1.2f,1.1f,1.2f};
	private int[] curStarTime = new int[5];
	/**
	 * This is the number of frames a star waits after a reset before it moves; each reset sets it
	 * to 30 plus Util.getRandom(-4, 4).
	 */
	private int[] maxStarTime = {30,60,90,120,150};
	private int[] tarArrX = {440,450,450,450,460};
	private int[] tarArrY = {160,165,160,155,160};
	private int[] angle1 = new int[5];
	private int[] angle2 = new int[5];
	private int eyesAlpha = 255;
	private int eyesDelay = 0;
	private boolean isOver = false;
	
	private int count = 0;
	
	@Override
	public void initAll(){
		super.initAll();
		Data.screenCasino = new Casino();
		Data.screenCasino.initAll();
		Data.isCasino = false;
		Data.curState = 0;
	}
	
	@Override
	public void logic(){
		logicStar();
		// No menu input is handled until paint has stepped curStartIndex to its last entry.
		if(curStartIndex < startGameY.length - 1){
			return;
		}
		// While the overlay is open, only the overlay gets logic, so menu buttons under it cannot
		// fire.
		if(Data.isCasino){ //餐厅处理逻辑
			Data.screenCasino.logic();
			return;
		}
		button_startGame.tick();
		if(button_startGame.isAction){
			//点击过后 杀死所有绘画
			m_bIsClearAll = true;
			Util.resetKey();
			// The screen switch is requested first, and then the interstitial ad is shown.
			MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
			MainActivity.getInstance().showInterstitialAd();
			return;
		}
		button_moreGame.tick();
		if(button_moreGame.isAction){
			Uri uri = Uri.parse ("https://twitter.com/example_dev");
			Intent intent = new Intent ("android.intent.action.VIEW", uri);
			MainActivity.getInstance().startActivity (intent);
			Util.resetKey();
			return;
		}
		button_U_LT.tick();
		if(button_U_LT.isAction){
			Util.resetKey();
			// The exit is requested through a message to MainActivity. There is no return here, so
			// the later buttons are still ticked in this call.
			Message msg = new Message();
			msg.what = MainActivity.MSG_EXIT;
			MainActivity.sendMessage(msg);
		}
		button_music.tick();
		if(button_music.isAction){
			// This passes the inverse of the current setting. The check below reads
			// DeviceConfig.AUDIO again, so it sees the value after audioOnOff has run.
			AudioTools.audioOnOff(!DeviceConfig.AUDIO);
			if(!DeviceConfig.AUDIO){
				AudioTools.pauseMusic("Music/MainMenu.mp3");
			}else{
				AudioTools.playMusic("Music/MainMenu.mp3", true);
			}
			Util.resetKey();
			return;
		}
		button_shop.tick();
		if(button_shop.isAction){
			Util.resetKey();
			Message msg = new Message();
			msg.what = MainActivity.MSG_FREE_COINGS;
			MainActivity.sendMessage(msg);
			return;
		}
		button_help.tick();
		if(button_help.isAction){
			m_bIsClearAll = true;
			// Help and About open the same Help screen; Data.helpState 0 or 1 tells it which page
			// to show.
			Data.helpState = 0;
			MainActivity.getScrMgr().setCurrentScreen(new Help());
			Util.resetKey();
			return;
		}
		button_about.tick();
		if(button_about.isAction){
			m_bIsClearAll = true;
			Data.helpState = 1;
			MainActivity.getScrMgr().setCurrentScreen(new Help());
			Util.resetKey();
			return;
		}
		button_casino.tick();
		if(button_casino.isAction){
			// The casino opens as an overlay inside this screen, and initVariable resets its state
			// on each opening.
			Data.isCasino = true;
			((Casino)(Data.screenCasino)).initVariable();
			Util.resetKey();
			return;
		}
	}

	@Override
	public void paint(GraphicsGL g) {
		
		// This frame counter drives the shop-icon swap and wraps to 0 before it can reach int
		// overflow.
		count++;
		if(count > 999999999){
			count = 0;
		}
		g.drawImage(menuGround, 0, 0, 4097);
		g.drawImage(mainName1, nameSetX[curNameIndex], 100, 65792);
		g.drawImage(mainName2, 800-nameSetX[curNameIndex], 100, 65537);
		// While the title is sliding, paint stops after the title. The concussion effect is opened
		// once, on the frame the index reaches its last value.
		if(curNameIndex < nameScial.length - 1){
			curNameIndex++;
			if(curNameIndex == nameScial.length - 1){
				MainActivity.getScrMgr().openConcussionScreen();
			}
			return;
		}
		//眼睛闪烁
		g.setAlpha(eyesAlpha);
		g.drawImage(mainEyes, 264, 274, 65552);
		// Alpha is restored so that later draws are not faded with the eyes.
		g.setAlpha(255);
		// Starting from 255 and losing 10 per frame, the alpha is clamped to 0 on the 26th frame.
		// eyesDelay then counts 31 frames at 0 before isOver is set, and in that same frame the
		// block below starts the re-open steps of 153, then 204, then 255, one frame each, reusing
		// eyesDelay 0 to 2.
		eyesAlpha = eyesAlpha - 10;
		if(eyesAlpha <= 0){
			eyesAlpha = 0;
			eyesDelay++;
			if(eyesDelay > 30){
				eyesDelay = 0;
				isOver = true;
			}
		}
		if(isOver){
			if(eyesDelay == 0){
				eyesDelay = 1;
				eyesAlpha = 153;
			}else if(eyesDelay == 1){
				eyesDelay = 2;
				eyesAlpha = 204;
			}else if(eyesDelay == 2){
				isOver = false;
				eyesDelay = 0;
				eyesAlpha = 255;
			}
		}
		g.drawRegion(startGame, startGameX[curStartIndex], startGameY[curStartIndex] + 40, false, 0, startScial[curStartIndex]);
		// During the intro, each frame advances the table index and returns before any button is
		// drawn. It also resets the fade-in counters, so the fade starts only after the last
		// entry.
		if(curStartIndex < startGameY.length-1){
			curStartIndex++;
			startEffectDelay = 0;
			alphaButton = 0;
			return;
		}
		// The start button is drawn at alpha 255. The other buttons get alpha 0 for two frames and
		// then 0, 85, 170 and 255 on successive frames.
		startEffectDelay++;
		button_startGame.draw(g);
		if(startEffectDelay > 1){
			g.setAlpha(alphaButton);
			alphaButton += 85;
			if(alphaButton >= 255){
				alphaButton = 255;
			}
		}else{
			g.setAlpha(0);
		}
		button_moreGame.draw(g);
		button_U_LT.draw(g);
		// The music icon is reselected every frame from DeviceConfig.AUDIO, so it follows toggles
		// made in logic.
		if(DeviceConfig.AUDIO){
			button_music.setImg(0, musicOpen);
		}else{
			button_music.setImg(0, musicClose);
		}
		button_music.draw(g);
		// With count at 0 to 7 modulo 16 the first image shows, and at 8 to 15 the second.
		if(count % 16 < 8){//每隔8帧变换一次Image
			button_shop.setImg(0, shopImg);
		}else{
			button_shop.setImg(0, shopImg2);
		}
		button_shop.draw(g);
		button_help.draw(g);
		button_about.draw(g);
		button_casino.draw(g);
		g.setAlpha(255);
		// The whole 800x480 area is dimmed with translucent black under the casino, and the colour
		// is reset to white before the overlay paints.
		if(Data.isCasino){//餐厅
			g.setColor(0x91000000);
			g.fillRect(0, 0, 800, 480);
			g.setColor(0xffffffff);
			Data.screenCasino.paint(g);
		}
	}
	
	@Override
	public void loadRes(){
		// Saved data is read first, so the stored audio setting is applied before the menu music
		// starts.
		Data.readData();
		AudioTools.audioOnOff(DeviceConfig.AUDIO);
		menuGround = GlTools.createImage("MainMenu/MainCover.png");
		mainName1 = GlTools.createImage("MainMenu/MainName1.png");
		mainName2 = GlTools.createImage("MainMenu/MainName2.png");
		mainEyes = GlTools.createImage("MainMenu/MainEyes.png");
		startGame = GlTools.createImage("MainMenu/StartGame1.png");
		moreGame = GlTools.createImage("MainMenu/MoreGame.png");
		u_LT = GlTools.createImage("MainMenu/u.png");
		musicOpen = GlTools.createImage("MainMenu/Music0.png");
		musicClose = GlTools.createImage("MainMenu/Music1.png");
		shopImg = GlTools.createImage("MainMenu/Shop.png");
		shopImg2 = GlTools.createImage("MainMenu/Shop2.png");
		helpImg = GlTools.createImage("MainMenu/Help.png");
		aboutImg = GlTools.createImage("MainMenu/About.png");
		casino = GlTools.createImage("MainMenu/Casino/Casino.png");
		starImg = GlTools.createImage("MainMenu/Star.png");
		// The menu uses an 800x480 layout, with the left column at x 45 and the right column at x
		// 755.
		button_startGame = new Button(startGame, 400, 330, 65552);
		button_moreGame = new Button(moreGame, 755, 50, 65552);
		button_U_LT = new Button(u_LT, 755, 120, 65552);
		button_music = new Button(musicOpen, 45, 50, 65552);
		button_shop = new Button(shopImg, 45, 430, 65552);
		button_help = new Button(helpImg, 755, 360, 65552);
		button_about = new Button(aboutImg, 755, 430, 65552);
		button_casino = new Button(casino, 45, 360, 65552);
		AudioTools.playMusic("Music/MainMenu.mp3", true);
		AudioTools.createSound("Sound/Btn.mp3");
		AudioTools.createSound("Sound/Buy.mp3");
		// Resetting curNameIndex replays the title slide whenever the resources are reloaded.
		curNameIndex = 0;
	}
	
	@Override
	public void releaseRes(){
		// Every image and button from loadRes is destroyed and nulled, along with the music and
		// both sounds. After this, paint or logic would dereference null until loadRes runs again.
		System.out.println("开始清除主菜单");
		menuGround.destroy();
		menuGround = null;
		mainName1.destroy();
		mainName1 = null;
		mainName2.destroy();
		mainName2 = null;
		mainEyes.destroy();
		mainEyes = null;
		startGame.destroy();
		startGame = null;
		moreGame.destroy();
		moreGame = null;
		u_LT.destroy();
		u_LT = null;
		button_U_LT.destroy();
		button_U_LT = null;
		musicOpen.destroy();
		musicOpen = null;
		musicClose.destroy();
		musicClose = null;
		shopImg.destroy();
		shopImg = null;
		shopImg2.destroy();
		shopImg2 = null;
		helpImg.destroy();
		helpImg = null;
		aboutImg.destroy();
		aboutImg = null;
		starImg.destroy();
		starImg = null;
		casino.destroy();
		casino = null;
		button_startGame.destroy();
		button_startGame = null;
		button_moreGame.destroy();
		button_moreGame = null;
		button_music.destroy();
		button_music = null;
		button_shop.destroy();
		button_shop = null;
		button_help.destroy();
		button_help = null;
		button_about.destroy();
		button_about = null;
		button_casino.destroy();
		button_casino = null;
		AudioTools.destroyMusic("Music/MainMenu.mp3");
		AudioTools.destroySound("Sound/Buy.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");
	}
	
	@Override
	public void hideNotify(){
		// Pausing on hide pairs with the looping restart in showNotify.
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}
	
	@Override
	public void showNotify(){
		AudioTools.playMusic("Music/MainMenu.mp3", true);
	}

	@Override
	public void onKey(KeyEvent event) {

	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		
	}
	
	private void drawStar(GraphicsGL g){
		for(int i = 0; i < starX.length;i++){
			GlTools.drawRegion(g, starImg, starX[i], starY[i], false, angle2[i], scial[i]);
		}
	}
	
	/**
	 * Per star, the scale and speed are proportional to the height above y 140 within a 340-pixel
	 * band. For example, starY 310 gives temp 170, so scale and speed are half of their first
	 * values, while 480 or more gives the full values. A star resets when its speed drops below 1
	 * or it comes within 30 pixels of its target's y.
	 */
	private void logicStar(){
		for(int i = 0; i < starX.length;i++){
			curStarTime[i]++;
			int temp = starY[i] - 140;
			if(temp >= 340){
				//不是初始状态
				scial[i] = firstScial[i];
				starSpeed[i] = firstSpeed[i];
			}else{//初始状态
				scial[i] = firstScial[i] * temp / 340.0f;
				starSpeed[i] = firstSpeed[i] * temp / 340.0f;
			}
			if(starSpeed[i] < 1 || starY[i] < tarArrY[i] + 30){//速度过慢或已到达目标时重置
				starX[i] = firstStarX[i];
				starY[i] = firstStarY[i];
				curStarTime[i] = 0;
				maxStarTime[i] = 30 + Util.getRandom(-4, 4);
				return;
			}
			if(curStarTime[i] < maxStarTime[i]){
				continue;
			}
			float offX = starX[i] - tarArrX[i];
			float offY = starY[i] - tarArrY[i];
			// k is the distance reported by Util.getDistance divided by the speed, so each axis
			// moves by its offset divided by k. The int compound assignment truncates the result.
			float k = Util.getDistance(starX[i]-tarArrX[i], starY[i]-tarArrY[i]) / starSpeed[i];
			starX[i] -= offX / k;
			starY[i] -= offY / k; 
			// The heading toward the target comes from MathFP.myActTan. angle2, which is 90 minus
			// it, is the rotation that drawStar passes to GlTools.drawRegion.
			angle1[i] = MathFP.myActTan(tarArrY[i]-starY[i], tarArrX[i]-starX[i]);
			if(i == 0){
				angle2[i] = 90 - angle1[i];
			}else if(i == 1){
				angle2[i] = 90 - angle1[i];
			}else if(i == 2){
				angle2[i] = 90 - angle1[i];
			}else if(i == 3){
				angle2[i] = 90 - angle1[i];
			}else if(i == 4){
				angle2[i] = 90 - angle1[i];
			}
		}
	}
}
