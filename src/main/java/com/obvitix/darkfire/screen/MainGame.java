/*
 * Runs the in-level screen. It loads the level's images and sounds, passes touches to the player
 * role in the general state, and draws pause, help, win and lose overlays on top of the GameLogic
 * rendering, chosen by the static blockState. setState pauses or resumes GameLogic, sets
 * Data.curState (4 while playing or paused, 5 on win, 6 on lose) and resets each overlay's
 * animation and counters. Each frame, logic handles the current overlay's buttons and paint draws
 * GameLogic, then the overlay, then at most one guide. releaseRes undoes loadRes and must come
 * after it, because it destroys most objects without null checks.
 */
package com.obvitix.darkfire.screen;

import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameGuide;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.game.GameRole;
import com.obvitix.darkfire.game.GameTools;
import com.obvitix.darkfire.pay.PaySuccess;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.DeviceConfig;

import java.util.Vector;

/**
 * Implements PaySuccess so the pause menu's return button can register this screen with
 * MainActivity and receive the payment result in paySuccess.
 */
public class MainGame extends StandardScreen implements PaySuccess {
	
	//状态
	public static final int STATE_GENERAL = 0;//普通状态（可移动、射击）
	public static final int STATE_PAUSE = 1;//暂停
	public static final int STATE_WIN = 2;//赢
	public static final int STATE_LOSE = 3;//输
	public static final int STATE_HELP = 4;//帮助 
	
	/**
	 * Static, so the value survives releaseRes. Within this class it is written only by setState,
	 * which also keeps GameLogic's pause flag and Data.curState matched to it.
	 */
	public static int blockState;//语句块状态
	/**
	 * Index into Data.blockScial for the overlay's pop-in scale. setState resets it to 0 for
	 * pause, win and lose. Each paint advances it by one until the last entry. The logic handlers
	 * ignore buttons until it reaches Data.blockScial.length - 1.
	 */
	private int blockScialIndex;//语句块弹出动画索引
	private Image pauseBlock;//暂停框
	private Button button_continue ;//继续游戏按钮 
	private Button button_again ;//重新开始按钮 
	private Button button_music ;//音乐开关按钮 
	private Button button_goMainMenu ;//主菜单按钮 
	private Button button_MainMenu ;//返回按钮 
	private Button button_exit ;//退出按钮 
	private Button button_exitHelp ;//退出帮助按钮
	private Image continueGame ;//继续游戏按钮 
	private Image playAgain ;//重新开始按钮 
	private Image musicOpen ;//音乐开关按钮
	private Image musicClose ;//音乐开关按钮
	private Image goMainMenu ;//主菜单按钮 
	private Image MainMenu ;//返回地图按钮 
	private Image exit ;//退出按钮 
	private Image help ;//帮助图片
	private Image exitHelp ;//退出帮助按钮
	
	/**
	 * Public static image tables, filled by loadRes and set to null by releaseRes, so they can be
	 * read only between those two calls.
	 */
	public static Image[] bulletImg ;//子弹图片
	public static Image[] hitImg ;//子弹打中图片
	public static Image[] boomImg ;//子弹爆炸图片
	public static Image lasterBack0 ;//激光背景图片
	public static Image lasterBack1 ;//激光背景图片
	public static Image lasterBack2 ;//激光背景图片
	public static Image lasterBack3 ;//激光背景图片
	
	public static Image[][] enemyImg ;//敌人图片
	public static Image[] enemyBoomImg ;//敌人死亡图片
	public static Image appearImg ;//生成图片
	public static Image disappearImg ;//消亡图片
	public static Image[] splitImg ;//分裂图片
	
	/**
	 * Frame counter. logic increments it except while the first guide blocks play. It wraps to 0
	 * after 999999999 and is reset by initVariable and reStart.
	 */
	public static int count ;//计数
	/**
	 * Distinct enemy kind ids used by the current level, collected in loadRes. isHaveEnemyIndex
	 * checks this list to decide which enemy image sets get loaded.
	 */
	Vector<Integer> vEnemyIndex = new Vector<Integer>();//每小关卡敌人的种类

	/** 子弹飞行总数*/
	public int sumBulletShootNum = 20;
	/** 子弹打中总数*/
	public int sumBulletHitNum = 2;
	/** 子弹爆炸总数*/
	public int sumBuletBoomNum = 6;
	/** 敌人种类总数*/
	public int enemyNum = 17;
	/** 敌人动作总数*/
	public int enemyActionNum = 4;
	
	/**
	 * Snapshot of Data.curBigLevel and Data.curSmallLevel taken in initVariable. getLevelScore
	 * moves Data on to the next level but reads these fields, so they still name the level just
	 * played.
	 */
	public int curBigLevel ;//当前大关卡
	public int curSmallLevel ;//当前小关卡
	private GameLogic m_gl ;//游戏逻辑	
	/**
	 * Assigned in initAll and cleared at the end of releaseRes, so getInstance returns null
	 * outside that window.
	 */
	public static MainGame MAIN_GAME ;//主游戏	

	/**
	 * 返回MainGame单例实体
	 * @return
	 */
	public static MainGame getInstance() {
		return MAIN_GAME;
	}	
	
	/**
	 * 设置语句块状态
	 * @param index
	 */
	public void setState(int index) {
		blockState = index;
		// Util.resetKey runs before every state change, so input state held by Util starts fresh
		// for the new overlay's buttons.
		Util.resetKey();
		switch(blockState) {
		case STATE_GENERAL:
			GameLogic.getInstance().setPause(false);
			// Playing and paused both use curState 4. onKey only acts while it has this value.
			Data.curState = 4;
			break;
		case STATE_PAUSE:
			blockScialIndex = 0;
			GameLogic.getInstance().setPause(true);
			Data.curState = 4;
			break;
		case STATE_WIN://赢
			// countScialIndex drives the pop-in of the score image in paintWin, so it restarts
			// here along with the box animation.
			countScialIndex = 0;
			blockScialIndex = 0;
			//赢的计数
			countScial = 0.0F;
			curPercent = 0;//计算当前赢的百分比
			GameRole gameRole = GameLogic.getGameRole();
			// Remaining HP as a whole percent, using integer division. For example, 73 of 120 HP
			// gives 7300 / 120 = 60.
			maxPercent = gameRole.getCurHp() * 100 / gameRole.getMaxHp();//计算百分比
			// paintWin adds this step once per frame, so the shown percent reaches maxPercent in
			// about nine frames. For 60 the step is about 6.67.
			everyAddPercent = maxPercent / 9.0F;//计算每次循环的差值
			curReward = 0;//计算当前赢的Reward
			// maxReward comes from rewardGold, which getLevelScore sets. getLevelScore must
			// therefore run before setState(STATE_WIN), or the counter shows an earlier amount.
			maxReward = rewardGold;//最大奖励
			everyAddReward = maxReward / 9.0F;//计算每次循环的差值
			GameLogic.getGameSkill().checkSkillOver();
			GameLogic.getInstance().setPause(true);
			Data.curState = 5;
			break;
		case STATE_LOSE://输
			blockScialIndex = 0;
			// Progress is saved before the lose sound and the combo reward check run.
			Data.saveData();
			AudioTools.playSound("Sound/Lose.mp3", 0);
			GameLogic.getGameUi().checkCaromReward();
			GameLogic.getGameSkill().checkSkillOver();
			GameLogic.getInstance().setPause(true);
			Data.curState = 6;
			break;
		}
	}

