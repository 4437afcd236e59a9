/*
 * Draws the in-game HUD and runs its per-frame input and timers. The HUD covers the bottom panel
 * with the hero base, money, a five-slot gun wheel, three skill slots with cooldown overlays, the
 * HP bar with its add-HP button, wave progress with the level label, a kill-combo counter that
 * pays gold, a talk bubble, a sliding warning banner, the victory effect and a red hit overlay.
 * The owner calls paintDown for the layer under play and paintUp for the layer over it, plus logic
 * once per tick. Touch input is read from the shared Util.rx/Util.ry point and cleared with
 * Util.resetKey once a tap is used. Gold, skill levels and the current role come from the static
 * Data fields. loadRes must run before any paint or logic call, because it creates every image and
 * button and precomputes the wheel motion.
 */
package com.obvitix.darkfire.game;

import android.os.Message;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.screen.Dialog;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.DeviceConfig;

/**
 * Resources are created in loadRes and freed in releaseRes, either directly or through the screen
 * manager's dynamicRes in GL mode; resetAll only resets per-level counters.
 */
public class GameUi extends StandardElement{
	/**
	 * Talk ids are row indexes into talkStr, which drawTalk splits into 10 equal rows, one for
	 * each of the ten ids 0..9.
	 */
	public static final int TALK_PL = 0;
	public static final int TALK_NLA = 1;
	public static final int TALK_ZJBXL  = 2;
	public static final int TALK_TYZK = 3;
	
	public static final int TALK_SSS = 4;
	public static final int TALK_BJWG = 5;
	public static final int TALK_JJW = 6;
	public static final int TALK_YMD = 7;
	public static final int TALK_HBNS = 8;
	public static final int TALK_BYFQ = 9;
	
	/**
	 * Phases of the warning banner, which drawWarn steps through in the order ENTER, STOP, OUT and
	 * then back to ENTER.
	 */
	private static final int STATE_WARN_ENTER = 0;
	private static final int STATE_WARN_STOP = 1;
	private static final int STATE_WARN_OUT = 2;
	/** 主角基础图片 */
	private Image[][] baseImg;
	
	/** 主角头像 */
	private Image[] roleImg = new Image[4];
	private Image gold;
	private Image uiImg;
	/** 主角基础动画索引 */
	private int curBaseIndex = 0;
	/**	CD图片 */
	private Image cdRect;
	/**	技能图标 */
	private Image skillLight;
	/**	技能小块 */
	private Image skillSmallBlock;
	private Image changeGunDownImg;
	/** 武器切换图标 */
	private Image changeGunUpImg;
	/**	生命值图标 */
	private Image hpUpImg;
	/**	生命值图标 */
	private Image hpDownImg;
	/**	波数图标 */
	private Image waveUpImg;
	/**	波数指针图标 */
	private Image wavePointImg;
	/**	波数底图 */
	private Image waveDownImg;
	/**	波数目标图标 */
	private Image waveTargetImg;
	/**	主角状态 */
	public int baseState;
	
	/**
	 * Used both as baseState values and as the second index of baseImg, where column 0 holds the
	 * "No" picture and column 1 the "Hit" picture.
	 */
	public static final int STATE_NO = 0;
	public static final int STATE_HIT = 1;
	/**
	 * Per-frame leftward shifts of the warning banner; the ten steps add up to 800, so one pass
	 * moves warnX from 803 to 3.
	 */
	private int[] everySetWarnX = {35, 45, 55, 65, 75, 85, 95, 105, 115, 125};
	private int curWarnState;
	private int curSetIndex;
	/**
	 * Alpha of the hit overlay; paintDown sets it to 255 on a hit once the previous flash has
	 * faded, and drawBlood lowers it by 9 per frame.
	 */
	private int bloodAlpha;
	private Image bloodSmall;
	private Image bloodBig;
	private Image cjwqEffect;
	
	/**
	 * Rotation in degrees of the super-weapon effect, advanced 2 per frame and wrapped back to 0
	 * at 360.
	 */
	private int angle;
	
	/**
	 * Combo number scale in percent: a kill sets it to 140, and logicCarom shrinks it by 10 per
	 * tick down to a floor of 100.
	 */
	private int caromScale;
	private int caromX;
	private int caromY;
	private int caromAlpha;
	/**
	 * Kills in the running combo; oldCaromNum keeps the final count once the combo is closed.
	 */
	private int curCaromNum;
	private int rewardNum;
	private Image rewardImg;
	private Image caromImg;
	private Image num0Img;
	public Image goldNum;
	private Image jewelNum;
	private Image hpNumImg;
	
	private Image levelNumImg;
	private Image levelName;
	private Image psfwImg;
	