	/**
	 * 初始化
	 */
	public void initAll() {
		// MAIN_GAME is assigned first, so getInstance returns this screen for the rest of
		// initialization, including GameLogic.initAll.
		MAIN_GAME = this;
		super.initAll();
		m_gl = GameLogic.getInstance();
		m_gl.initAll();
		// Runs after GameLogic.initAll, because setState(STATE_GENERAL) inside it calls
		// GameLogic.getInstance().setPause.
		initVariable();
	}
	
	/**
	 * 初始化变量
	 */
	private void initVariable() {
		curBigLevel = Data.curBigLevel;
		curSmallLevel = Data.curSmallLevel;
		setState(STATE_GENERAL);
		count = 0;
	}
	
	/**
	 * 触屏事件
	 */
	public void onTouchEvent(MotionEvent event) {
		//引导
		GameGuide gameGuide = GameGuide.getGameGuide();
		// While the first guide is at step 2, touches are swallowed. paint keeps forcing step 2
		// until guideState[GameGuide.GUIDE_GAME_PLOT_0] is set.
		if(gameGuide.guideState[GameGuide.GUIDE_GAME_PLOT_0] == GameGuide.STATE_GUIDE_NOT_YET && gameGuide.getStep() == GameGuide.GUIDE_GAME_PLOT_0) {
			return;//第一次引导时不对屏幕点击事件响应
		}
		// While isPlot reports a story plot for this level (anything but -1), touches are not
		// passed on.
		if(gameGuide.isPlot(curBigLevel,curSmallLevel) != -1 )//检查剧情 
			return;
		// Only the general state forwards touches to the role. The overlays read their buttons
		// through Button.tick in logic instead.
		switch (blockState) {
		case STATE_GENERAL:
			GameLogic.getGameRole().onTouchEvent(event);
			break;
		}
	}
	
	public void onKey(KeyEvent event) {
		System.out.println("menu暂停");
		// The key only acts while curState is 4. It only pauses if GameLogic is not already
		// paused, so a second press does not restart the pause box animation.
		if(Data.curState != 4) {
			return;
		}
		if (!GameLogic.getInstance().isPause()) {
			System.out.println("menu暂停2");
			setState(STATE_PAUSE);
			GameLogic.getInstance().setPause(true);
		}
	}

	/**
	 * 逻辑
	 */
	public void logic() {
		GameGuide gameGuide = GameGuide.getGameGuide();
		// Same guard as in onTouchEvent. While the first guide waits, count does not advance and
		// no overlay logic runs.
		if(gameGuide.guideState[GameGuide.GUIDE_GAME_PLOT_0] == GameGuide.STATE_GUIDE_NOT_YET && gameGuide.getStep() == GameGuide.GUIDE_GAME_PLOT_0) {
			return;//第一次引导时不执行逻辑
		}
		count++;
		if(count > 999999999) {
			count = 0;
		}
		switch (blockState) {
		// Nothing to do here while playing; only the overlays have logic in this method.
		case STATE_GENERAL://普通状态
			
			break;
		case STATE_PAUSE://暂停状态
			logicPause();
			break;
		case STATE_WIN://赢
			logicWin();
			break;
		case STATE_LOSE://输
			logicLose();
			break;
		case STATE_HELP://帮助
			logicHelp();
			break;
		}
	}
	
	/**
	 * 帮助
	 */
	private void logicHelp() {
		// Closing help returns straight to the general state, which also unpauses GameLogic, even
		// though help is opened from the pause menu.
		button_exitHelp.tick();
		if(button_exitHelp.isAction) {
			Util.resetKey();
			setState(STATE_GENERAL);
		}
	}

	/**
	 * 描画
	 */
	public void paint(GraphicsGL gl) {
		// GameLogic paints first so the overlay and any guide are drawn over the game scene.
		m_gl.paint(gl);
		switch (blockState) {
		case STATE_GENERAL://普通状态
			break;
		case STATE_PAUSE://描画暂停
			paintPause(gl);
			break;
		case STATE_WIN://描画赢
			paintWin(gl);
			break;
		case STATE_LOSE://描画输
			paintLose(gl);
			break;
		case STATE_HELP://描画帮助
			paintHelp(gl);
			break;
		}
		GameGuide gameGuide = GameGuide.getGameGuide();
		// Guide priority chain: the first guide is forced until it completes, then a level plot,
		// then the attack guide, the skill guide, the gun choice guide, and finally gun tips. Only
		// the first match paints in a frame.
		if(gameGuide.guideState[GameGuide.GUIDE_GAME_PLOT_0] == GameGuide.STATE_GUIDE_NOT_YET) {
			gameGuide.setStep(GameGuide.GUIDE_GAME_PLOT_0);//第一次引导
			gameGuide.paint(gl);
		} else if(gameGuide.isPlot(curBigLevel,curSmallLevel) != -1) {//检查剧情 
			gameGuide.paint(gl);
		} else if(gameGuide.guideState[GameGuide.GUIDE_GAME_ATK] == GameGuide.STATE_GUIDE_NOT_YET) {//技能
			gameGuide.setStep(GameGuide.GUIDE_GAME_ATK);	
			gameGuide.paint(gl);
		} else if(gameGuide.isGuideSkill()) {
			gameGuide.setStep(GameGuide.GUIDE_GAME_SKILL);	
			gameGuide.paint(gl);
		} else if(gameGuide.isGuideChooseGun() ) {
			gameGuide.setStep(GameGuide.GUIDE_CHOOSE_GUN);	
			gameGuide.paint(gl);
		} else if(gameGuide.getStep() == GameGuide.GUIDE_GUN_TIPS && gameGuide.guideState[GameGuide.GUIDE_GUN_TIPS] == GameGuide.STATE_GUIDE_NOT_YET) {
			gameGuide.paint(gl);
		} 
	}
	
	/**
	 * 帮助
	 * @param gl
	 */
	private void paintHelp(GraphicsGL gl) {
		// Fills the 800 by 480 area with a colour before drawing the help image and its exit
		// button, then sets the colour back to opaque white for later draws.
		gl.setColor(0x91000000);
		gl.fillRect(0, 0, 800, 480);
		gl.setColor(0xffffffff);
		gl.drawImage(help, 400, 260, 65552);
		button_exitHelp.draw(gl);
	}
	
	/**
	 * 读取资源
	 */
	public void loadRes() {
		// The arrays are sized from the totals, but bulletImg gets an image only for equipped guns
		// (entries of -1 in Data.CUR_ROLE_GUNS are skipped) plus the last two slots. Gun ids must
		// therefore be below sumBulletShootNum, and the other slots stay null.
		bulletImg = new Image[sumBulletShootNum];
		hitImg = new Image[sumBulletHitNum];
		boomImg = new Image[sumBuletBoomNum];
		//读取子弹图片
		for(int i = 0; i < Data.CUR_ROLE_GUNS.length; i++) {
			if(Data.CUR_ROLE_GUNS[i] != -1) {
				bulletImg[Data.CUR_ROLE_GUNS[i]] = GlTools.createImage(
						"MainGame/Bullet/Bullet" + String.valueOf(Data.CUR_ROLE_GUNS[i]) + ".png");
			}
		}
		// With sumBulletShootNum at 20, this loads Bullet18.png and Bullet19.png whatever guns are
		// equipped.
		bulletImg[sumBulletShootNum - 2] = GlTools.createImage(
				"MainGame/Bullet/Bullet" + String.valueOf(sumBulletShootNum - 2) + ".png");
		bulletImg[sumBulletShootNum - 1] = GlTools.createImage(
				"MainGame/Bullet/Bullet" + String.valueOf(sumBulletShootNum - 1) + ".png");
		
		//读取子弹打中图片
		for(int i = 0; i < hitImg.length; i++) {
			hitImg[i] = GlTools.createImage(
					"MainGame/Bullet/BulletHit" + String.valueOf(i) + ".png");
		}
		//读取子弹爆炸图片
		for(int i = 0; i < boomImg.length; i++) {
			boomImg[i] = GlTools.createImage(
					"MainGame/Bullet/BulletBoom" + String.valueOf(i) + ".png");
		}						
		//读取激光背景图片
		lasterBack0 = GlTools.createImage(
				"MainGame/Bullet/LasterBack0.png");	
		lasterBack1 = GlTools.createImage(
				"MainGame/Bullet/LasterBack1.png");	
		lasterBack2 = GlTools.createImage(
				"MainGame/Bullet/LasterBack2.png");	
		lasterBack3 = GlTools.createImage(
				"MainGame/Bullet/LasterBack3.png");				
		
		//读取敌人图片
		//第一步判断每种关卡敌人的种类
		int levelIndex = Data.curBigLevel * 6 + Data.curSmallLevel;
		for(int row = 0; row < Data.allLevelEnemyData[levelIndex].length; row++) {
			// Each row is read in pairs from column 8 to 21, seven pairs in all. The even column
			// holds an enemy kind, and the kind is recorded only when the value after it is above
			// 0 and the kind is not already listed.
			for(int i = 8; i < 22; i+=2) {
				if(Data.allLevelEnemyData[levelIndex][row][i + 1] > 0) {
					if(!isHaveEnemyIndex(Data.allLevelEnemyData[levelIndex][row][i])) {
						vEnemyIndex.add(Data.allLevelEnemyData[levelIndex][row][i]);
					}
				}
			}
		}
		for(int i = 0; i < vEnemyIndex.size(); i++) {
		}
		
		//读取敌人图片
		enemyImg = new Image[enemyNum][enemyActionNum];
		for(int i = 0; i < enemyImg.length; i++) {
			if(!isHaveEnemyIndex(i)) {
				continue;
			}
			//左移动
			enemyImg[i][0] = GlTools.createImage("MainGame/Enemy/Enemy" 
					+ String.valueOf(Data.ENEMY_RES_INDEX[i]) + "LeftMove.png");
			//下移动
			enemyImg[i][1] = GlTools.createImage("MainGame/Enemy/Enemy" 
					+ String.valueOf(Data.ENEMY_RES_INDEX[i]) + "DownMove.png");
			//左攻击
			enemyImg[i][2] = GlTools.createImage("MainGame/Enemy/Enemy" 
					+ String.valueOf(Data.ENEMY_RES_INDEX[i]) + "LeftAtk.png");
			//下攻击
			enemyImg[i][3] = GlTools.createImage("MainGame/Enemy/Enemy" 
					+ String.valueOf(Data.ENEMY_RES_INDEX[i]) + "DownAtk.png");
		}		
		//读取敌人死亡图片
		enemyBoomImg = new Image[Data.ENEMY_DIE_FRAME.length];
		// One death frame image is loaded per entry of Data.ENEMY_DIE_FRAME.
		for(int i = 0; i < enemyBoomImg.length; i++) {
			enemyBoomImg[i] = GlTools.createImage("MainGame/Enemy/Die" 
					+ String.valueOf(i) + ".png");
		}
		//出现和消亡
		appearImg = GlTools.createImage("MainGame/Enemy/Appear.png");
		disappearImg = GlTools.createImage("MainGame/Enemy/Disappear.png");
		//读取分裂图片
		splitImg = new Image[9];
		for(int i = 0; i < splitImg.length; i++) {
			splitImg[i] = GlTools.createImage("MainGame/Enemy/Split" 
					+ String.valueOf(i) + ".png");
		}						
		//读取暂停图片
		pauseBlock = GlTools.createImage(
				"MainGame/Ui/Pause/PauseBlock.png");
		continueGame = GlTools.createImage(
				"MainGame/Ui/Pause/ContinueGame.png");
		playAgain = GlTools.createImage(
				"MainGame/Ui/Pause/PlayAgain.png");
		musicClose = GlTools.createImage(
				"MainGame/Ui/Pause/MusicClose.png");
		musicOpen = GlTools.createImage(
				"MainGame/Ui/Pause/MusicOpen.png");
		goMainMenu = GlTools.createImage(
				"MainGame/Ui/Pause/GoMainMenu.png");
		MainMenu = GlTools.createImage(
				"MainGame/Ui/Pause/return.png");
		exit = GlTools.createImage(
				"MainGame/Ui/Pause/exit.png");	
		//帮助
		help = GlTools.createImage("Help/Help.png");
		exitHelp = GlTools.createImage("ChooseLevel/Return.png");
		//读取暂停按钮
		button_continue = new Button(continueGame, 400, 118, 65552);
		button_again = new Button(playAgain, 400, 168, 65552);
		button_music = new Button(musicClose, 400, 218, 65552);
		button_goMainMenu = new Button(goMainMenu, 400, 268, 65552);
		button_MainMenu = new Button(MainMenu, 400, 318, 65552);
		button_exit = new Button(exit, 400, 368, 65552);	
		button_exitHelp = new Button(exitHelp, 750, 50, 65552);	
		//读取输图片
		loseBlock = MainActivity.getScrMgr().getShopScreen().bigBlock;
		lose = GlTools.createImage(
					"MainGame/Ui/Result/Lose.png");
		loseString = GlTools.createImage(
					"MainGame/Ui/Result/LoseString.png");
		rePlay = GlTools.createImage(
				"MainGame/Ui/Result/RePlay.png");
		chooseLevel = GlTools.createImage(
				"MainGame/Ui/Result/ChooseLevel.png");
		reLife = GlTools.createImage(
				"MainGame/Ui/Result/ReLife.png");
		button_rePlay = new Button(rePlay, 210, 364, 65552);
		button_chooseLevel = new Button(chooseLevel, 400, 364, 65552);
		button_reLife = new Button(reLife, 590, 364, 65552);
		//读取赢的资源
		winBlock = MainActivity.getScrMgr().getShopScreen().bigBlock;
		win = GlTools.createImage(
				"MainGame/Ui/Result/Win.png");
		hpBlock = GlTools.createImage(
				"MainGame/Ui/Result/HpBlock.png");
		rewardBlock = GlTools.createImage(
				"MainGame/Ui/Result/RewardBlock.png");
		rewardNum = GlTools.createImage(
				"MainGame/Ui/Result/RewardNum.png");
		count_3 = GlTools.createImage(
				"MainGame/Ui/Result/Count_3.png");
		count_2 = GlTools.createImage(
				"MainGame/Ui/Result/Count_2.png");
		count_1 = GlTools.createImage(
				"MainGame/Ui/Result/Count_1.png");
		print = GlTools.createImage(
				"MainGame/Ui/Result/Print.png");
		continueGame2 = GlTools.createImage(
				"MainGame/Ui/Result/ContinueGame.png");
		chooseLevel1 = GlTools.createImage(
				"MainGame/Ui/Result/ChooseLevel1.png");
		button_chooseLevel1 = new Button(chooseLevel1, 400, 364, 65552);
		//读取音乐
		Data.musicIndex = 0;
		if ( Data.musicIndex == 0) {
			AudioTools.playMusic("Music/MainGame0.mp3", true);
		} else {
			AudioTools.playMusic("Music/MainGame0.mp3", true);
		}
		AudioTools.playMusic("Music/MainGame0.mp3", true);			
		//读取音效
		AudioTools.createSound("Sound/Gun0.ogg");
		AudioTools.createSound("Sound/Gun1.mp3");
		AudioTools.createSound("Sound/Gun2.mp3");
		AudioTools.createSound("Sound/Gun3.mp3");
		AudioTools.createSound("Sound/HitLaster.mp3");
		AudioTools.createSound("Sound/HitRocket.mp3");
		AudioTools.createSound("Sound/HitNormal.mp3");
		AudioTools.createSound("Sound/ChooseGun.mp3");
		AudioTools.createSound("Sound/Die_Normal.mp3");
		AudioTools.createSound("Sound/Die_Boom.mp3");
		AudioTools.createSound("Sound/Skill_Bombsavagely.mp3");
		AudioTools.createSound("Sound/Skill_Lightning.mp3");
		AudioTools.createSound("Sound/Skill_Radar.mp3");
		AudioTools.createSound("Sound/Skill_Shield.mp3");
		AudioTools.createSound("Sound/Win.mp3");
		AudioTools.createSound("Sound/Lose.mp3");
		AudioTools.createSound("Sound/Buy.mp3");
		AudioTools.createSound("Sound/Btn.mp3");
		System.out.println("主游戏资源加载结束 isDrawLoading = false");
		// Clearing Data.isDrawLoading and Data.loadDelay at the very end marks the level's
		// resources as fully loaded.
		Data.isDrawLoading = false;
		Data.loadDelay = 0;
	}