		private Image addHp;
		private Image addHp2;
		private Image shopImg;
		/**	技能施放时间 */
		private int[] curSkillTime = new int[3];
		/**	技能施放时间 */
		private int[] maxSkillTime = new int[3];
		/**	技能能否使用 */
		private boolean[] isCanUseSkill = new boolean[3];
		private Image battleWin;
		private boolean isBattleWin;
		/**
		 * Centre slot of the gun wheel, placed at 528,447 by loadRes; centreW and centreH are the
		 * slot image size and also serve as the tap box.
		 */
		public int centreX;
		public int centreY;
		public int centreW;
		public int centreH;
		/**
		 * The victory graphic starts at double size and fully opaque; drawSuccessEffect shrinks it
		 * first and then fades it out.
		 */
		private float successScale = 2.0f;
		private int successAlpha = 255;
		private Image successBlock;
		private Image pauseImg;
		/**	提升HP按钮 */
		private Button button_addHp;
		/**	暂停按钮 */
		private Button button_pause;
		private Button button_shop;
		/**	宝石图片 */
		private Image jewelBlock;
		private int setBloodX;
		private int setBloodY;
		private Button[] button_skill = new Button[3];
		/**
		 * Per-tick float offset for each of the five wheel slots, equal to (target - centre) /
		 * maxMoveFrame.
		 */
		private float[][] changeSpeed = new float[5][2];
		private int[][] changeGunBlockPos = new int[5][2];
		/**
		 * Wheel phase, cycling CLOSE, POP, OPEN, ENTER and back to CLOSE; change it through
		 * setChangeGunState so the move counter gets reset.
		 */
		public int curChangeGunState;
		public static final int STATE_CHANGE_GUN_CLOSE = 0;
		public static final int STATE_CHANG_GUN_POP = 1;
		public static final int STATE_CHANG_GUN_OPEN = 2;
		public static final int STATE_CHANGE_GUN_ENTER = 3;
		/**
		 * The POP and ENTER animations step on ticks 1..5 and snap to their end points on tick 6.
		 */
		private int maxMoveFrame = 5;
		private int curMoveFrame;
		/**	金币坐标 */
		private int goldX = 612;
		/**	金币坐标 */
		private int goldY = 458;
		/**	宝石坐标 */
		private int jewelX = 594;
		/**	宝石坐标 */
		private int jewelY = 36;
		/**
		 * -1 means no talk bubble is shown.
		 */
		private int curTalkIndex = -1;
		private Image talkBlock;
		private Image talkStr;
		private int curTalkTime;
		private Image warnImg;
		private boolean isDrawWarn;
		private int warnX = 803;
		private int warnY = 240;
		private boolean isCaromReward;
		/**
		 * App-timer value of the last kill; the combo closes once maxCaromTime passes without a
		 * new kill.
		 */
		private long killTime;
		private int talkAlpha = 255;
		private int maxTalkTime = 30;
		/**	技能小块坐标 */
		private int[][] skillPos = {
				{48,475},{140,475},{232,475}
		};

		private int buttonX = -1;
		private int buttonY = -1;
		
		/**	每个武器的终点坐标 */
		private int[][] changeGunPos = {
				{487,390},{528,334},{599,331},{643,388},{599,443}
		};
		private int oldCaromNum;
		private int maxCaromTime = 1500;
		private int oldPointX;
		private int oldPointY;
		private int oldReleaseX;
		private int oldReleaseY;
	public GameUi() {
	}
	
	/**
	 * The HP-hit picture is chosen from baseState; drawCjwqEffect runs last so the rotating effect
	 * lands on top of the base.
	 */
	public void paintDown(GraphicsGL gl) {
		gl.drawImage(uiImg, 400, 480, 1048592);
		GameRole gameRole = GameLogic.getGameRole();
		switch (baseState) {
		case STATE_NO:
			gl.drawImage(baseImg[curBaseIndex][STATE_NO], gameRole.getUiX(), gameRole.getUiY()
					,1048592);
			break;
		case STATE_HIT:
			gl.drawImage(baseImg[curBaseIndex][STATE_HIT], gameRole.getUiX(), gameRole.getUiY()
					,1048592);
			// A new flash starts only when the previous one has fully faded, so repeated hits do
			// not restart a flash that is still running.
			if (bloodAlpha <= 0) {
				bloodAlpha = 255;
			}
			break;
		default:
			break;
		}
		drawCjwqEffect(gl);
	}
	/**
	 * Draw order sets the stacking; drawBlood is last so the hit overlay covers the whole HUD.
	 */
	public void paintUp(GraphicsGL gl) {
		/**	钱 */
		drawMoney(gl);
		/**	切换枪 */
		drawChangeGun(gl);
		/**	技能 */
		drawSkill(gl);
		/**	hp */
		drawHp(gl);
		/**	波数进度 */
		drawWave(gl);
		/**	连击 */
		drawCarom(gl);
		/**	聊天 */
		drawTalk(gl);
		/**	警告 */
		drawWarn(gl);
		/**	胜利 */
		drawSuccessEffect(gl);
		button_pause.draw(gl);
		button_shop.draw(gl);
		drawBlood(gl);
	}
	
	/**
	 * Shows row curTalkIndex of the talk strip for 31 frames, counting curTalkTime from 0 up to
	 * maxTalkTime, and then hides it.
	 */
	private void drawTalk(GraphicsGL gl) {
		if (curTalkIndex == -1) {
			return;
		}
		int talkWidth = talkStr.getWidth();
		int talkHeight = talkStr.getHeight() / 10;
		gl.drawImage(talkBlock, 300, 318, 4112);
		gl.drawRegion(talkStr, 0, curTalkIndex * talkHeight, 
				talkWidth, talkHeight,
				4112, 300, 370, false,-17,100);
		// The counter advances inside the draw, so a talk only expires while paintUp is being
		// called.
		curTalkTime ++ ;
		if (curTalkTime > maxTalkTime) {
			curTalkTime = 0;
			curTalkIndex = -1;
		}
	}
	
	/**
	 * curTalkTime is not reset here, so a talk that starts while another is showing uses up the
	 * time that is left.
	 */
	public void initTalk(int talkIndex) {
		curTalkIndex = talkIndex;
		talkAlpha = 255;
	}

	/**	波数进度 */
	private void drawWave(GraphicsGL gl) {
		int baseX = 400 - waveUpImg.getWidth() / 2;
		int maxWave = GameLogic.getGameControl().getCurLevelMaxWave();
		int curWave = GameLogic.getGameControl().getCurLevelCurWave();
		// targetX is the right end of the current wave's segment; for example, with a 300-wide
		// bar, maxWave 5 and curWave 1 it lands at baseX + 120.
		int targetX = baseX + waveUpImg.getWidth() * (curWave + 1) / maxWave;

		int curFrames = GameLogic.getGameControl().getCurWaveMaxFrames();
		int oldFrames = GameLogic.getGameControl().getCurWaveCurFrames();
		// The pointer slides across one segment as the wave's frames pass. With a segment of 300/5
		// = 60, 100 max frames and 25 current frames, it sits 60*75/100 = 45 short of targetX.
		int pointX = targetX - waveUpImg.getWidth() / maxWave * (curFrames - oldFrames) / curFrames;
		
		gl.drawImage(waveDownImg, 400, 45, 65552);
		baseX = 400 - waveUpImg.getWidth() / 2;
		int upHeight = waveUpImg.getHeight();
		// The fill is cropped to pointX - baseX pixels wide, so it always ends under the pointer.
		gl.drawRegion(waveUpImg, 0, 0, pointX - baseX, upHeight, 0, baseX, 35,
				65537);
		gl.drawImage(wavePointImg, pointX, 35, 65552);
		gl.drawImage(waveTargetImg, targetX, 44, 1048592);
		
		// levelNumImg is an 11-cell strip: cell n+1 is drawn for the number n, and cell 10 is
		// drawn between the big and small level numbers.
		int numWidth = levelNumImg.getWidth() / 11;
		int numHeight = levelNumImg.getHeight();
		int bigLevel = GameLogic.getGameControl().getBigLevel();
		int smallLevel = GameLogic.getGameControl().getSmallLevel();

		// levelName holds 12 stacked rows, and row bigLevel is drawn.
		gl.drawRegion(levelName, 0, levelName.getHeight() * bigLevel / 12, levelName.getWidth()
				, levelName.getHeight() / 12, 0, 409, 55, 65792);
		
		// Big levels 0..7 use the number strip; from 8 up, cell bigLevel - 8 of psfwImg is drawn
		// at the same cell width.
		if (bigLevel <= 7) {
			gl.drawRegion(levelNumImg, numWidth * (bigLevel + 1), 0, numWidth, numHeight
					, 0, 409, 55
					, 65537);
		} else {
			gl.drawRegion(psfwImg, numWidth * (bigLevel - 8), 0, numWidth, numHeight
					, 0, 409, 55
					, 65537);
		}
		
		gl.drawRegion(levelNumImg, numWidth * 10, 0, numWidth, numHeight
				, 0, 423, 55
				, 65537);
		gl.drawRegion(levelNumImg, numWidth * (smallLevel + 1), 0, numWidth, numHeight
				, 0, 437, 55
				, 65537);
	}

	/**
	 * Only skills with level above 0 are drawn. The icon column is the skill id, and each icon is
	 * square, as wide as the strip is tall.
	 */
	private void drawSkill(GraphicsGL gl) {
		int[] skillIndex = Data.getCurRoleSkillIndex();
		int skillWidth = skillLight.getHeight();
		MainActivity.getScrMgr().getAppTimer();
		for (int i = 0; i < skillIndex.length; i++) {
			if (Data.skillLevel[skillIndex[i]] > 0) {
				gl.drawRegion(skillLight, skillIndex[i] * skillWidth, 0, skillWidth,
						skillLight.getHeight(), 0, skillPos[i][0], skillPos[i][1]
						, 1048592);
				// A cooling skill becomes usable here, during the draw, once curSkillTime passes
				// maxSkillTime; it also spawns effect 3 just above the slot.
				if (isCanUseSkill[i] == false) {
					if (curSkillTime[i] > maxSkillTime[i]) {
						isCanUseSkill[i] = true;
					    GameGround gameGround = GameLogic.getGameGround();
						gameGround.addEffect(3, skillPos[i][0], skillPos[i][1] - skillLight.getHeight() / 2);
					}
					// The overlay loses its top cdOffset rows as the cooldown runs. For height 80,
					// time 30 and max 120, the offset is 20 and the lower 60 rows are drawn.
					int cdOffset = cdRect.getHeight() * curSkillTime[i]/maxSkillTime[i];
					gl.drawRegion(cdRect, 0,  cdOffset, cdRect.getWidth(), cdRect.getHeight() - cdOffset,
							0, skillPos[i][0], skillPos[i][1], 1048592);
				}
			}
		}
	}

	/**
	 * The bar width scales with curHp/maxHp, so getMaxHp must not be 0.
	 */
	private void drawHp(GraphicsGL gl) {
		GameRole gameRole = GameLogic.getGameRole();
		gl.drawImage(hpDownImg, 5, 0, 4097);
		gl.drawRegion(hpUpImg, 0, 0,
				hpUpImg.getWidth() * gameRole.getCurHp() / gameRole.getMaxHp(), 
				hpUpImg.getHeight(),
				0, 81, 28, 4097);
		GameTools.drawNum(gl, hpNumImg, false, gameRole.getCurHp(), 10, 101, 30, 4097);
		// Below 30% HP (for example 29 of 100 gives 29), the add-HP button switches between its
		// two pictures every 8 ticks of MainGame.count.
		if (gameRole.getCurHp() * 100 / gameRole.getMaxHp() < 30) {
			if (MainGame.count % 16 < 8) {
				button_addHp.setImg(0, addHp2);
			} else {
				button_addHp.setImg(0, addHp);
			}
		} else {
			button_addHp.setImg(0, addHp);
		}
		gl.drawImage(roleImg[Data.curRoleIndex], 43, 69, 1048592);
		
		button_addHp.draw(gl);
	}