	/**
	 * 释放资源
	 */
	public void releaseRes() {
		System.out.println("清除子弹敌人");
		//清除所有子弹图片
		for(int i = 0; i < bulletImg.length; i++) {
			if(bulletImg[i] != null) {
				bulletImg[i].destroy();
				bulletImg[i] = null;
			}
		}
		bulletImg = null;
		//清除子弹打中图片
		for(int i = 0; i < hitImg.length; i++) {
			hitImg[i].destroy();
			hitImg[i] = null;
		}
		hitImg = null;	
		//清除子弹爆炸图片
		for(int i = 0; i < boomImg.length; i++) {
			boomImg[i].destroy();
			boomImg[i] = null;
		}
		boomImg = null;	
		//激光背景图片
		lasterBack0.destroy();
		lasterBack0 = null;
		lasterBack1.destroy();
		lasterBack1 = null;
		lasterBack2.destroy();
		lasterBack2 = null;
		lasterBack3.destroy();
		lasterBack3 = null;
		//清除敌人图片
		for(int i = 0; i < enemyImg.length; i++) {
			for(int j = 0; j < enemyImg[i].length; j++) {
				if(enemyImg[i][j] != null) {
					enemyImg[i][j].destroy();
					enemyImg[i][j] = null;
				}
			}
			enemyImg[i] = null;
		}
		enemyImg = null;	
		//清除敌人死亡和出现图片
		for(int i = 0; i < enemyBoomImg.length; i++) {
			enemyBoomImg[i].destroy();
			enemyBoomImg[i] = null;
		}
		enemyBoomImg = null;	
		disappearImg.destroy();
		disappearImg = null;
		appearImg.destroy();
		appearImg = null;
		//清除分裂图片
		if(splitImg != null) {
			for(int i = 0; i < splitImg.length; i++) {
				splitImg[i].destroy();
				splitImg[i] = null;
			}
			splitImg = null;
		}
		//清除暂停图片
		pauseBlock.destroy();
		pauseBlock = null;
		continueGame.destroy();
		continueGame = null;
		playAgain.destroy();
		playAgain = null;
		musicClose.destroy();
		musicClose =null;
		musicOpen.destroy();
		musicOpen =null;
		goMainMenu.destroy();
		goMainMenu = null;
		MainMenu.destroy();
		MainMenu = null;
		exit.destroy();
		exit = null;
		//帮助
		help.destroy();
		help = null;
		exitHelp.destroy();
		exitHelp = null;
		//清除暂停按钮
		button_continue.destroy();
		button_continue = null;
		button_again.destroy();
		button_again = null;
		button_music.destroy();
		button_music = null;
		button_goMainMenu.destroy();
		button_goMainMenu = null;
		button_MainMenu.destroy();
		button_MainMenu = null;
		button_exit.destroy();
		button_exit = null;	
		button_exitHelp.destroy();
		button_exitHelp = null;
		//清除输图片
		lose.destroy();
		lose = null;
		loseString.destroy();
		loseString = null;
		rePlay.destroy();
		rePlay = null;
		chooseLevel.destroy();
		chooseLevel = null;
		reLife.destroy();
		reLife = null;
		button_rePlay.destroy();
		button_rePlay = null;
		button_chooseLevel.destroy();
		button_chooseLevel = null;
		button_reLife.destroy();
		button_reLife = null;
		//清除赢的图片
		win.destroy();
		win = null;
		hpBlock.destroy();
		hpBlock = null;
		rewardBlock.destroy();
		rewardBlock = null;
		rewardNum.destroy();
		rewardNum = null;
		count_3.destroy();
		count_3 = null;
		count_2.destroy();
		count_2 = null;
		count_1.destroy();
		count_1 = null;
		print.destroy();
		print = null;
		continueGame2.destroy();
		continueGame2 = null;
		chooseLevel1.destroy();
		chooseLevel1 = null;
		button_chooseLevel1.destroy();
		button_chooseLevel1 = null;
		//清除音乐
		AudioTools.destroyMusic("Music/MainGame0.mp3");	
		AudioTools.destroyMusic("Music/MainGame0.mp3");		
		//清除音效
		AudioTools.destroySound("Sound/Gun0.ogg");
		AudioTools.destroySound("Sound/Gun1.mp3");
		AudioTools.destroySound("Sound/Gun2.mp3");
		AudioTools.destroySound("Sound/Gun3.mp3");
		AudioTools.destroySound("Sound/HitNormal.mp3");
		AudioTools.destroySound("Sound/HitLaster.mp3");
		AudioTools.destroySound("Sound/HitRocket.mp3");
		AudioTools.destroySound("Sound/ChooseGun.mp3");
		AudioTools.destroySound("Sound/Die_Normal.mp3");
		AudioTools.destroySound("Sound/Die_Boom.mp3");
		AudioTools.destroySound("Sound/Skill_Bombsavagely.mp3");
		AudioTools.destroySound("Sound/Skill_Lightning.mp3");
		AudioTools.destroySound("Sound/Skill_Radar.mp3");
		AudioTools.destroySound("Sound/Skill_Shield.mp3");
		AudioTools.destroySound("Sound/Win.mp3");
		AudioTools.destroySound("Sound/Lose.mp3");
		AudioTools.destroySound("Sound/Buy.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");
		// Cleared last, so getInstance returns null once this screen's resources are gone.
		MAIN_GAME = null;
	}

	/**
	 * 描画暂停
	 * @param gl
	 */
	private void paintPause(GraphicsGL gl) {
		gl.setColor(0x91000000);
		gl.fillRect(0, 0, 800, 480);
		gl.setColor(0xffffffff);
		// The box is drawn at Data.blockScial[blockScialIndex] scale. Until the last entry is
		// reached, the method returns before drawing buttons, and logicPause uses the same test,
		// so buttons cannot act while hidden.
		gl.drawRegion(pauseBlock, 400, 240, false, 0.0F, Data.blockScial[blockScialIndex]);
		if(blockScialIndex < Data.blockScial.length - 1) {//过渡
			blockScialIndex++;
			return;
		}
		// The image is set back here because paintWin swaps button_continue to continueGame2.
		button_continue.setImg(0,continueGame);
		button_continue.setPos(400, 118);
		button_again.setPos(400, 168);
		// When DeviceConfig.AUDIO is true the button shows musicClose; otherwise it shows
		// musicOpen.
		if (DeviceConfig.AUDIO) {
			button_music.setImg(0, musicClose);
		} else {
			button_music.setImg(0, musicOpen);
		}
		button_music.setPos(400, 218);
		button_goMainMenu.setPos(400, 268);
		button_MainMenu.setPos(400, 318);
		button_exit.setPos(400, 368);
		button_continue.draw(gl);
		button_again.draw(gl);
		button_music.draw(gl);
		button_goMainMenu.draw(gl);
		button_MainMenu.draw(gl);
		button_exit.draw(gl);
	}
	