	/**	切换枪 */
	private void drawChangeGun(GraphicsGL gl) {
		GameRole gameRole = GameLogic.getGameRole();
		for (int i = 0; i < changeGunBlockPos.length; i++) {
			gl.drawImage(changeGunDownImg, changeGunBlockPos[i][0], changeGunBlockPos[i][1], 65552);

			// The gun strip has one cell per entry of Data.curGunState, and getGunId picks the
			// cell.
			int gunWidth = changeGunUpImg.getWidth() / Data.curGunState.length;
			int gunHeight = changeGunUpImg.getHeight();
			gl.drawRegion(changeGunUpImg, gameRole.getGunId(i) * gunWidth, 0, gunWidth, gunHeight,
					0, changeGunBlockPos[i][0], changeGunBlockPos[i][1], 65552);
		}
		
		gl.drawImage(changeGunDownImg, centreX, centreY, 65552);

		int gunWidth = changeGunUpImg.getWidth() / Data.curGunState.length;
		int gunHeight = changeGunUpImg.getHeight();
		// While the super weapon is active, the centre shows the gun that was held before it.
		if (GameLogic.getGameSkill().isSuperWeapon()) {
			gl.drawRegion(changeGunUpImg, gameRole.oldGunId * gunWidth, 0, gunWidth, gunHeight,
					0, centreX, centreY, 65552);
		} else {
			gl.drawRegion(changeGunUpImg, gameRole.getGunId(Data.curGunIndex) * gunWidth, 0, gunWidth, gunHeight,
					0, centreX, centreY, 65552);
		}
		switch (curChangeGunState) {
		case STATE_CHANGE_GUN_CLOSE:
			break;
		case STATE_CHANG_GUN_POP:
			break;
		case STATE_CHANG_GUN_OPEN:
			break;
		case STATE_CHANGE_GUN_ENTER:
			break;
		default:
			break;
		}
	}
	/**
	 * A per-tick state machine for the wheel that reads the shared touch point. Each tap it uses
	 * is cleared with Util.resetKey so that later handlers in the same tick do not see it.
	 */
	private void logicChangeGun() {
		GameGuide gameGuide = GameGuide.getGameGuide();
		switch (curChangeGunState) {
		case STATE_CHANGE_GUN_CLOSE:
			// The wheel cannot be opened while the super weapon is active.
			if (GameLogic.getGameSkill().isSuperWeapon()) {
				break;
			}
			if (Util.isPointCollision(Util.rx, Util.ry, centreX - centreW /2, centreY - centreW / 2
					, centreW, centreW)) {
				Util.resetKey();
				setChangeGunState(STATE_CHANG_GUN_POP);
				// In the choose-gun guide, opening the wheel moves the guide from STAGE_0 to
				// STAGE_1.
				if (gameGuide.isGuideChooseGun()) {
					if (gameGuide.curStage == GameGuide.STAGE_0) {
						gameGuide.curStage = GameGuide.STAGE_1;
					}
				}
			}
			break;
		case STATE_CHANG_GUN_POP:
			// Positions are ints, so each += of a float offset truncates. Slot 0 x steps by -8.2
			// from 528 and reaches 483 after five steps instead of 487, so tick 6 snaps every slot
			// to its exact target.
			curMoveFrame ++;
			if (curMoveFrame > maxMoveFrame) {
				setChangeGunState(STATE_CHANG_GUN_OPEN);
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					changeGunBlockPos[i][0] = changeGunPos[i][0];
					changeGunBlockPos[i][1] = changeGunPos[i][1];
				}
			} else {
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					changeGunBlockPos[i][0] += changeSpeed[i][0];
					changeGunBlockPos[i][1] += changeSpeed[i][1];
				}
			}
			break;
		// A tap on the centre closes the wheel without a change. A tap on a slot closes it and
		// switches to that gun, unless that slot's gun id is -1.
		case STATE_CHANG_GUN_OPEN:
			if (Util.isPointCollision(Util.rx, Util.ry, centreX - centreW /2, centreY - centreW / 2
					, centreW, centreW)) {
				Util.resetKey();
				setChangeGunState(STATE_CHANGE_GUN_ENTER);
			} else {
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					if (Util.isPointCollision(Util.rx, Util.ry, changeGunBlockPos[i][0] - centreW /2, 
							changeGunBlockPos[i][1] - centreW / 2
							, centreW, centreW)) {
						Util.resetKey();
						setChangeGunState(STATE_CHANGE_GUN_ENTER);
						GameRole gameRole = GameLogic.getGameRole();
						if (gameRole.getGunId(i) == -1) {
							break;
						}
						gameRole.changeGun(i);
						if (gameGuide.isGuideChooseGun()) {
							if (gameGuide.curStage == GameGuide.STAGE_1) {
								gameGuide.curStage = GameGuide.STAGE_0;
								gameGuide.setState(GameGuide.GUIDE_CHOOSE_GUN, GameGuide.STATE_GUIDE_COMPLETE);
							}
						}
						// Picking any slot except the first starts the gun-tips guide step, if
						// that guide is pending.
						if (i != 0) {
	            			if (gameGuide.isGuideGunTips()) {
	            				gameGuide.setStep(GameGuide.GUIDE_GUN_TIPS);
	            			}
						}
						break;
					}
				}
			}
			break;
		// Mirrors POP by subtracting the same offsets, then snaps every slot back onto the centre
		// on the sixth tick.
		case STATE_CHANGE_GUN_ENTER:
			curMoveFrame ++;
			if (curMoveFrame > maxMoveFrame) {
				setChangeGunState(STATE_CHANGE_GUN_CLOSE);
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					changeGunBlockPos[i][0] = centreX;
					changeGunBlockPos[i][1] = centreY;
				}
			} else {
				for (int i = 0; i < changeGunBlockPos.length; i++) {
					changeGunBlockPos[i][0] -= changeSpeed[i][0];
					changeGunBlockPos[i][1] -= changeSpeed[i][1];
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * POP and ENTER need curMoveFrame at 0 so that their five-step animation starts over.
	 */
	public void setChangeGunState(int state) {
		curChangeGunState = state;
		switch (curChangeGunState) {
		case STATE_CHANGE_GUN_CLOSE:
			break;
		case STATE_CHANG_GUN_POP:
			curMoveFrame = 0;
			break;
		case STATE_CHANG_GUN_OPEN:
			break;
		case STATE_CHANGE_GUN_ENTER:
			curMoveFrame = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * The wheel runs first so it can clear a tap it has used. The shop and add-HP buttons are then
	 * ticked and checked for action.
	 */
	public void logic() {
		logicChangeGun();
		logicCarom();
		logicSkill();
		logicPause();
		button_shop.tick();
		// MSG_FREE_COINGS is sent to MainActivity when the shop button is pressed; the activity
		// handles it.
		if (button_shop.isAction) {
			Util.resetKey();
			Message msg = new Message();
			msg.what = MainActivity.MSG_FREE_COINGS;
			MainActivity.sendMessage(msg);
		}
		button_addHp.tick();
		// A refill costs 3000 gold and calls setMaxHp. With less gold, the game is paused and the
		// not-enough-gold dialog opens instead.
		if (button_addHp.isAction) {
			if (Data.getGold() >= 3000) {
				Data.gold -= 3000;
				GameLogic.getGameRole().setMaxHp();
			} else {
				System.out.println("穷鬼，你连一个宝石都没有 快去商城买点吧");
				GameLogic.getInstance().setPause(true);
				MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_GOLD_NO));
			}
		}
	}
	
	/**
	 * A press on the pause button switches MainGame to its pause state.
	 */
	public void logicPause() {
		button_pause.tick();
		if (button_pause.isAction) {
			System.out.println("pause");
			MainGame.getInstance().setState(MainGame.STATE_PAUSE);
		}
	}
	
	/**
	 * Only stores the state; paintDown picks the matching base picture on the next frame.
	 */
	public void setBaseState(int state) {
		baseState = state;
		switch (baseState) {
		case STATE_NO:
			break;
		case STATE_HIT:
			break;
		default:
			break;
		}
	}

	@Override
	public void initAll() {
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 16);
		} else {
			loadRes();
		}
	}

	@Override
	public void destroyAll() {
		if (DeviceConfig.SUPPORT_GL) {
			// In GL mode, release goes through the screen manager as well; otherwise releaseRes
			// runs here.
			MainActivity.getScrMgr().dynamicRes(this, 256);
		} else {
			releaseRes();
		}
	}

	@Override
	public void resetAll() {
		initData();
	}

	/**
	 * Resets per-level state and keeps the images: every skill is made ready, cooldowns are
	 * recomputed, the warning banner is rewound and any combo reward banner is hidden.
	 */
	private void initData() {
		for (int i = 0; i < isCanUseSkill.length; i++) {
			isCanUseSkill[i] = true;
		}
		for (int i = 0; i < maxSkillTime.length; i++) {
			int skillIndex = Data.getCurRoleSkillIndex()[i];
			// Cooldown in ticks: SKILL_CD times 20, divided by 1000. For example, a value of 5000
			// gives 100 ticks.
			maxSkillTime[i] = Data.SKILL_CD[skillIndex] * 20 / 1000;
		}
		curSetIndex = 0;
		curWarnState = STATE_WARN_ENTER;
		isDrawWarn = false;

		warnX = 803;
		
		isCaromReward = false;
	}

	@Override
	public void loadRes() {
		bloodSmall = GlTools.createImage("MainGame/Ui/BloodSmall.png");
		bloodBig = GlTools.createImage("MainGame/Ui/BloodBig.png");
		roleImg = new Image[4];
		for (int i = 0; i < roleImg.length; i++) {
			roleImg[i] = GlTools.createImage("MainGame/Ui/Character" + String.valueOf(i) + ".png");
		}
		cjwqEffect = GlTools.createImage("MainGame/Ui/CjwqEffect.png");
		
		successBlock = GlTools.createImage("ChooseGun/SuccessBlock.png");
		battleWin = GlTools.createImage("MainGame/Ui/BattleWin.png");
		
		talkBlock = GlTools.createImage("MainGame/Ui/TalkBlock.png");
		talkStr = GlTools.createImage("MainGame/Ui/TalkStr.png");

		shopImg = GlTools.createImage("MainGame/Ui/Shop.png");
		jewelBlock = GlTools.createImage("MainGame/Ui/JewelBlock.png");
		goldNum = GlTools.createImage("ChooseGun/GoldNum2.png");
		jewelNum = GlTools.createImage("ChooseGun/HurtNum.png");
		gold = GlTools.createImage("ChooseGun/Gold.png");

		caromImg = GlTools.createImage("MainGame/Ui/Carom.png");
		rewardImg = GlTools.createImage("MainGame/Ui/CaromReward.png");

		hpNumImg = GlTools.createImage("MainGame/Ui/Num3.png");
		levelNumImg = GlTools.createImage("MainGame/Ui/Num2.png");
		levelName = GlTools.createImage("MainGame/Ui/LevelName.png");
		psfwImg = GlTools.createImage("MainGame/Ui/Psfw.png");
		
		addHp = GlTools.createImage("MainGame/Ui/AddHp.png");
		addHp2 = GlTools.createImage("MainGame/Ui/AddHp2.png");
		// The add-HP button's hit box is widened and heightened by 20 beyond its image.
		button_addHp = new Button(addHp, 218, 38, 65552);
		button_addHp.addHitW(20);
		button_addHp.addHitH(20);
		
		warnImg = GlTools.createImage("MainGame/Ui/Warn.png");

		cdRect = GlTools.createImage("ChooseGun/CdRect.png");
		skillLight = GlTools.createImage("ChooseGun/SkillLight.png");
		skillSmallBlock = GlTools.createImage("ChooseGun/SkillSmallBlock.png");

		for (int i = 0; i < button_skill.length; i++) {
			button_skill[i] = new Button(skillSmallBlock, skillPos[i][0], skillPos[i][1],
					1048592);
		}
		
		// Only one base row is loaded, so setBaseIndex must only be given 0.
		baseImg = new Image[1][2];
		for (int i = 0; i < baseImg.length; i++) {
			baseImg[i][0] = GlTools.createImage("MainGame/Ui/Base" + String.valueOf(i) + "No.png");
			baseImg[i][1] = GlTools.createImage("MainGame/Ui/Base" + String.valueOf(i) + "Hit.png");
		}
		
		uiImg = GlTools.createImage("MainGame/Ui/Ui.png");
		changeGunDownImg = GlTools.createImage("MainGame/Ui/ChangeGunDown.png");
		// The centre slot's image size doubles as the tap box for every wheel slot.
		centreW = changeGunDownImg.getWidth();
		centreH = changeGunDownImg.getHeight();
		changeGunUpImg = GlTools.createImage("ChooseGun/UnLockSmallGun.png");
		hpDownImg = GlTools.createImage("MainGame/Ui/HpDown.png");
		hpUpImg = GlTools.createImage("MainGame/Ui/HpUp.png");
		waveDownImg = GlTools.createImage("MainGame/Ui/WaveDown.png");
		waveUpImg = GlTools.createImage("MainGame/Ui/WaveUp.png");

		wavePointImg = GlTools.createImage("MainGame/Ui/WavePoint.png");
		waveTargetImg = GlTools.createImage("MainGame/Ui/WaveTarget.png");

		num0Img = GlTools.createImage("MainGame/Ui/Num0.png");

		pauseImg = GlTools.createImage("MainGame/Ui/Pause.png");
		button_pause = new Button(pauseImg, 788, 7, 4352);
		button_shop = new Button(shopImg, 766, 448, 65552);

		setBaseIndex(0);

		centreX = 528;
		centreY = 447;

		int[] angleArray = new int[changeSpeed.length];
		for (int i = 0; i < angleArray.length; i++) {
			angleArray[i] = 140 - i * 27;
		}
		// 每帧移动量 = (终点 - 中心) / 总帧数
		for (int i = 0; i < changeSpeed.length; i++) {
			// For example, slot 0 gets (487-528)/5 = -8.2 and (390-447)/5 = -11.4 pixels per tick.
			changeSpeed[i][0] = (float)(changeGunPos[i][0] - centreX) / maxMoveFrame;
			changeSpeed[i][1] = (float)(changeGunPos[i][1] - centreY) / maxMoveFrame;
		}
		// The wheel starts closed, with every slot stacked on the centre.
		for (int i = 0; i < changeGunBlockPos.length; i++) {
			changeGunBlockPos[i][0] = centreX;
			changeGunBlockPos[i][1] = centreY;
		}
		initData();
	}

	@Override
	public void releaseRes() {
		bloodSmall.destroy();
		bloodSmall = null;
		bloodBig.destroy();
		bloodBig = null;
		for (int i = 0; i < roleImg.length; i++) {
			roleImg[i].destroy();
			roleImg[i] = null;
		}
		roleImg = null;
		
		cjwqEffect.destroy();
		cjwqEffect = null;

		successBlock.destroy();
		successBlock = null;
		battleWin.destroy();
		battleWin = null;

		rewardImg.destroy();
		rewardImg = null;
		caromImg.destroy();
		caromImg = null;
		num0Img.destroy();
		num0Img = null;
		

		uiImg.destroy();
		uiImg = null;
		changeGunDownImg.destroy();
		changeGunDownImg = null;
		changeGunUpImg.destroy();
		changeGunUpImg = null;
		
		hpDownImg.destroy();
		hpDownImg = null;
		hpUpImg.destroy();
		hpUpImg = null;
		
		waveDownImg.destroy();
		waveDownImg = null;
		waveUpImg.destroy();
		waveUpImg = null;
		wavePointImg.destroy();
		wavePointImg = null;
		waveTargetImg.destroy();
		waveTargetImg = null;

		for (int i = 0; i < baseImg.length; i++) {
			for (int j = 0; j < baseImg[i].length; j++) {
				baseImg[i][j].destroy();
				baseImg[i][j] = null;
			}
			baseImg[i] = null;
		}
		baseImg = null;

		pauseImg.destroy();
		pauseImg = null;
		button_pause.destroy();
		button_pause = null;

		skillLight.destroy();
		skillLight = null;
		skillSmallBlock.destroy();
		skillSmallBlock = null;
		for (int i = 0; i < button_skill.length; i++) {
			button_skill[i].destroy();
			button_skill[i] = null;
		}
		cdRect.destroy();
		cdRect = null;

		goldNum.destroy();
		goldNum = null;
		jewelNum.destroy();
		jewelNum = null;
		gold.destroy();
		gold = null;

		jewelBlock.destroy();
		jewelBlock = null;

		shopImg.destroy();
		shopImg = null;
		button_shop.destroy();
		button_shop = null;

		hpNumImg.destroy();
		hpNumImg = null;
		
		levelNumImg.destroy();
		levelNumImg = null;
		levelName.destroy();
		levelName = null;
		psfwImg.destroy();
		psfwImg = null;
		

		addHp.destroy();
		addHp = null;
		addHp2.destroy();
		addHp2 = null;
		
		button_addHp.destroy();
		button_addHp = null;
		
		talkBlock.destroy();
		talkBlock = null;

		talkStr.destroy();
		talkStr = null;
		
		warnImg.destroy();
		warnImg = null;
	}

	/** 设置主角动画 */
	public void setBaseIndex(int index) {
		curBaseIndex = index;
	}

	/**
	 * A press starts the skill in slot i only when the slot is ready, the skill is not already
	 * running in GameSkill and its level is above 0. Otherwise, a cooling slot counts one tick.
	 */
	public void logicSkill() {
		int[] skillIndex = Data.getCurRoleSkillIndex();
		for (int i = 0; i < button_skill.length; i++) {
			button_skill[i].tick();
			if (button_skill[i].isAction && isCanUseSkill[i] && isSkillUseing(Data.getCurRoleSkillIndex()[i]) == false) {
				if (Data.skillLevel[skillIndex[i]] > 0) {
					isCanUseSkill[i] = false;
					curSkillTime[i] = 0;
					int curSkill = Data.getCurRoleSkillIndex()[i];
					GameLogic.getGameSkill().skillStart(curSkill);
					GameGuide gameGuide = GameGuide.getGameGuide();
        			// The first skill use marks the skill guide as complete.
        			if (gameGuide.guideState[GameGuide.GUIDE_GAME_SKILL] == GameGuide.STATE_GUIDE_NOT_YET) {
        				gameGuide.setState(GameGuide.GUIDE_GAME_SKILL, GameGuide.STATE_GUIDE_COMPLETE);
        			}
				}
			} else {
				if (isCanUseSkill[i] == false && Data.skillLevel[skillIndex[i]] > 0) {
					curSkillTime[i] ++;
				}
			}
		}
	}
	/**
	 * Runs each tick. It shrinks the combo pop and fades the reward banner by 2 per tick, about
	 * 128 ticks from 255. When the banner is hidden and no kill has come within maxCaromTime, it
	 * closes the combo.
	 */
	public void logicCarom() {
		long appTimer = MainActivity.getScrMgr().getAppTimer();
		caromScale -= 10;
		if (caromScale <= 100) {
			caromScale = 100;
		}
		if (isCaromReward) {
			caromAlpha -= 2;
			if (caromAlpha <= 0) {
				isCaromReward = false;
			}
		} else {
			// While the reward banner is showing, the combo is never closed, so kills made then
			// carry into the next payout.
			if (appTimer - killTime >= maxCaromTime) {
				killTime = appTimer;
				// Payout is (n/10+1) squared, times 3/2, plus n. For 25 kills: 3*3 = 9, 9*3/2 =
				// 13, and 13+25 = 38 gold. Combos under 5 kills pay nothing.
				rewardNum = (curCaromNum / 10 + 1) * (curCaromNum / 10 + 1) * 3 / 2 + curCaromNum *1;
				oldCaromNum = curCaromNum;
				curCaromNum = 0;
				if (oldCaromNum >= 5) {
					isCaromReward = true;
					caromAlpha = 255;
					Data.gold += rewardNum;
				}
			
			}
		}
	}
	
	/**
	 * Closes the combo at once with the same payout rule; the victory effect calls it before
	 * switching to the win state.
	 */
	public void checkCaromReward() {
		rewardNum = (curCaromNum / 10 + 1) * (curCaromNum / 10 + 1) * 3 / 2 + curCaromNum *1;
		oldCaromNum = curCaromNum;
		curCaromNum = 0;
		if (oldCaromNum >= 5) {
			isCaromReward = true;
			caromAlpha = 255;
			Data.gold += rewardNum;
		}
	}
	
	/**
	 * While the reward is showing, both the payout and the final combo count fade with caromAlpha.
	 * Otherwise, the live count appears only from 5 kills up.
	 */
	public void drawCarom(GraphicsGL gl) {
		if (isCaromReward) {
			gl.setAlpha(caromAlpha);
			gl.drawImage(rewardImg, 170, 284, 65552);
			GameTools.drawNum(gl, num0Img, false, rewardNum, 11, 186, 300, 100, 65537);
			gl.drawImage(caromImg, caromX + 16, caromY - 16, 65552);
			GameTools.drawNum(gl, num0Img, false, oldCaromNum, 11, caromX, caromY, caromScale, 65792);
			gl.setAlpha(255);
		} else {
			if (curCaromNum < 5) {
				return;
			}
			GlTools.drawRegion(gl, caromImg, caromX + 20, caromY - 16, false, 0, (float)caromScale / 100);
			GameTools.drawNum(gl, num0Img, false, curCaromNum, 11, caromX, caromY, caromScale, 65792);
		}
	}
	
	/**
	 * Called for each kill. Every 30th kill in a combo starts the TALK_PL bubble, and the timer
	 * refresh keeps the combo open.
	 */
	public void setKillTime() {
		curCaromNum ++;
		if (curCaromNum % 30 == 0) {
			initTalk(TALK_PL);
		}

		caromX = 120;
		caromY = 200;
		// The pop is not restarted while a reward banner is fading.
		if (!isCaromReward) {
			caromScale = 140;
		}
		killTime = MainActivity.getScrMgr().getAppTimer();
	}
	/**
	 * Drawn at the hero's UI position only while the super weapon is active, turning 2 degrees per
	 * frame.
	 */
	public void drawCjwqEffect(GraphicsGL gl) {
		if (GameLogic.getGameSkill().isSuperWeapon()) {
			GameRole gameRole = GameLogic.getGameRole();
			GlTools.drawRegion(gl, cjwqEffect, gameRole.getUiX() , gameRole.getUiY(), false, angle, 1);
			angle += 2;
			if (angle >= 360) {
				angle = 0;
			}
		}
	}
	
	public void drawMoney(GraphicsGL gl) {
		gl.drawImage(gold, goldX - 20, goldY + 4, 65552);
		GameTools.drawNum(gl, goldNum, false, Data.getGold(), 10, goldX, goldY  + 4, 65537);
	}
	/**
	 * ENTER slides the banner left by 800 over 10 frames (803 to 3). STOP holds it for 40 frames.
	 * OUT slides another 800 (to -797), then hides it and rewinds warnX.
	 */
	public void drawWarn(GraphicsGL gl) {
		if (!isDrawWarn) {
			return;
		}
		switch (curWarnState) {
		case STATE_WARN_ENTER:
			warnX -= everySetWarnX[curSetIndex];
			gl.drawImage(warnImg, warnX, warnY, 65537);
			curSetIndex ++;
			if (curSetIndex >= everySetWarnX.length) {
				curSetIndex = 0;
				curWarnState = STATE_WARN_STOP;
			}
			break;
		case STATE_WARN_STOP:
			gl.drawImage(warnImg, warnX, warnY, 65537);
			curSetIndex ++;
			if (curSetIndex >= 40) {
				curSetIndex = 0;
				curWarnState = STATE_WARN_OUT;
			}
			break;
		case STATE_WARN_OUT:
			warnX -= everySetWarnX[curSetIndex];
			gl.drawImage(warnImg, warnX, warnY, 65537);
			curSetIndex ++;
			if (curSetIndex >= everySetWarnX.length) {
				curSetIndex = 0;
				curWarnState = STATE_WARN_ENTER;
				isDrawWarn = false;
				warnX = 803;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * A call during a running banner keeps the cycle it is in and does not restart it.
	 */
	public void setWarnStart() {
		isDrawWarn = true;
	}

	public void setAllSkillCanUse() {
		for (int i = 0; i < isCanUseSkill.length; i++) {
			isCanUseSkill[i] = true;
		}
	}
	public boolean getIsCanUseSkill(int i) {
		return isCanUseSkill[i];
	}
	/**
	 * True when the skill id appears anywhere in GameSkill.skillIndex, which logicSkill uses to
	 * block a second start.
	 */
	public boolean isSkillUseing(int skillIndex) {
		GameSkill gameSkill = GameLogic.getGameSkill();
		for (int i = 0; i < gameSkill.skillIndex.length; i++) {
			if (gameSkill.skillIndex[i] == skillIndex) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Plays the win sound and restarts the victory effect at scale 2 and full opacity.
	 */
	public void setBattleWin() {
		MainGame.getInstance().getLevelScore();
		isBattleWin = true;
		AudioTools.playSound("Sound/Win.mp3", 0);
		successAlpha = 255;
		successScale = 2;
	}
	
	/**
	 * The scale drops by 0.2 per frame until it reaches 1. After that, alpha falls by 10 per
	 * frame, so 255 reaches 0 in 26 frames, and then the combo is paid and MainGame enters the win
	 * state.
	 */
	private void drawSuccessEffect(GraphicsGL gl) {
		if (isBattleWin) {
			gl.setAlpha(successAlpha);
			GlTools.drawRegion(gl, successBlock, 400, 240, false, 0, successScale);
			GlTools.drawRegion(gl, battleWin, 400, 240, false, 0, successScale);
			successScale -= 0.2f;
			if (successScale < 1) {
				successScale = 1;
				if (successAlpha -10 < 0) {
					successAlpha = 0;
				} else {
					successAlpha -= 10;
				}
				if (successAlpha <= 0) {
					isBattleWin = false;
					successAlpha = 255;
					GameLogic.getGameUi().checkCaromReward();
					MainGame.getInstance().setState(MainGame.STATE_WIN);
				}
			}
			gl.setAlpha(255);
		}
	}
	
	/**
	 * Drawn only in the general block state. It places four splatters at the screen edges, offset
	 * by setBloodX/Y, and fades them by 9 per frame, 29 frames from 255.
	 */
	public void drawBlood(GraphicsGL gl) {
		if (MainGame.blockState != MainGame.STATE_GENERAL) {
			return;
		}
		gl.setAlpha(bloodAlpha);
		if (bloodAlpha > 0) {
			gl.drawRegion(bloodSmall, 0, 0, bloodSmall.getWidth(), bloodSmall.getHeight(),
					3, 0 - setBloodX * 3, 0 - setBloodY * 6, 
					4097);
			gl.drawRegion(bloodBig, 0, 0, bloodBig.getWidth(), bloodBig.getHeight(),
					2, 800 + setBloodX, 0 - setBloodY,
					4352);
			gl.drawRegion(bloodSmall, 0, 0, bloodSmall.getWidth(), bloodSmall.getHeight(),
					2, 0 - setBloodX, 480 + setBloodY,
					1048577);
			gl.drawImage(bloodSmall, 800 + setBloodX * 5, 480 + setBloodY * 5,
					1048832);
			bloodAlpha -= 9;
			if (bloodAlpha <= 0) {
				bloodAlpha = 0;
				// New random offsets of 5..10 are rolled once a flash ends, so the next hit puts
				// the splatters somewhere else.
				setBloodX = Util.getRandom(5, 10);
				setBloodY = Util.getRandom(5, 10);
			}
		}
		gl.setAlpha(255);
	}

	public Button getAddHpButton() {
		return button_addHp;
	}

	public Button getPauseButton() {
		return button_pause;
	}
	
	/**
	 * Reports whether a point hits the wheel: only the centre while the wheel is closed, and any
	 * slot or the centre otherwise. The slot boxes here use centreH for height, while the centre
	 * box uses centreW for both sides.
	 */
	public boolean isChangGun(int rx,int ry) {
		if (curChangeGunState != STATE_CHANGE_GUN_CLOSE) {
			for (int i = 0; i < changeGunBlockPos.length; i++) {
				if (Util.isPointCollision(rx, ry, changeGunBlockPos[i][0] - centreW /2, 
						changeGunBlockPos[i][1] - centreH / 2
						, centreW, centreH)) {
					return true;
				}
			}
			if (Util.isPointCollision(rx, ry, centreX - centreW /2, centreY - centreW / 2
					, centreW, centreW)) {
				return true;
			}
		} else {
			if (Util.isPointCollision(rx, ry, centreX - centreW /2, centreY - centreW / 2
					, centreW, centreW)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A guide-only form of the open-wheel handling in which only slot 1 responds to a tap. Because
	 * i is always 1 where it acts, a successful pick also starts the gun-tips step when that guide
	 * is pending.
	 */
	public void logicGuideChooseGun() {
		GameGuide gameGuide = GameGuide.getGameGuide();
		for (int i = 0; i < changeGunBlockPos.length ; i++) {
			if (i == 1) {
				if (Util.isPointCollision(Util.rx, Util.ry, changeGunBlockPos[i][0] - centreW /2, changeGunBlockPos[i][1] - centreW / 2
						, centreW, centreW)) {
					Util.resetKey();
					setChangeGunState(STATE_CHANGE_GUN_ENTER);
					GameRole gameRole = GameLogic.getGameRole();
					if (gameRole.getGunId(i) == -1) {
						break;
					}
					gameRole.changeGun(i);
					if (gameGuide.isGuideChooseGun()) {
						if (gameGuide.curStage == GameGuide.STAGE_1) {
							gameGuide.curStage = GameGuide.STAGE_0;
							gameGuide.setState(GameGuide.GUIDE_CHOOSE_GUN, GameGuide.STATE_GUIDE_COMPLETE);
						}
					}
					if (i != 0) {
            			if (gameGuide.isGuideGunTips()) {
            				gameGuide.setStep(GameGuide.GUIDE_GUN_TIPS);
            			}
					}
					break;
				}
			}
		}
	}
}