	private Image print;
	private Image loseString;
	private Image winBlock;
	private Image win ;
	private Image hpBlock;
	private Image chooseLevel1 ;
	private Image rewardBlock;
	private Image rewardNum;
	/**
	 * Set by getLevelScore using its formula and copied into maxReward by setState(STATE_WIN).
	 */
	private int rewardGold;
	//赢的计数
	private float countScial;
	//计数画面当前索引
	private int countScialIndex;
	//计算当前百分比
	private float curPercent;
	//最大百分比
	private float maxPercent;
	//每次循环的差值
	private float everyAddPercent;
	//星的个数
	private byte score;
	//当前奖励
	private float curReward;
	//最大奖励
	private float maxReward;
	//每次循环的差值
	private float everyAddReward;
	private Button button_chooseLevel1 ;
	private Image chooseLevel ;
	private Image rePlay ;
	private Image reLife ;
	private Image count_3 ;
	private Image count_2 ;
	private Image count_1 ;
	/**
	 * Picked by getLevelScore from the HP percent. It stays null until then, and paintWin skips it
	 * while null.
	 */
	private Image countImg ;
	private Image continueGame2 ;
	/**
	 * 描画赢
	 * @param gl
	 */
	private void paintWin(GraphicsGL gl) {
		gl.setColor(0x91000000);
		gl.fillRect(0, 0, 800, 480);
		gl.setColor(0xffffffff);
		gl.drawRegion(winBlock, 400, 240, false, 0.0F, Data.blockScial[blockScialIndex]);
		if(blockScialIndex < Data.blockScial.length - 1) {//过渡
			blockScialIndex++;
			return;
		}
		gl.drawImage(win, 400, 92, 4112);
		button_rePlay.setPos(210, 364);
		button_rePlay.draw(gl);
		button_chooseLevel1.setPos(400, 364);
		button_chooseLevel1.draw(gl);
		button_continue.setPos(590, 364);
		button_continue.setImg(0,continueGame2);
		button_continue.draw(gl);
		GameRole role = GameLogic.getGameRole();
		// The final percent is computed again here, only to count its digits so the extra cell can
		// be placed after the number.
		int percentInt = role.getCurHp() * 100 / role.getMaxHp();
		gl.drawImage(hpBlock, 155, 220, 65537);
		// rewardNum is a strip of 11 equal cells. drawNum draws the current percent from it, and
		// the eleventh cell (index 10) is drawn separately below.
		GameTools.drawNum(gl, rewardNum, false, (int)curPercent,11 , 256, 222, 65537);
		// The counter steps by everyAddPercent and snaps to maxPercent once the next step would
		// reach it. That makes the exact equality test below hold. With maxPercent 0, it snaps on
		// the first frame.
		if(curPercent + everyAddPercent < maxPercent) {
			curPercent += everyAddPercent;
		} else {//最后
			curPercent = maxPercent;
		}
		int curIndex = String.valueOf(percentInt).length();
		int numWidth = rewardNum.getWidth() / 11;
		int numHeight = rewardNum.getHeight();
		// The x position follows the digit count. For 60: two digits, so x = 251 + 2 * cellWidth +
		// 10.
		gl.drawRegion(rewardNum, numWidth*10 , 0, numWidth, numHeight, 0, 251 + curIndex * rewardNum.getWidth() / 11 + 10, 222, 65537);
		gl.drawImage(rewardBlock, 155, 290, 65537);
		// The counters run in sequence. The reward starts counting only after the percent is
		// final, and the score image appears only after the reward is final.
		if(curPercent == maxPercent) {
			GameTools.drawNum(gl, rewardNum, false, (int)curReward,11 , 320, 295, 65537);
			if(curReward + everyAddReward < maxReward) {
				curReward += everyAddReward;
			} else {//最后
				curReward = maxReward;
			}
		}
		gl.drawRegion(print, 560, 300, false, 0.0F, 1.0F);
		if(curReward == maxReward) {
			if(countImg != null) {
				// The score image pops in with its own index, countScialIndex, which stops at the
				// last scale entry and then holds.
				gl.drawRegion(countImg, 560, 230, false, 0.0F, Data.blockScial[countScialIndex]);
				if(countScialIndex < Data.blockScial.length - 1) {
					countScialIndex++;
				}
			}
		}
	}
	
	private Image loseBlock ;
	private Image lose ;
	private Button button_rePlay ;
	private Button button_reLife ;
	/**
	 * 描画输
	 * @param gl
	 */
	private void paintLose(GraphicsGL gl) {
		gl.setColor(0x91000000);
		gl.fillRect(0, 0, 800, 480);
		gl.setColor(0xffffffff);
		// The lose box uses the same scaled pop-in as the pause and win boxes before any button is
		// drawn.
		gl.drawRegion(loseBlock, 400, 240, false, 0.0F, Data.blockScial[blockScialIndex]);
		if(blockScialIndex < Data.blockScial.length - 1) {//过渡
			blockScialIndex++;
			return;
		}
		gl.drawImage(lose, 400, 92, 4112);
		gl.drawImage(loseString, 400, 255, 65552);
		button_rePlay.setPos(210, 364);
		button_chooseLevel.setPos(400, 364);
		button_reLife.setPos(590, 364);
		button_rePlay.draw(gl);
		button_chooseLevel.draw(gl);
		button_reLife.draw(gl);
		GameGuide gameGuide = GameGuide.getGameGuide();
		// During the boss guide, the revive guide step is painted over the lose box. logicLose
		// accepts only the revive button in this case.
		if(gameGuide.isGuideBoss()) {//BOSS流程
			gameGuide.setStep(GameGuide.GUIDE_RE_LIFE);
			gameGuide.paint(gl);
		}
	}
	
	/**
	 * 逻辑（暂停）
	 */
	private void logicPause() {
		// Buttons are ignored until the pause box has finished popping in.
		if(blockScialIndex < Data.blockScial.length - 1) {//过渡
			return ;
		}
		button_continue.tick();
		if (button_continue.isAction) {
			Util.resetKey();
			setState(STATE_GENERAL);
		}
		button_again.tick();
		if (button_again.isAction) {
			Util.resetKey();
			reStart();
		}
		button_music.tick();
		if (button_music.isAction) {
			Util.resetKey();
			// Flips the audio flag, then pauses or restarts the looping track according to the new
			// value of DeviceConfig.AUDIO.
			AudioTools.audioOnOff(!DeviceConfig.AUDIO);
			if (!DeviceConfig.AUDIO) {
				if ( Data.musicIndex == 0) {
					AudioTools.pauseMusic("Music/MainGame0.mp3");
				} else {
					AudioTools.pauseMusic("Music/MainGame0.mp3");
				}
			} else {
				if ( Data.musicIndex == 0) {
					AudioTools.playMusic("Music/MainGame0.mp3", true);
				} else {
					AudioTools.playMusic("Music/MainGame0.mp3", true);
				}
			}
		}
		button_goMainMenu.tick();
		if (button_goMainMenu.isAction) {
			Util.resetKey();
			// This button opens the help overlay, which closes back to the general state.
			setState(STATE_HELP);
		}	
		button_MainMenu.tick();
		if (button_MainMenu.isAction) {
			Util.resetKey();
			// Registers this screen as the payment listener with index 6, then asks MainActivity
			// to handle message 4. The result comes back through paySuccess: success with type 6
			// goes to the main menu, and failure returns to the pause state.
			MainActivity.paySuccess = this;
			MainActivity.m_nPayIdx = 6;
		    Message message = new Message();  
		    message.what = 4;             
		    MainActivity.sendMessage(message);    
		}	
		button_exit.tick();
		if (button_exit.isAction) {
			Util.resetKey();
			// m_bIsClearAll is set before the exit message is sent to MainActivity.
			m_bIsClearAll = true;
		    Message message = new Message();   
			message.what = MainActivity.MSG_EXIT;   
		    MainActivity.sendMessage(message);   
			}
	}
	
	/**
	 * 逻辑（赢）
	 */
	private void logicWin() {
		if(blockScialIndex < Data.blockScial.length - 1) {//过渡
			return ;
		}
		button_rePlay.tick();
		if (button_rePlay.isAction) {
			Util.resetKey();
			// Data is set back to the level just played, as reported by GameControl, because
			// getLevelScore may already have moved Data on to the next level.
			Data.curBigLevel = GameLogic.getGameControl().getBigLevel();
			Data.curSmallLevel = GameLogic.getGameControl().getSmallLevel();
			reStart();
		}
		button_continue.tick();
		if (button_continue.isAction) {
			Util.resetKey();
			// Continue goes to ChooseGun with the loading display on. Data already points at the
			// next level chosen by getLevelScore.
			Data.isDrawLoading = true;
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new ChooseGun(), true);
		}
		button_chooseLevel1.tick();
		if (button_chooseLevel1.isAction) {
			Util.resetKey();
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
		}
	}
	
	private Button button_chooseLevel ;
	/**
	 * 逻辑（输）
	 */
	private void logicLose() {
		if(blockScialIndex < Data.blockScial.length - 1) {//过渡
			return ;
		}
		GameGuide gameGuide = GameGuide.getGameGuide();
		// In the boss guide, only revive works. It is free: it restores max HP, resumes play,
		// switches to gun Data.GUN_DATA.length - 2, starts skills 2, 3 and 0, makes all skills
		// usable, and sets Data.isWuXianWuDi.
		if(gameGuide.isGuideBoss()) {//BOSS流程
			button_reLife.tick();
			if (button_reLife.isAction) {
				Util.resetKey();
				GameLogic.getGameRole().setMaxHp();//设置有当前英雄最大血量
				setState(STATE_GENERAL);
				GameLogic.getGameRole().changeGun2(Data.GUN_DATA.length - 2);//更换角色的武器
				GameLogic.getGameSkill().skillStart(2);
				GameLogic.getGameSkill().skillStart(3);
				GameLogic.getGameSkill().skillStart(0);
				GameLogic.getGameUi().setAllSkillCanUse();
				Data.isWuXianWuDi = true;
			}
		} else {
			button_rePlay.tick();
			if (button_rePlay.isAction) {
				Util.resetKey();
				Data.curBigLevel = GameLogic.getGameControl().getBigLevel();
				Data.curSmallLevel = GameLogic.getGameControl().getSmallLevel();
				reStart();
			}
			button_chooseLevel.tick();
			if (button_chooseLevel.isAction) {
				Util.resetKey();
				m_bIsClearAll = true;
				Data.isCharacter = true;
				MainActivity.getScrMgr().setCurrentScreen(new ChooseGun(), true);
			}
			button_reLife.tick();
			if (button_reLife.isAction) {
				Util.resetKey();
				// A normal revive costs one gem. With no gems, a dialog opens and the state stays
				// lose.
				if(Data.getGem() >= 1) {
					Data.gem--;
					GameLogic.getGameRole().setMaxHp();//设置有当前英雄最大血量
					setState(STATE_GENERAL);
					GameLogic.getGameSkill().skillStart(2, 9);
					GameLogic.getGameSkill().skillStart(3, 9);
					GameLogic.getGameUi().setAllSkillCanUse();
				} else {
					MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_JEWEL_NO));
				}
			}
		}
	}
	
	/**
	 * 重新开始
	 */
	public void reStart() {
		// Resets the running game without reloading resources. Callers set Data's level first when
		// the level must change.
		m_gl.resetAll();
		setState(STATE_GENERAL);
		count = 0;
	}
	/**
	 * 清除主游戏资源
	 */
	public void destroyAll() {
		System.out.println("清除主游戏资源");
		// The base screen is cleaned up first, then GameLogic's state.
		super.destroyAll() ;
		m_gl.destroyAll() ;
	}

	/**
	 * 获取等级分数
	 */
	public void getLevelScore() {
		GameRole gameRole = GameLogic.getGameRole();
		// Star score from the remaining HP percent: 95 or more gives 3, 50 to 94 gives 2, below 50
		// gives 1.
		int percentInt = gameRole.getCurHp() * 100 / gameRole.getMaxHp();
		if(percentInt >= 95) {
			countImg = count_3;
			score = 3;
		} else if(percentInt >= 50) {
			countImg = count_2;
			score = 2;
		} else {
			countImg = count_1;
			score = 1;
		}
		// b multiplies the gold and c adds a fixed bonus. Both keep their defaults unless a level
		// is unlocked for the first time.
		int b = 1;//获得金币的倍数
		int c = 0;//打霸王直接加这么金币
		if(Data.curDifficulty == 0) {
			// The stored best score only ever rises.
			if(score > Data.generalLevelScoreData[curBigLevel][curSmallLevel]) {
				Data.generalLevelScoreData[curBigLevel][curSmallLevel] = score;
			}
			// A value of -1 marks a locked level. Unlocking sets it to 0 and applies
			// Data.rewardTimes. Data.curSmallLevel moves on so that continue starts the next
			// level.
			if(curSmallLevel + 1 < Data.generalLevelScoreData[curBigLevel].length) {//还不是最后一个小关卡
				if(Data.generalLevelScoreData[curBigLevel][curSmallLevel + 1] == -1) {//第一次打通
					Data.generalLevelScoreData[curBigLevel][curSmallLevel + 1] = 0;
					b = Data.rewardTimes;
				}
				Data.curSmallLevel = curSmallLevel + 1;
			} else {
				if(curBigLevel + 1 < Data.generalLevelScoreData.length) {//还不是最后一关 则开启下一大关卡
					// Clearing a big level's last small level unlocks the next big level, adds
					// Data.rewardBoss as c, and points Data at its first small level.
					if(Data.generalLevelScoreData[Data.curBigLevel + 1][0] == -1) {//下一关第一次打通
						Data.generalLevelScoreData[Data.curBigLevel + 1][0] = 0;
						b = Data.rewardTimes;
						c = Data.rewardBoss;
					}
					Data.curBigLevel = curBigLevel + 1;
					Data.curSmallLevel = 0;
				} else {//开启炼狱
					// After the last normal level, the first hell level opens, and Data switches
					// to difficulty 1 at level 0, 0.
					Data.hellLevelScoreData[0][0] = 0;
					Data.curBigLevel = 0;
					Data.curSmallLevel = 0;
					Data.curDifficulty = 1;
					Data.IS_OPEN_HELL = true;//开启炼狱
				}
			}
		} else {
			if(score > Data.hellLevelScoreData[curBigLevel][curSmallLevel]) {
				Data.hellLevelScoreData[curBigLevel][curSmallLevel] = score;
			}
			if(curSmallLevel + 1 < Data.hellLevelScoreData[curBigLevel].length) {//还不是最后一个小关卡
				if(Data.hellLevelScoreData[Data.curBigLevel][Data.curSmallLevel + 1] == -1) {//第一次打通
					Data.hellLevelScoreData[Data.curBigLevel][Data.curSmallLevel + 1] = 0;
					b = Data.rewardTimes;
				}
				Data.curSmallLevel = curSmallLevel + 1;
			} else {
				// In hell difficulty the last level has no further branch, so Data stays on the
				// level just played.
				if(curBigLevel + 1 < Data.hellLevelScoreData.length) {//还不是最后一关 则开启下一大关卡
					if(Data.hellLevelScoreData[curBigLevel + 1][0] == -1) {//下一关第一次打通
						Data.hellLevelScoreData[curBigLevel + 1][0] = 0;
						b = Data.rewardTimes;
						c = Data.rewardBoss;
					}
					Data.curBigLevel = curBigLevel + 1;
					Data.curSmallLevel = 0;
				}
			}
		}
		// Only the default case exists, so the formula applies to every score. For example,
		// percentInt 60 with b 1 and c 0 gives 60 * 50 / 100 + 50 = 80 gold; 100 percent gives
		// 100.
		switch (score) {
		default:
			rewardGold = (percentInt * 50 / 100 + 50) * b + c;
			break;
		}
		System.out.println("rewardGold = " + rewardGold + " b = " + b + " c = " + c+ " curBigLevel = " + curBigLevel + " curSmallLevel = " + curSmallLevel);
		Data.gold += rewardGold;
		// Unlocks every gun whose level requirement (GUN_BUY_DATA[i][2]) is met and whose state is
		// -1. NEW_OPEN_GUN_INDEX ends as the highest index unlocked in this call.
		int curLevel = GameLogic.getGameControl().getLevel();
		for(int i = 0; i < Data.GUN_BUY_DATA.length; i++) {
			if(curLevel >= Data.GUN_BUY_DATA[i][2] && Data.curGunState[i] == -1) {
				Data.curGunState[i] = 0;
				Data.NEW_OPEN_GUN_INDEX = i;
			}
		}
		GameGuide gameGuide = GameGuide.getGameGuide();
		// After level 0, 2, if the revive guide is not yet complete, the role gets back the gun
		// from getOldGunId and the guide is marked complete.
		if(gameGuide.guideState[GameGuide.GUIDE_RE_LIFE] != GameGuide.STATE_GUIDE_COMPLETE && curBigLevel == 0 && curSmallLevel == 2) {
			int oldGunId = gameRole.getOldGunId();
			gameRole.changeGun2(oldGunId);
			gameGuide.setState(GameGuide.GUIDE_RE_LIFE, GameGuide.STATE_GUIDE_COMPLETE);
		}
		// Saved last, so scores, level, gold and gun unlocks are written together.
		Data.saveData();
	}
	/**
	 * Pauses the music when the screen is hidden. It auto-pauses only an unpaused general state,
	 * and every overlay state is left as it is.
	 */
	public void hideNotify() {
		
		//音乐
		AudioTools.pauseMusic("Music/MainGame0.mp3");
		AudioTools.pauseMusic("Music/MainGame0.mp3");
		
		switch (blockState) {
		case STATE_GENERAL://普通状态
			if(!GameLogic.getInstance().isPause()) {//自动暂停
				setState(STATE_PAUSE);
			}
			break;
		case STATE_PAUSE://暂停
			break;
		case STATE_WIN://赢
			break;
		case STATE_LOSE://输
			break;
		case STATE_HELP://帮助
			break;
		}
	}

	/**
	 * Only the music resumes. A game paused by hideNotify stays paused until the continue button
	 * is pressed.
	 */
	@Override
	public void showNotify() {
		//音乐
		if ( Data.musicIndex == 0) {
			AudioTools.playMusic("Music/MainGame0.mp3", true);
		} else {
			AudioTools.playMusic("Music/MainGame0.mp3", true);
		}
	}
	
	/**
	 * Linear scan over vEnemyIndex. elementAt returns an Integer that is unboxed for the == test,
	 * so values are compared, not references.
	 */
	private boolean isHaveEnemyIndex(int index) {
		int len = vEnemyIndex.size();
		for(int i = 0; i < len; i++) {
			if(vEnemyIndex.elementAt(i) == index) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Success only matters for type 6, which leaves for MainMenu. Any failure puts the pause
	 * overlay back and replays its pop-in.
	 */
	@Override
	public void paySuccess(boolean bIsSuccess, int nType) {
		if(bIsSuccess) {	
			if(nType == 6) {
				setState(STATE_GENERAL);
				m_bIsClearAll = true;
				MainActivity.getScrMgr().setCurrentScreen(new MainMenu());
			}
		} else {	
			setState(STATE_PAUSE);
		}
	}
}
