/*
 * Runs the loadout screen where the player equips guns and, on a second tab, chooses a character,
 * raises its abilities and upgrades skills. loadRes builds every image and button, and initAll
 * picks the starting tab. Each frame, logic reads the positions Util holds for press, drag and
 * release, with -1 meaning none. It serves any pending GameGuide tutorial step first, then the
 * start button, then the active tab. paint draws the same tab plus overlays. Both halves read and
 * change shared static state in Data: gun states, the five equip slots, role states, abilities,
 * gold and gems. Dialogs opened through the screen manager carry on from the public index fields.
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
import com.obvitix.darkfire.game.GameTools;
import com.obvitix.darkfire.pay.PaySuccess;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.pyy.Cartoon;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.tools.AudioTools;

/**
 * Registers itself as a PaySuccess so the activation purchase started from logic reports back
 * through paySuccess.
 */
public class ChooseGun extends StandardScreen implements PaySuccess {
	/**
	 * One large image per gun except the last GUN_DATA row; drawChangeGun indexes it with
	 * curPointIndex, so that index must stay below GUN_DATA.length-1.
	 */
	public  Image[] bigGun = new Image[Data.GUN_DATA.length-1];//大图
	private Image upSkillArrow;
	private Image abilityRectGround;// 能力值的底板
	private Image abilityRect;
	private Image abilityType;
	private Image gunAbilityBlock;
	/**
	 * Holds the most recently constructed instance, assigned in the constructor; drawCharacter
	 * reads roleName through it.
	 */
	public static ChooseGun chooseGun;
     
	private Image levelNumImg; // 层别图
    private Image psfwImg;
	/**
	 * Frame counter advanced once per normal logic pass and wrapped to 0 above 999999999; the
	 * blinking images use count%16 and count%6, so the wrap only causes one short phase jump.
	 */
	private  int count ;
	
	private Image cdRect;

	private Image successBlock;
    private Image buySuccess;
   
    private Image upSkillSuccess;

    private Image openNewGun;
    private Image openHell;
	private Image smallLight;
	private Image equip;

	private Image equipEffectImg;
	private Cartoon equipEffectCt;
	private int effectX;
	private int effectY;
	
	public int curPointIndex;//当前点到的哪一把公
	public int curRoleIndex;//当前点到哪一个人
	public int curAddAbilityIndex;//当前点到哪一个加号
	public int curSkillIndex;//当前点到哪一个技能
	
	
	private Image groundImg;
	private Image groundUpImg;
	private Image groundDownImg;
	private Image rightBlock;
	private Image startGameImg;
	private Image returnImg;
	
	private  Image typeNameLight;
	private  Image typeNameDark;
	private  Image moneyBlock;
	private Image addImg;
	public Image add1;
	private Image gunsGroundBlock;//枪架子
	private Image changeGunBlock;//换枪背景框
	private Image changeGunArrow;//换枪箭头
	private Image equipDown;
	private Image equipLight;//可以装配的亮框
	public Image gemNum2;
	
	private Image dragRect;
	private Image dragButton;
	
	private  Image pointBlockDark;//武器未选中背景图
	private  Image pointBlockLight;//武器选中的环境图片
	private Image pointBlockLine;//武器选中分隔线
	public  Image gunName;//武器名称图片
	public  Image gunName2;
	private Image unlockSmallGun;//已开启侧武器图片
	private Image lockSmallGun;//关闭侧武器图片
	private Image clearPrerequisite;//解锁条件
	private Image clearPrerequisite1;//解锁条件
	private Image levelNum;
	private Image levelNum1;

	private Image buyImg;//购买图片背景框
	private boolean isEffect ;//装备特效
	private Image unEquipment;
	private Image unEquipmentDark;
	private Image hurt;
	public Image lvImg;
	private Image gunCircleGround;// 圆型的大枪的背景大图
	private Image skillBigBlock;//技能大背景图；
	private Image addSmall;
	public Image addSmall2;
	public Image downRect;
	public Image upRect;
	public Image upRect1;
	private Image downBack;
	private Image levelUp;
	public Image headLight[] = new Image[4];
	private Image headDark[] = new Image[4];
	private Image lock ;
	private Image joinBattle;
    private Image maxDark;
   public   Image maxLight;
	public Image skillName;
	public Image skillLight;
	public Image skillSmallBlock;
	public Image skillSmallBlock1;
	private Image skillSmallBlockDark,skillSmallBlockDark1;
	private  Image skillNumDark,skillNumLight;//技能等级数字
	private Image headBlock;
	public Image gunTypeName;//枪的类型名称
	public Image roleName;
	public Image character[] = new Image[4];
	public Image gem,gemNum,gold,goldNum,goldNum2;

	/**
	 * Fade state shared by all success banners; each set method resets it to 255 and scale 2, and
	 * drawSuccessEffect shrinks the scale to 1 before lowering the alpha.
	 */
	private int successAlpha = 255;
	private float successScale = 2;
	
	/**
	 * Origin of the character ability rows inside the right panel; row i sits at bigBlockY +
	 * roleSetY + everyH*i, so rows land at y 150, 205, 260 and 315.
	 */
	int roleSetX = 208,roleSetY = 70;
	
	int everyH = 55;
	private Button button_startGame;
	private Button button_return;
	private Button[] button_gunsBlock = new Button[5];//枪位置button
	private Button button_guns[] = new Button[Data.GUN_DATA.length-1];//购买枪的button
	/**
	 * STATE_GUN and STATE_ROLE are both 0, and STATE_CHARACTER and STATE_OUT are both 1; curState
	 * holds STATE_GUN or STATE_CHARACTER, while Data.curState receives STATE_IN or STATE_SKILL.
	 */
	private static final int STATE_ROLE = 0;//人
	private static final int STATE_GUN = 0;
	private static final int STATE_IN = 2;
	private static final int STATE_OUT = 1;
	private static final int STATE_CHARACTER = 1;
	private static final int STATE_SKILL = 3;
	private Button button_add;//增加金币
	private Button button_add_role[] = new Button[4];//增加人物属性
	private Button button_head[] = new Button[4];//人物头像
	private Button button_buy_role;//购买人物button
	private Button button_skill[] = new Button[7];//技能按钮
	/**
	 * Rebuilt by setChangeGun so that it always has exactly one button per entry of
	 * canChangeGunId.
	 */
	private Button button_canChangeGun[];//可选择装配的枪
	 
	/**
	 * Selects which tab logic and paint run: STATE_GUN for the gun list, STATE_CHARACTER for roles
	 * and skills.
	 */
	private int curState;
	
	/**
	 * isCanOpen lets the automatic scroll to a newly opened gun happen only once per screen
	 * instance. openNewGunTime is a frame countdown shared by the hell and new-gun banners; once
	 * it drops below zero, the banner starts to fade.
	 */
	private boolean isCanOpen = true;
	private int openNewGunTime = 10;

	/**
	 * Position of the last release that counts as a tap: a release within 30 px of its press on
	 * both axes. After a drag it is -1, and several gun-tab buttons act only when it is not -1, so
	 * ending a scroll on a button does not press it.
	 */
	private int buttonX = -1;
	private int buttonY = -1;
	
	private int typeX1 = 88,typeY1 = 36;
	private int typeX2 = 240,typeY2 = 36;
	private int moneyX1 = 440 ;
	private int moneyX2 = 630;
	private int moneyY = 36;
	
	/**
	 * Top-left of the five-slot gun rack; the rack image is drawn 66 px to the right, but the
	 * outside-press test for the change strip uses this raw position.
	 */
	private int gunsBlockX = 414;
	private int gunsBlockY = 317;
	
	/**
	 * Entry 0 is always 0 and stands for "unequip"; the rest are the indices of guns whose
	 * curGunState is 1, in list order.
	 */
	private int[] canChangeGunId;//可以装备的枪id
	
	private int changeGunIndex;
	private int gunBlockW = 68;
	
	/**
	 * Last x seen while dragging the change strip; 0 means no drag is in progress, so the next
	 * drag sample becomes the new origin.
	 */
	private int oldDropX;
	
	private int oldDropY;
	
	/**
	 * Start point of the current gesture, taken from the first press, or from a drag if no press
	 * was seen; -1 means no gesture is open.
	 */
	private int oldPointX = -1;
	private int oldPointY = -1;
	private int oldReleaseX = -1;
	private int oldReleaseY = -1;
	
	private int changeGunBlockX = 360;
	private int changeGunBlockY = 265;
	/**
	 * Entries in the change strip start at x 425, 65 px into the strip, and are spaced changeGunW
	 * = 70 px apart.
	 */
	private int changeGunFirstX = changeGunBlockX+65;
	private int changeGunFirstY = changeGunBlockY;
	private int changeGunW = 70;
	/**
	 * List row i is drawn at firstMoveY + moveBlockH*i + setY, so with no scroll the rows start at
	 * y 80, 202, 324 and so on.
	 */
	private int bigBlockX = 380;
	private int bigBlockY = 80;
	private int moveBlockH = 122;
	private int firstMoveX = 10;
	private int firstMoveY = 80;
	private int headBlockX = 7;
	private int headBlockY = 86;
	private int headW = 82;// 人头的宽
	private int skillBlockX = 7;
	private int skillBlockY = 226;
	/**
	 * Centres of the seven skill buttons: three across the upper row at y 275 and four across the
	 * lower row at y 357.
	 */
	private int[][] skillPos = { { 93, 275 }, { 193, 275 }, { 293, 275 },
			{ 62, 357 }, { 147, 357 }, { 232, 357 }, { 317, 357 } };
	/**
	 * Furthest the gun list can scroll up, fixed when the object is built from the gun count at
	 * that time. With 10 guns it is 80 + 1220 - 440 = 860. drawChangeGun divides by this value, so
	 * the list must be taller than the view.
	 */
	private int maxSetY = firstMoveY+Data.curGunState.length*moveBlockH-440;
	/**
	 * Horizontal scroll of the change strip, kept within 0 and -maxSetX by the drag code in
	 * logicGun.
	 */
	private int changeGunSetX = 0 ;
	private int maxSetX;
	private boolean isBuySuccess;
	private boolean isUpSkillSuccess;
	private boolean isOpenNewGun;
	private boolean isOpenHell;
	private boolean isChangeGun;
	private int rightBlockShiftX = 0;
	
	/**
	 * Every construction replaces the static chooseGun reference with the new screen.
	 */
	public ChooseGun() {
		chooseGun = this;
	}

	/**
	 * Data.isCharacter is a one-shot request to open on the character tab. It is cleared at once,
	 * so the next visit opens on the gun tab again. The guide plot loads after the tab is chosen.
	 */
	@Override
	public void initAll() {
		super.initAll();
		if(Data.isCharacter)
		{
			setState(STATE_CHARACTER);
			Data.isCharacter = false;
		}
		else
		{
			setState(STATE_GUN);
		}
		
		
		GameGuide.getGameGuide().loadPlot();
	}
	
	/**
	 * Sets the tab and mirrors it into Data.curState. Entering the character tab reapplies the
	 * saved Data.curRoleIndex, which refreshes the highlighted head and the buy-role button.
	 */
	public void setState(int state)
	{		
		curState = state;
	
		switch(curState)
		{
		// Gun tab maps to Data.curState = 2, character tab to 3; other state values only set
		// curState.
		case STATE_GUN:
			Data.curState = STATE_IN;
			break;
		case STATE_CHARACTER:
			setCurRoleIndex(Data.curRoleIndex);
			Data.curState = STATE_SKILL;
			break;
		}
	}
	
	
	/**
	 * Replaces this screen with a new MainGame after raising the clear-all and loading flags that
	 * the screen manager and the next screen read.
	 */
	public void enterGame()
	{
		m_bIsClearAll = true;
		Data.isDrawLoading = true;
		MainActivity.getScrMgr().setCurrentScreen(new MainGame(),true);
	}
	
	/**
	 * The tutorial branches come first. Each one ticks only the button it points at and then
	 * returns, so every other control is dead until that step finishes. Steps are chosen by paint
	 * through gameGuide.setStep, so logic follows the step paint chose on the previous frame.
	 */
	@Override
	public void logic() 
	{
		
		GameGuide gameGuide = GameGuide.getGameGuide();
		// First tutorial step: only the start button works, and pressing it enters the game and
		// marks the step complete.
		if(gameGuide.guideState[GameGuide.GUIDE_ENTER_GAME] == GameGuide.STATE_GUIDE_NOT_YET && gameGuide.getStep() == GameGuide.GUIDE_ENTER_GAME)
		{
			button_startGame.tick();
			if(button_startGame.isAction)
			{
				enterGame();
				gameGuide.setState(GameGuide.GUIDE_ENTER_GAME, GameGuide.STATE_GUIDE_COMPLETE);
				Util.resetKey();
			}
			return;
		}
		else if(gameGuide.guideState[GameGuide.GUIDE_BUY_GUN] == GameGuide.STATE_GUIDE_NOT_YET && gameGuide.getStep() == GameGuide.GUIDE_BUY_GUN)
		{
			// Buy tutorial: only the action button of gun 1 responds; it selects gun 1 and runs
			// logicGuideGun, which opens the buy dialog while the gun is still unbought.
			button_guns[1].tick();
			if(button_guns[1].isAction)
			{
				setPointIndex(1);
				logicGuideGun();
				gameGuide.setState(GameGuide.GUIDE_BUY_GUN, GameGuide.STATE_GUIDE_COMPLETE);
				Util.resetKey();
			}
			return;
		}
		else if(gameGuide.guideState[GameGuide.GUIDE_EQUIP_GUN] == GameGuide.STATE_GUIDE_NOT_YET && gameGuide.getStep() == GameGuide.GUIDE_EQUIP_GUN)
		{
			// Equip tutorial: the same gun-1 button now equips the gun through logicGuideGun,
			// without changing the selected row.
			button_guns[1].tick();
			if(button_guns[1].isAction)
			{
				
				logicGuideGun();
				gameGuide.setState(GameGuide.GUIDE_EQUIP_GUN, GameGuide.STATE_GUIDE_COMPLETE);
				Util.resetKey();
			}
			return;
		}
		else if(gameGuide.guideState[GameGuide.GUIDE_ENTER_GAME2] == GameGuide.STATE_GUIDE_NOT_YET && gameGuide.getStep() == GameGuide.GUIDE_ENTER_GAME2)
		{
			// Second enter-game step, which paint schedules once the equip step is complete.
			button_startGame.tick();
			if(button_startGame.isAction)
			{
				enterGame();
				gameGuide.setState(GameGuide.GUIDE_ENTER_GAME2, GameGuide.STATE_GUIDE_COMPLETE);
				Util.resetKey();
			}
			return;
		}
		else if(gameGuide.guideState[GameGuide.GUIDE_UP_SKILL] == GameGuide.STATE_GUIDE_NOT_YET && gameGuide.guideState[GameGuide.GUIDE_ENTER_GAME2] == GameGuide.STATE_GUIDE_COMPLETE)
		{
			
			// Skill tutorial in two stages. STAGE_0 waits for a release on the character tab
			// label, or moves on if that tab is already open. STAGE_1 lets only skill button 1
			// work and opens its upgrade dialog.
			switch(gameGuide.curStage)
			{
			case GameGuide.STAGE_0:
				if(curState != STATE_GUN)
				{
					gameGuide.curStage = GameGuide.STAGE_1;
				}
				else
				{
					// Hit box of the character tab label: as wide as the label image and half its
					// height, centred on typeX2/typeY1, because the label image stacks two halves.
					if(Util.isPointCollision(Util.rx, Util.ry, typeX2-typeNameLight.getWidth()/2, typeY1-typeNameLight.getHeight()/4, typeNameLight.getWidth(), typeNameLight.getHeight()/2))
					{
						setState(STATE_CHARACTER);
						AudioTools.playSound("Sound/Btn.mp3",0);
						gameGuide.curStage = GameGuide.STAGE_1;
						return;
					}
				}
				break;
			case GameGuide.STAGE_1:
				button_skill[1].tick();
				if( button_skill[1].isAction)
				{
						setSkillIndex(1);
					gameGuide.curStage = GameGuide.STAGE_2;
				}
				break;
			}
			return;
		}
		// Normal frames only: tutorial frames return above and never advance the blink counter.
		count++;
		
		if(count > 999999999)
		{
			count = 0;
		}
		
		button_startGame.tick();
		if(button_startGame.isAction)
		{
			// Starting big level 0, small level 3 without activation asks for a payment instead of
			// entering the game. The screen registers itself as the callback with pay index 0,
			// which paySuccess handles, and posts message 3 to the activity.
			if( Data.curBigLevel == 0 && Data.curSmallLevel == 3 && ! Data.isActivate )
			{
				MainActivity.paySuccess = this;
				MainActivity.m_nPayIdx = 0;
				Message msg = new Message();
				msg.what = 3;
				MainActivity.sendMessage(msg);
				Util.resetKey();
			}
			else
			{
				// Progress is saved before the screen is replaced, so anything changed here
				// survives even if the game screen is left abruptly.
				Data.saveData();
				enterGame();
				Util.resetKey();
			}
		}
		
		switch(curState)
		{
		case STATE_GUN:logicGun();break;
		case STATE_CHARACTER:logicCharacter();break;
		}
		// Clears the input once per frame, so one press or release is seen by only one frame's
		// logic.
		Util.resetKey();
	}
	
	/**
	 * Buys or equips gun 1 for the tutorial, the same way logicGun handles an action button. For
	 * state 0 it opens the buy dialog. For state 1 it fills the first empty slot (-1). If all five
	 * are full, it moves slots 2–4 down to 1–3 and puts gun 1 in slot 4, so [a,b,c,d,e] becomes
	 * [a,c,d,e,1].
	 */
	private void logicGuideGun()
	{
		switch(Data.curGunState[1])
		{
		case 0:
			MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_BUY_GUN));
			break;
		// The first loop only places the equip animation on the first empty slot; the second loop
		// writes the gun into that same slot and returns.
		case 1:
			for(int i=0;i<Data.CUR_ROLE_GUNS.length;i++)
			{
				if(Data.CUR_ROLE_GUNS[i] == -1)
				{
					effectX = button_gunsBlock[i].getCoreX();
					effectY = button_gunsBlock[i].getCoreY();
					isEffect = true;
					equipEffectCt.setAction(0);
					break;
				}
			}
			for(int i=0;i<Data.CUR_ROLE_GUNS.length;i++)
			{
				if(Data.CUR_ROLE_GUNS[i] == -1)
				{					
					Data.setCurRoleGun(i, 1);
					return;
				}
			}
			
			// Reached only when no slot is empty; slot 0 is never moved, and the gun in slot 1 is
			// replaced by the one from slot 2.
			if(Data.CUR_ROLE_GUNS[2] != -1)
			{
				Data.setCurRoleGun(1, Data.CUR_ROLE_GUNS[2]);
				Data.setCurRoleGun2(2, -1);
			}
			if(Data.CUR_ROLE_GUNS[3] != -1)
			{
				Data.setCurRoleGun(2, Data.CUR_ROLE_GUNS[3]);
				Data.setCurRoleGun2(3, -1);
			}
			if(Data.CUR_ROLE_GUNS[4] != -1)
			{
				Data.setCurRoleGun(3, Data.CUR_ROLE_GUNS[4]);
				Data.setCurRoleGun2(4, -1);
			}
			Data.setCurRoleGun(4, 1);
			effectX = button_gunsBlock[4].getCoreX();
			effectY = button_gunsBlock[4].getCoreY();
			isEffect = true;
			equipEffectCt.setAction(0);
			break;
		}
	}
	
	/**
	 * Handles the gun tab. In order, it does the one-off scroll to a new gun, the tab switch, the
	 * coin button and tap tracking. Then come the return button, the change strip (whose drag
	 * returns early), the rack slots and row selection. Last come the per-gun action buttons and
	 * the two vertical drag zones.
	 */
	private void logicGun()
	{
		if(Data.NEW_OPEN_GUN_INDEX != 0 && isCanOpen )
		{
			isOpenNewGun = true;
			isCanOpen = false;
			// Scrolls so the newly opened gun is the second visible row, then clamps. Example:
			// index 4 gives setY -= 366, which puts row 3 at y 80 and row 4 at y 202.
			setY -= moveBlockH*(Data.NEW_OPEN_GUN_INDEX-1);
			if(setY > 0)
			{
				setY = 0;
			}
			else if(setY < -maxSetY)
			{
				setY = -maxSetY;
			}
		}
		setPointIndex(curPointIndex);
		// A release on the character tab label switches tabs and ends this frame's gun logic.
		if(Util.isPointCollision(Util.rx, Util.ry, typeX2-typeNameLight.getWidth()/2, typeY1-typeNameLight.getHeight()/4, typeNameLight.getWidth(), typeNameLight.getHeight()/2))
		{
			setState(STATE_CHARACTER);
			AudioTools.playSound("Sound/Btn.mp3",0);
			return;
		}
		
		// The plus button beside the money posts MSG_FREE_COINGS to the activity and clears input
		// first, so no other control reacts to the same press.
		button_add.tick();
		if(button_add.isAction )
		{
			Util.resetKey();
			Message msg = new Message();
			msg.what = MainActivity.MSG_FREE_COINGS;
			MainActivity.sendMessage(msg);
		}
		// Tap tracking. The first press, or a drag when no press was seen, opens a gesture; the
		// release closes it. Example: press (100,200), release (120,215): both moves are within
		// 30, so buttonX becomes 120. A release at (100,240) moved 40 and gives -1.
		if(Util.px != -1 && oldPointX == -1)
		{
			oldPointX = Util.px;
			oldPointY = Util.py;
			oldReleaseX = -1;
			oldReleaseY = -1;
		}
		else if(Util.dx != -1 && oldPointX == -1)
		{
			oldPointX = Util.dx;
			oldPointY = Util.dy;
			oldReleaseX = -1;
			oldReleaseY = -1;
		}
		else if(Util.rx != -1)
		{
			oldReleaseX = Util.rx;
			oldReleaseY = Util.ry;
			if( Math.abs(oldReleaseX - oldPointX) > 30 || Math.abs(oldReleaseY - oldPointY) > 30)
			{
				buttonX = -1;
				buttonY = -1;
			}
			else
			{
				buttonX = Util.rx;
				buttonY = Util.ry;
			}
			oldPointX = -1;
			oldPointY = -1;
		}
		
		// Leaving the gun tab needs a real tap (buttonX set), unlike the character tab's return
		// button, which reacts to any action.
		button_return.tick();
		if(button_return.isAction && buttonX != -1)
		{
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
			Util.resetKey();
		}
		// While the change strip is open, a press inside it marks the drag origin. A drag inside
		// it scrolls the strip and returns, skipping the rest of gun logic for that frame. A
		// release elsewhere clears the drag origin.
		if(isChangeGun)
		{
			if(Util.isPointCollision(Util.px, Util.py, changeGunBlockX,changeGunBlockY-changeGunBlock.getHeight()/2, changeGunBlock.getWidth(), changeGunBlock.getHeight()))
			{
				oldDropX = Util.px;
			}
			else if(Util.isPointCollision(Util.dx, Util.dy, changeGunBlockX,changeGunBlockY-changeGunBlock.getHeight()/2, changeGunBlock.getWidth(), changeGunBlock.getHeight()))
			{
				if(oldDropX == 0)//刚开始滑拽
				{
					oldDropX = Util.dx;
				}
				// Adds the per-frame x movement and clamps to [-maxSetX, 0]; the origin advances
				// only while the scroll stays inside that range.
				changeGunSetX +=Util.dx-oldDropX;
				if(changeGunSetX > 0)
				{
					changeGunSetX = 0;
				}
				else if(changeGunSetX < -maxSetX)
				{
					changeGunSetX = -maxSetX;
				}
				else
				{
					oldDropX = Util.dx;
				}
				return;
			}
			else
			{
				if(Util.rx != -1 && Util.ry != -1)
				{
					oldDropX = 0;
				}
			}
			
			
			// Only a fresh press can close the strip; drags and releases leave it open.
			int curX = -1,curY = -1;
			if(Util.px != -1)
			{
				curX = Util.px;
				curY = Util.py;
			}
			// a press outside the selection strip and the gun rack closes the strip
			if(curX >= 0 && curY >= 0
					&& !Util.isPointCollision(curX, curY, changeGunBlockX, changeGunBlockY-changeGunBlock.getHeight()/2, changeGunBlock.getWidth(), changeGunBlock.getHeight())
					&& !Util.isPointCollision(curX, curY, gunsBlockX, gunsBlockY, gunsGroundBlock.getWidth(), gunsGroundBlock.getHeight()))
			{
				isChangeGun = false;
			}
			
			// Choosing entry 0 empties the slot being changed; any other entry equips that gun
			// there and plays the equip animation. Both need a real tap, both close the strip, and
			// both clear input.
			for(int i=0;i<canChangeGunId.length;i++)
			{
				button_canChangeGun[i].tick();
				if(button_canChangeGun[i].isAction&& buttonX != -1 && buttonY != -1)
				{
					if(i == 0)
					{
						Data.setCurRoleGun(changeGunIndex, -1);
					}
					else
					{
						
						Data.setCurRoleGun(changeGunIndex, canChangeGunId[i]);
						effectX = button_gunsBlock[changeGunIndex].getCoreX();
						effectY = button_gunsBlock[changeGunIndex].getCoreY();
						isEffect = true;
						equipEffectCt.setAction(0);
						
					}
					isChangeGun = false;
					Util.resetKey();
				}
			}
		}
		
		// Slot 0 is skipped, so only rack slots 1–4 can open the change strip.
		for(int i=1;i<button_gunsBlock.length;i++)
		{
		    button_gunsBlock[i].tick();
			if(button_gunsBlock[i].isAction)
			{
				setChangeGun(i);
			}
		}
		// A press or release inside a row's box selects that gun. Example: row 2 with setY -100
		// has its top at 80 + 244 - 100 = 224.
		for(int i=0;i<button_guns.length;i++)
		{
			if(Util.isPointCollision(Util.px, Util.py, firstMoveX,firstMoveY+moveBlockH*i+setY , pointBlockDark.getWidth(), pointBlockDark.getHeight()))
			{
				setPointIndex(i);
				break;
			}
			else if(Util.isPointCollision(Util.rx, Util.ry, firstMoveX, firstMoveY+moveBlockH*i+setY, pointBlockDark.getWidth(), pointBlockDark.getHeight()))
			{
				setPointIndex(i);
				break;
			}
			
		}
		
		// Action buttons start at gun 1, so gun 0 never acts here. A tap on another gun's button
		// first selects that gun. A tap on the already-selected gun acts on its state: 0 opens
		// buy, 1 equips, 2 unequips.
		for(int i=1;i<button_guns.length;i++)
		{
			button_guns[i].tick();
			if(button_guns[i].isAction&& buttonX != -1)
			{
				if(curPointIndex != i )
				{
					setPointIndex(i);
					break;
				}
				else
				{
					switch(Data.curGunState[i])
					{
					case 0:
						MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_BUY_GUN));
						break;
					case 1:
						// Same equip rule as logicGuideGun, using gun i: the first empty slot gets
						// it, and with all slots full the guns in slots 2–4 move down and gun i
						// goes to slot 4.
						for(int j=0;j<Data.CUR_ROLE_GUNS.length;j++)
						{
							if(Data.CUR_ROLE_GUNS[j] == -1)
							{
								effectX = button_gunsBlock[j].getCoreX();
								effectY = button_gunsBlock[j].getCoreY();
								isEffect = true;
								equipEffectCt.setAction(0);
								break;
							}
						}
						for(int j=0;j<Data.CUR_ROLE_GUNS.length;j++)
						{
							if(Data.CUR_ROLE_GUNS[j] == -1)
							{					
								Data.setCurRoleGun(j, i);
								return;
							}
						}
						
						if(Data.CUR_ROLE_GUNS[2] != -1)
						{
							Data.setCurRoleGun(1, Data.CUR_ROLE_GUNS[2]);
							Data.setCurRoleGun2(2, -1);
						}
						if(Data.CUR_ROLE_GUNS[3] != -1)
						{
							Data.setCurRoleGun(2, Data.CUR_ROLE_GUNS[3]);
							Data.setCurRoleGun2(3, -1);
						}
						if(Data.CUR_ROLE_GUNS[4] != -1)
						{
							Data.setCurRoleGun(3, Data.CUR_ROLE_GUNS[4]);
							Data.setCurRoleGun2(4, -1);
						}
						Data.setCurRoleGun(4, i);
						effectX = button_gunsBlock[4].getCoreX();
						effectY = button_gunsBlock[4].getCoreY();
						isEffect = true;
						equipEffectCt.setAction(0);
						break;
					case 2:
						// Clears every slot holding the selected gun, not just the first one
						// found.
						for (int j = 0; j < Data.CUR_ROLE_GUNS.length; j++) {
							if (Data.CUR_ROLE_GUNS[j] == curPointIndex) {
								Data.setCurRoleGun(j, -1);
							}
						}
						break;
					}
				}
			}
			
		}
		// Left zone, inside the list width: the list follows the finger. A press sets the y
		// origin; each drag frame adds the y change to setY, clamped to [-maxSetY, 0].
		if(Util.py != -1 && Util.dx < firstMoveX+pointBlockDark.getWidth())
		{
			oldDropY = Util.py;
		}
		else if(Util.dy != -1 && Util.dx < firstMoveX+pointBlockDark.getWidth())
		{
			if(oldDropY == 0)
			{
				oldDropY = Util.dy;
			}
			setH = Util.dy-oldDropY;
			setY +=setH; 	
			if(setY > 0)
			{
				setY = 0;
			}
			else if(setY < -maxSetY)
			{
				setY = -maxSetY;
			}
			else
			{
				oldDropY = Util.dy;
			}
			
			
		}
		// Any release ends both vertical drags, so the next drag takes a new origin.
		if(Util.rx != -1)
		{
			oldDropY = 0;
		}
		// Middle zone, from the list edge to x 395, holds the scroll bar. Its 296 px travel maps
		// to maxSetY. Example: maxSetY 860 and a 37 px drag down gives setY -= 37*860/296 = 107.
		if(Util.py != -1 && Util.dx > firstMoveX+pointBlockDark.getWidth() &&  Util.dx < 395) {
			oldDropY = Util.py;
		} 
		else if( Util.dy != -1 && Util.dx > firstMoveX+pointBlockDark.getWidth() && Util.dx < 395)
		{
			if(oldDropY == 0)
			{
				oldDropY = Util.dy;
			}
			// dragging the scroll bar moves the list in the opposite direction
			setY -= (Util.dy-oldDropY) * maxSetY / 296;
			// When the scroll is clamped the origin is not moved, and later samples are measured
			// from the last unclamped point.
			if(setY > 0)
			{
				setY = 0;
			}
			else if(setY < -maxSetY)
			{
				setY = -maxSetY;
			}
			else
			{
				oldDropY = Util.dy;
			}
		}
	
	}
    
	/**
	 * Last vertical list movement in pixels, written by the left-zone drag.
	 */
	private int setH;
	
	/**
	 * Handles the character tab. Here the return button needs no tap check, and a release on the
	 * gun tab label switches tabs without ending the frame. The frame continues through role
	 * heads, ability plus buttons, the buy-role button and the skill buttons.
	 */
	private void logicCharacter()
	{
		
		
		
		button_return.tick();
		if(button_return.isAction )
		{
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
			Util.resetKey();
		}
		
		// Hit box of the gun tab label: label width, half the label height, centred on
		// typeX1/typeY1.
		if(Util.isPointCollision(Util.rx, Util.ry, typeX1-typeNameLight.getWidth()/2, typeY1-typeNameLight.getHeight()/4, typeNameLight.getWidth(), typeNameLight.getHeight()/2))
		{
			setState(STATE_GUN);
			AudioTools.playSound("Sound/Btn.mp3",0);
			
		}

		button_add.tick();
		if(button_add.isAction )
		{
			Util.resetKey();
			Message msg = new Message();
			msg.what = MainActivity.MSG_FREE_COINGS;
			MainActivity.sendMessage(msg);
		}
		
		// First tap on a head selects that role. Tapping the selected head again opens the buy
		// dialog only if the role is still locked (-1).
		for(int i=0;i<button_head.length;i++)
		{
			 button_head[i].tick();
			if(button_head[i].isAction )
			{
				if(curRoleIndex != i)
				{
					setCurRoleIndex(i);
				}
				else
				{
					if(Data.headState[i] == -1)
					{
						MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_BUY_ROLE));
					}
				}
			}
		}
		
		// Only case 0 exists, which is the field's default, so the ability and buy buttons are
		// live whenever this tab runs.
		switch(rightBigBlockState)
		{
		case 0:
			for(int i=0;i<button_add_role.length;i++)
			{
				button_add_role[i].tick();
				if(button_add_role[i].isAction )
				{
					// The tapped ability row goes into the public curAddAbilityIndex before either
					// dialog opens. A value of 100 or more shows the maximum dialog instead of the
					// add dialog.
					curAddAbilityIndex = i;
					if(Data.curRoleGunAbility[curRoleIndex][i] >= 100)
					{
						MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_ADD_ROLE_MAX));
					}
					else
					{
						MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_ADD_ROLE));
					}
				}
			}
			
			button_buy_role.tick();
			if(button_buy_role.isAction )
			{
				Util.resetKey();
				MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_BUY_ROLE));
			}
			break;
		}
		
		for(int i=0;i<button_skill.length;i++)
		{
			button_skill[i].tick();
			if(button_skill[i].isAction )
			{
				setSkillIndex(i);
			}
		}
	}
    
	/**
	 * Maps the tapped slot to a skill id through the current role's row of everyRoleSkill. Skills
	 * at level 10 or more open the max-level dialog; all others open the upgrade dialog.
	 */
	private void setSkillIndex(int index)
	{
		curSkillIndex = index;
		int skill = Data.everyRoleSkill[curRoleIndex][curSkillIndex];
		if(Data.skillLevel[skill]>= 10)
		{
			MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_SKILL_MAX_LEVEL));
		}
		else
		{
			MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_UP_SKILL));
		}
	}
	/**
	 * Selects a role. headState uses -1 for locked, 0 for owned and 1 for the one joining battle
	 * (drawCharacter marks these). A locked role is only highlighted and shows the buy button.
	 * Picking an owned role makes it the battle role: the first role marked 1 drops to 0, this one
	 * becomes 1, and Data.curRoleIndex follows.
	 */
	public void setCurRoleIndex(int index)
	{
		curRoleIndex = index;
		switch(Data.headState[curRoleIndex])
		{
		case -1:
			button_buy_role.setDraw(true);
			break;
		// Only the first role marked 1 is demoted, so this keeps a single battle role as long as
		// there was at most one before.
		case 0:
			Data.curRoleIndex = curRoleIndex;
			button_buy_role.setDraw(false);
			for(int i=0;i<Data.headState.length;i++)
			{
				if(Data.headState[i] == 1)
				{
					Data.headState[i] = 0;
					break;
				}
			}
			Data.headState[curRoleIndex] = 1;
			break;
		case 1:
			button_buy_role.setDraw(false);
			break;
		} 
	}
	
	/**
	 * Opens the change strip for rack slot index. Its choices are "unequip" plus every gun in
	 * state 1. Example: curGunState [2,1,0,1,-1,1] gives unlockCount 3 and canChangeGunId
	 * [0,1,3,5]. Input is cleared so the tap that opened the strip does not also pick an entry.
	 */
	private void setChangeGun(int index)
	{
     
		changeGunIndex = index;
		isChangeGun = true;
		int unlockCount = 0;
		for(int i=0;i<Data.curGunState.length;i++)
		{
			if(Data.curGunState[i] == 1)
			{
				unlockCount++;
			}
		}
		canChangeGunId = null;
		canChangeGunId = new int[unlockCount+1];
		canChangeGunId[0] = 0;
		int k =1;
		for(int i=0;i<Data.curGunState.length;i++)
		{
			if(Data.curGunState[i] == 1)
			{
				canChangeGunId[k] = i;
				k++;
			}
		}
		// Buttons are created at unscrolled positions; drawChangeGun moves them by changeGunSetX
		// and hides those outside the strip each frame.
		button_canChangeGun = new Button[canChangeGunId.length];
		for(int i=0;i<button_canChangeGun.length;i++)
		{
			button_canChangeGun[i] = new Button(skillSmallBlockDark, changeGunFirstX+changeGunW*i, changeGunFirstY, 65552);
		}
		// The strip shows about four 70 px entries. With 6 choices beyond unequip, the strip can
		// scroll 6*70 - 280 = 140 px; with four or fewer it does not scroll.
		maxSetX = Math.max(0, unlockCount*changeGunW-280);
		Util.resetKey();
	}

	/**
	 * Sets the highlighted gun row; drawChangeGun and drawGun read it, and it must stay below
	 * bigGun.length.
	 */
	public void setPointIndex(int index)
	{
		curPointIndex = index;
	}
	
	/**
	 * Draws in layers: background, the active tab, start and return buttons, the level label, and
	 * the equip animation. The guide overlay and success banners come last, so they sit on top.
	 */
	@Override
	public void paint(GraphicsGL g) {
		
		g.drawImage(groundImg, 0, 0, 4097);
		switch(curState)
		{
		case STATE_GUN:drawChangeGun(g);break;
		case STATE_CHARACTER:drawCharacter(g);break;
		}
		button_startGame.draw(g);
		button_return.draw(g);
		drawLevel(g);
		// The equip animation is advanced here in paint, not in logic, and turns itself off when
		// the cartoon reports it is over.
		if(isEffect)
		{
			equipEffectCt.setPos(effectX, effectY);
			equipEffectCt.draw(g);
			equipEffectCt.tick();
			if(equipEffectCt.isOver)
			{
				isEffect = false;
			}
		}
		
		
		GameGuide gameGuide = GameGuide.getGameGuide();
		// Picks the first tutorial step whose conditions hold and tells the guide about it. The
		// buy, equip and second enter steps also need a score above 0 for the first level. The
		// skill step shows only while its stage is 0 or 1.
		if(gameGuide.guideState[GameGuide.GUIDE_ENTER_GAME] == GameGuide.STATE_GUIDE_NOT_YET)
		{
			gameGuide.setStep(GameGuide.GUIDE_ENTER_GAME);
			gameGuide.paint(g);
		}
		else if(gameGuide.guideState[GameGuide.GUIDE_ENTER_GAME] == GameGuide.STATE_GUIDE_COMPLETE && gameGuide.guideState[GameGuide.GUIDE_BUY_GUN] == GameGuide.STATE_GUIDE_NOT_YET && Data.generalLevelScoreData[0][0] > 0)
		{
			gameGuide.setStep(GameGuide.GUIDE_BUY_GUN);
			gameGuide.paint(g);
		}
		else if(gameGuide.guideState[GameGuide.GUIDE_DIALOG_OK] == GameGuide.STATE_GUIDE_COMPLETE && gameGuide.guideState[GameGuide.GUIDE_EQUIP_GUN] == GameGuide.STATE_GUIDE_NOT_YET && Data.generalLevelScoreData[0][0] > 0)
		{
			gameGuide.setStep(GameGuide.GUIDE_EQUIP_GUN);
			gameGuide.paint(g);
		}
		else if(gameGuide.guideState[GameGuide.GUIDE_EQUIP_GUN] == GameGuide.STATE_GUIDE_COMPLETE && gameGuide.guideState[GameGuide.GUIDE_ENTER_GAME2] == GameGuide.STATE_GUIDE_NOT_YET && Data.generalLevelScoreData[0][0] > 0)
		{
			gameGuide.setStep(GameGuide.GUIDE_ENTER_GAME2);
			gameGuide.paint(g);
		}
		else if(gameGuide.guideState[GameGuide.GUIDE_ENTER_GAME2] == GameGuide.STATE_GUIDE_COMPLETE && gameGuide.guideState[GameGuide.GUIDE_UP_SKILL] == GameGuide.STATE_GUIDE_NOT_YET&&(gameGuide.curStage == GameGuide.STAGE_0||gameGuide.curStage == GameGuide.STAGE_1))
		{
			gameGuide.setStep(GameGuide.GUIDE_UP_SKILL);
			gameGuide.paint(g);
		}
		
		// Banners come after the guide, so they cover the tutorial overlay.
		drawSuccessEffect(g);
		
	}
	
	/**
	 * All four set methods share successAlpha and successScale, so starting one banner while
	 * another is fading restarts both at full size and full alpha.
	 */
	public void setBuySuccess()
	{
		isBuySuccess = true;
		successAlpha = 255;
		successScale = 2;
	}
	
	public void setUpSkillSuccess()
	{
		isUpSkillSuccess = true;
		successAlpha = 255;
		successScale = 2;
	}
	
	public void setOpenNewGun()
	{
		isOpenNewGun = true;
		successAlpha = 255;
		successScale = 2;
	}
	
	public void setHellDifficulty()
	{
		isOpenHell = true;
		successAlpha = 255;
		successScale = 2;
	}
	
	/**
	 * Each banner shrinks by 0.2 per frame from scale 2 to 1, about five frames, then fades. The
	 * skill banner loses 11 alpha per frame, about 24 frames. The buy banner loses 17, 15 frames.
	 * The hell and new-gun banners wait for openNewGunTime to drop below zero, then lose 7, about
	 * 37 frames.
	 */
	private void drawSuccessEffect(GraphicsGL g)
	{
		if(isUpSkillSuccess)
		{
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, successBlock, 400, 240,false, 0, successScale);
			GlTools.drawRegion(g, upSkillSuccess, 400, 240,false, 0, successScale);
			successScale-=0.2f;
			if(successScale < 1)
			{
				successScale = 1;
				successAlpha-=11;
				if(successAlpha <= 0)
				{
					isUpSkillSuccess = false;
					successAlpha = 255;
				}
			}
			g.setAlpha(255);
		}
		if(isBuySuccess)
		{
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, successBlock, 400, 240,false, 0, successScale);
			GlTools.drawRegion(g, buySuccess, 400, 240,false, 0, successScale);
			successScale-=0.2f;
			if(successScale < 1)
			{
				successScale = 1;
				successAlpha-= 17;
				if(successAlpha <= 0)
				{
					isBuySuccess = false;
					successAlpha = 255;
				}
			}
			g.setAlpha(255);
		}
		// The hell banner is driven by the shared flag Data.IS_OPEN_HELL and clears it when faded.
		// While it shows, the new-gun banner waits because of the else.
		if(Data.IS_OPEN_HELL)//困难模式可以打开了
		{
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, openHell, 400, 240,false, 0, successScale);
			successScale-=0.2f;
			if(successScale < 1)
			{
				successScale = 1;
				openNewGunTime--;
				if(openNewGunTime < 0)
				{
					successAlpha-= 7;
					if(successAlpha <= 0)
					{
						Data.IS_OPEN_HELL = false;
						successAlpha = 255;
					}
				}
				
			}
			g.setAlpha(255);
			
		}
		else if(isOpenNewGun)
		{
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, openNewGun, 400, 240,false, 0, successScale);
			// unlockSmallGun is a horizontal strip with one equal-width icon per gun. Example: a
			// 600 px strip with 10 guns gives w 60, and gun 4 starts at x 240. Once the banner
			// reaches scale 1, the new gun's icon is drawn over a glow.
			int w = unlockSmallGun.getWidth()/Data.curGunState.length;
			int index = Data.NEW_OPEN_GUN_INDEX;
			successScale-=0.2f;
			if(successScale < 1)
			{
				successScale = 1;
				g.drawImage(smallLight, 620, 250,  65552);
				g.drawRegion(unlockSmallGun, w*index, 0, w, lockSmallGun.getHeight(), 0, 620, 250,65552);
				openNewGunTime--;
				if(openNewGunTime < 0)
				{
					successAlpha-= 7;
					if(successAlpha <= 0)
					{
						isOpenNewGun = false;
						successAlpha = 255;
					}
				}
				
			}
			g.setAlpha(255);
		}
	}
	
	/**
	 * Top of the scroll-bar knob's travel; the knob moves down from here by up to 296 px.
	 */
	private int firstDragY = 102;
	private int dragButtonY ;
	private int setY;//拖动的列表的y
	/**
	 * Draws the gun tab. It shows the selected gun's name, image, three stat bars and damage line,
	 * then the five-slot rack and the scrolling list. The list is covered by the top and bottom
	 * frames. The tab labels, money, coin button and the open change strip come last.
	 */
	private void drawChangeGun(GraphicsGL g)
	{
		
		
		
		g.drawImage(rightBlock, bigBlockX, bigBlockY, 4097);
		
		int w = gunName.getWidth();
		// gunName stacks one name row per gun vertically, so each row is height / gun count tall
		// and row curPointIndex is cut out.
		int gunH = gunName.getHeight() / Data.curGunState.length;
		g.drawRegion(gunName, 0, curPointIndex*gunH, w, gunH, 0, bigBlockX + 35+3, bigBlockY + 35, 4097);
		
		g.drawImage(bigGun[curPointIndex], bigBlockX + 37 + 64-5, bigBlockY + 55 + 65+20-10, 65552);
	    int abilityTypeH =abilityType.getHeight()/3;
	    
		
		g.drawImage(gunAbilityBlock, bigBlockX + 220-60+3, bigBlockY + 82, 65537);
		g.drawRegion(abilityType, 0, 0, abilityType.getWidth(), abilityTypeH, 0, bigBlockX + 220, bigBlockY + 82, 65792);
		g.drawImage(abilityRectGround, bigBlockX + 220+10, bigBlockY+ 82, 65537);	
		
		// First bar fills width * column 0 / 60. Example: column 0 = 30 fills half the bar, and
		// the raw 30 is drawn beside it.
		int nowW1 = abilityRect.getWidth() * Data.GUN_DATA[curPointIndex][0]/60 ;
		g.drawRegion(abilityRect, 0, 0,nowW1,abilityRect.getHeight(),0, bigBlockX + 220+11, bigBlockY+ 82, 65537);
		GameTools.drawNum(g, levelNum, false, Data.GUN_DATA[curPointIndex][0],12, bigBlockX + 220 +10 + abilityRectGround.getWidth()/2, bigBlockY +82+1, 65552);
		
		g.drawImage(gunAbilityBlock, bigBlockX + 220-60+3, bigBlockY +122, 65537);
		g.drawRegion(abilityType, 0, abilityTypeH, abilityType.getWidth(), abilityTypeH, 0, bigBlockX + 220, bigBlockY + 122, 65792);
		g.drawImage(abilityRectGround, bigBlockX + 220+10, bigBlockY+ 122, 65537);	
		// Second bar uses 12 minus column 3, so a smaller column-3 value gives a longer bar.
		// Example: 3 gives 9/12, three quarters of the width.
		int nowW2 = abilityRect.getWidth() * (12-Data.GUN_DATA[curPointIndex][3])/12 ;
		g.drawRegion(abilityRect, 0, 0,nowW2,abilityRect.getHeight(),0, bigBlockX + 220+11, bigBlockY+ 122, 65537);
		GameTools.drawNum(g, levelNum, false, 12-Data.GUN_DATA[curPointIndex][3],12, bigBlockX + 220 +10 + abilityRectGround.getWidth()/2, bigBlockY +82+1+40, 65552);
		
		g.drawImage(gunAbilityBlock, bigBlockX + 220-60+3, bigBlockY+162, 65537);
		g.drawRegion(abilityType, 0, 2*abilityTypeH, abilityType.getWidth(), abilityTypeH, 0, bigBlockX + 220, bigBlockY + 162, 65792);
		g.drawImage(abilityRectGround, bigBlockX + 220+10, bigBlockY+ 162, 65537);
		// Third bar fills width * column 11 / 60, like the first.
		int nowW3 = abilityRect.getWidth() * Data.GUN_DATA[curPointIndex][11]/60 ;
		g.drawRegion(abilityRect, 0, 0,nowW3,abilityRect.getHeight(),0, bigBlockX + 220+11, bigBlockY+ 162, 65537);
		GameTools.drawNum(g, levelNum, false, Data.GUN_DATA[curPointIndex][11],12, bigBlockX + 220 +10 + abilityRectGround.getWidth()/2, bigBlockY+82+1+80, 65552);
		
	
		g.drawImage(hurt, bigBlockX +130, bigBlockY+210, 65792);
		// Damage line. The base is column 1 doubled, and half as much again for guns 6 and 18. It
		// is followed by the bonus base * (skill-6 value + role ability) / 100, where column 6
		// picks the ability. Example: column 1 = 20 on gun 6 gives 60; with skill 10 and ability
		// 30 the bonus is 60*40/100 = 24.
		int gemCount = Data.GUN_DATA[curPointIndex][1]*2;
		if(curPointIndex == 6|| curPointIndex == 18   )
		{
			gemCount = gemCount*3/2;
		}
		
		GameTools.drawNum(g, gemNum, false, gemCount, 10,  bigBlockX +130+10, bigBlockY+210, 65537);
		// Width of the base number so the next glyph follows it. Example: gemNum 200 px wide gives
		// 20 px per glyph, so "60" takes 2*20 + 5 = 45 px.
		int addW1 = String.valueOf(gemCount).length()*gemNum.getWidth()/10+5;
		int w2 = gemNum2.getWidth()/11;
		int h2 = gemNum2.getHeight();
		// gemNum2 holds 11 glyphs; glyph 10 is drawn between the base and the bonus number.
		g.drawRegion(gemNum2, w2*10, 0, w2, h2, 0, bigBlockX +130+10+addW1, bigBlockY+210, 65537);
		int addW2 = (gemNum.getWidth()/10+5);
		int skillLevelIndex = 6;
		int skillLevel = Data.skillLevel[skillLevelIndex];
		int skillAddHurt = Data.getSkillData(skillLevelIndex, skillLevel);
		int index = Data.GUN_DATA[curPointIndex][6];
		
		int ability = Data.curRoleGunAbility[Data.curRoleIndex][index];
		int finalHurt = gemCount*(skillAddHurt+ability)/100;
		GameTools.drawNum(g, gemNum2, false, finalHurt, 11,  bigBlockX +130+10+addW1+addW2, bigBlockY+210, 65537);
		
		// Slot 0's gun icon is drawn at the fixed point 440,367; slots 1–4 centre their icon on
		// the slot button. An empty slot (-1) shows only its frame.
		g.drawImage(gunsGroundBlock, gunsBlockX+66, gunsBlockY, 4097);
		for(int i=0;i<button_gunsBlock.length;i++)
		{
			button_gunsBlock[i].draw(g);
			if(Data.CUR_ROLE_GUNS[i] != -1)
			{
				int w1 = unlockSmallGun.getWidth() / Data.curGunState.length;
				int h1 = unlockSmallGun.getHeight();
				if(i == 0)
				{
					g.drawRegion(unlockSmallGun, w1 * Data.CUR_ROLE_GUNS[i], 0, w1,
							h1, 0, 440, 367,
							65552);
				}else{
					g.drawRegion(unlockSmallGun, w1 * Data.CUR_ROLE_GUNS[i], 0, w1,
							h1, 0, button_gunsBlock[i].getHitX()+button_gunsBlock[i].getHitW()/2, button_gunsBlock[i].getHitY()+button_gunsBlock[i].getHitH()/2,
							65552);
				}

			}
		
		}
		
		
		// Every row is drawn, even when scrolled off the view. The frame images drawn next cover
		// the rows that pass above and below the list area.
		for(int i=0;i<Data.curGunState.length;i++)
		{
			drawGun(g, i,firstMoveX ,  firstMoveY+moveBlockH*i+setY);
		}
	
		g.drawImage(groundUpImg, 0, 0, 4097);
		
		g.drawImage(groundDownImg, 0, 480, 1048577);
		
		g.drawImage(dragRect,  360, 82,  4112);
		
		// Knob offset is the scroll fraction of 296 px, the same scale the scroll-bar drag uses.
		// Example: setY -430 with maxSetY 860 gives 148, so the knob sits at 102 + 148 = 250.
		dragButtonY = Math.abs(setY)*296/maxSetY;
		g.drawImage(dragButton,  360, firstDragY+dragButtonY,  65552);
		
		// The label images hold two halves stacked. The gun tab draws the light upper half at
		// typeX1 and the dark lower half at typeX2; drawCharacter reverses the two images.
		g.drawRegion(typeNameLight, 0, 0, typeNameLight.getWidth(), typeNameLight.getHeight()/2, 0, typeX1, typeY2, 65552);
		g.drawRegion(typeNameDark, 0, typeNameLight.getHeight()/2,  typeNameLight.getWidth(), typeNameLight.getHeight()/2, 0, typeX2, typeY1, 65552);
		
		g.drawImage(moneyBlock, moneyX1-100, moneyY, 65537);
		g.drawImage(gold, moneyX1-60, moneyY, 65552);
		GameTools.drawNum(g, goldNum, false, Data.getGold(), 10, moneyX1-40, moneyY, 65537);
	
		g.drawImage(gem, moneyX2-60, moneyY, 65552);
		GameTools.drawNum(g, gemNum, false, Data.getGem(), 10, moneyX2-40, moneyY, 65537);
		
		// Below 5000 gold the coin button blinks: addImg for eight frames, then add1 for eight,
		// driven by count%16.
		if(Data.getGold() >= 5000)
		{
			button_add.setImg(0, addImg);
		}
		else
		{
			if(count%16 < 8)
			{
				button_add.setImg(0, addImg);

			}
			else
			{
				button_add.setImg(0, add1);

			}
		}
		button_add.draw(g);
		
		
		if(isChangeGun)
		{
			
			
			g.drawImage(changeGunBlock, changeGunBlockX,changeGunBlockY, 65537);
			boolean isDrawRightArrow = false;
		    // Each entry sits at changeGunSetX + 425 + 70*i. It is hidden left of x 410 or within
		    // 50 px of the strip's right edge. Example: with offset -140, entry 0 at 285 is hidden
		    // and entry 2 at 425 shows.
		    for(int i=0;i<canChangeGunId.length;i++)
		    {
		    	button_canChangeGun[i].setPos(changeGunSetX+changeGunFirstX+changeGunW*i, changeGunFirstY);
		    	if(changeGunSetX+changeGunFirstX+changeGunW*i<changeGunBlockX+50)
		    	{
		    		button_canChangeGun[i].setDraw(false);
		    		isDrawRightArrow = true;
		    	}
		    	else if(changeGunSetX+changeGunFirstX+changeGunW*i>changeGunBlockX+changeGunBlock.getWidth()-50)
		    	{
		    		button_canChangeGun[i].setDraw(false);
		    	}
		    	else
		    	{
		    		button_canChangeGun[i].setDraw(true);
		    	}
		    	button_canChangeGun[i].draw(g);
		    	int w1 = unlockSmallGun.getWidth() / Data.curGunState.length;
					int h1 = unlockSmallGun.getHeight();
				// Entry 0 shows the unequip image; other entries show their gun's icon from
				// unlockSmallGun, and only while visible.
				if(i == 0 && button_canChangeGun[i].isDraw)
				{
					g.drawImage(equipDown, button_canChangeGun[i].getHitX()+button_canChangeGun[i].getHitW()/2, button_canChangeGun[i].getHitY()+button_canChangeGun[i].getHitH()/2, 65552);

				}
				else
				{
					if (button_canChangeGun[i].isDraw) {
						g.drawRegion(unlockSmallGun, w1 * canChangeGunId[i], 0, w1,
								h1, 0, button_canChangeGun[i].getHitX()+button_canChangeGun[i].getHitW()/2, button_canChangeGun[i].getHitY()+button_canChangeGun[i].getHitH()/2,
								65552);
					}
				}
			
		    }
		    
		    // The flipped arrow shows until the strip is scrolled to its end. When maxSetX is 0
		    // the offset already equals -maxSetX, so the arrow never appears.
		    if(changeGunSetX != -maxSetX)
		    {
		    	g.drawRegion(changeGunArrow, 0, 0, changeGunArrow.getWidth(), changeGunArrow.getHeight(), 2, changeGunBlockX+10, changeGunBlockY, 65537);
		    }
		    // Set by the loop whenever an entry is hidden past the strip's left limit.
		    if(isDrawRightArrow)
		    {
		    	g.drawImage(changeGunArrow, changeGunBlockX+changeGunBlock.getWidth()-10, changeGunBlockY, 65792);
		    }
		   
		
		}
	
	}
	
	/**
	 * Chooses the content of the character tab's right panel; drawCharacter and logicCharacter
	 * only have a case 0.
	 */
	private int rightBigBlockState;

	/**
	 * Draws the character tab: swapped tab labels, money and the coin button, four role heads with
	 * lock or battle markers, and the seven skill buttons. The right panel shows the four ability
	 * bars, the plus buttons, the buy button, and the selected character's image and name.
	 */
	private void drawCharacter(GraphicsGL g)
	{
		g.drawRegion(typeNameDark, 0, 0, typeNameLight.getWidth(), typeNameLight.getHeight()/2, 0, typeX1, typeY2, 65552);
		g.drawRegion(typeNameLight, 0, typeNameLight.getHeight()/2, typeNameLight.getWidth(), typeNameLight.getHeight()/2, 0, typeX2, typeY1, 65552);
		g.drawImage(moneyBlock, moneyX1-100, moneyY, 65537);
		g.drawImage(gold, moneyX1-60, moneyY, 65552);
		GameTools.drawNum(g, goldNum, false, Data.getGold(), 10, moneyX1-40, moneyY, 65537);
		g.drawImage(gem, moneyX2-60, moneyY, 65552);
		GameTools.drawNum(g, gemNum, false, Data.getGem(), 10, moneyX2-40, moneyY, 65537);
		
		// Same blink rule as the gun tab: below 5000 gold the button swaps image every eight
		// frames.
		if(Data.gold >= 5000)
		{
			button_add.setImg(0, addImg);
		}
		else
		{
			if(count%16 < 8)
			{
				button_add.setImg(0, addImg);

			}
			else
			{
				button_add.setImg(0, add1);

			}
		}
		button_add.draw(g);
		g.drawImage(headBlock, headBlockX, headBlockY, 4097);
		// The selected head uses its light image and the others their dark image; locked roles
		// (-1) get a lock and the battle role (1) gets its marker.
		for(int i=0;i<4;i++)
		{
			if(curRoleIndex == i)
			{
				button_head[i].setImg(0, headLight[i]);
			}
			else
			{
				button_head[i].setImg(0, headDark[i]);
			}
			button_head[i].draw(g);
			switch(Data.headState[i])
			{
			case -1:
				g.drawImage(lock, button_head[i].getHitX()+button_head[i].getHitW()/2, button_head[i].getHitY()+button_head[i].getHitH()/2, 65552);
				break;
			case 1:
				g.drawImage(joinBattle, button_head[i].getHitX()+button_head[i].getHitW()/2, button_head[i].getHitY()+button_head[i].getHitH()/2, 65552);
				break;
			}
		}
		
		g.drawImage(skillBigBlock, skillBlockX, skillBlockY-16, 4097);
		// skillLight is a row of square icons whose side equals the image height, so skill s is
		// cut from x = s * side. y2 bobs the upgrade arrow 3 px every three frames.
		int skillW = skillLight.getHeight();
		int y2 = 0;
		if(count%6 < 3)
		{
			y2 = 0;
		}
		else
		{
			y2 = -3 ;
		}
		for(int i=0;i<button_skill.length;i++)
		{
			int skill = Data.everyRoleSkill[curRoleIndex][i];
			int level = Data.skillLevel[skill];
			// Frame image depends on two things: selected or not, and whether the skill has
			// reached level 10.
			if(curSkillIndex == i)
			{
				if(level >= 10)
				{
					button_skill[i].setImg(0, skillSmallBlock1);
				}
				else
				{
					button_skill[i].setImg(0, skillSmallBlock);
				}
				
			}
			else
			{
				if(level >= 10)
				{
					button_skill[i].setImg(0, skillSmallBlockDark1);
				}
				else
				{
					button_skill[i].setImg(0, skillSmallBlockDark);
				}
				
			}
			button_skill[i].draw(g);
			g.drawRegion(skillLight, skill*skillW, 0, skillW, skillW, 0, button_skill[i].getHitX()+button_skill[i].getHitW()/2, button_skill[i].getHitY()+button_skill[i].getHitH()/2+1, 65552);
			int star = level;
			// Level 0 or less shows the cooldown overlay and the bobbing upgrade arrow. Level 10
			// or more shows the max badge. Levels 1–9 show the level number.
			if(level<= 0)
			{
				g.drawImage(cdRect, button_skill[i].getHitX()+button_skill[i].getHitW()/2, button_skill[i].getHitY()+button_skill[i].getHitH()/2, 65552);
				g.drawRegion(upSkillArrow, 0, 0, upSkillArrow.getWidth(), upSkillArrow.getHeight(), 0, button_skill[i].getHitX()+button_skill[i].getHitW(), button_skill[i].getHitY()+button_skill[i].getHitH()-5+y2, 1048832);
			}
			
			if(star >= 10)
			{
				g.drawImage(maxLight, button_skill[i].getCoreX(), button_skill[i].getHitY()+button_skill[i].getHitH()-5, 1048592);
			}
			else if(star > 0)
			{
				
				GameTools.drawNum(g, skillNumLight, false, star, 10, button_skill[i].getHitX()+button_skill[i].getHitW()-5, button_skill[i].getHitY()+button_skill[i].getHitH()-5, 1048832);
			}
		}
		
		
		g.drawImage(rightBlock, bigBlockX+rightBlockShiftX, bigBlockY, 4097);
		
		switch(rightBigBlockState)
		{
		case 0:
			// Four ability rows. gunTypeName stacks four labels, one per row. A bar is upRect
			// width * value / 100 wide, except that at exactly 100 the full upRect1 image is
			// drawn. Example: value 45 on a 120 px upRect gives 54 px.
			int h2 = gunTypeName.getHeight()/4;
			g.drawImage(downBack,bigBlockX+rightBlockShiftX+roleSetX+48-1+18, bigBlockY+roleSetY, 65552);
			g.drawImage(downBack,bigBlockX+rightBlockShiftX+roleSetX+48-1+18, bigBlockY+roleSetY+everyH, 65552);
			g.drawImage(downBack,bigBlockX+rightBlockShiftX+roleSetX+48-1+18, bigBlockY+roleSetY+everyH*2, 65552);
			g.drawImage(downBack,bigBlockX+rightBlockShiftX+roleSetX+48-1+18, bigBlockY+roleSetY+everyH*3, 65552);
			g.drawRegion(gunTypeName, 0, 0, gunTypeName.getWidth(), h2, 0, bigBlockX+rightBlockShiftX+roleSetX+11, bigBlockY+roleSetY, 65792);
			g.drawRegion(gunTypeName, 0, h2, gunTypeName.getWidth(), h2, 0, bigBlockX+rightBlockShiftX+roleSetX+11, bigBlockY+roleSetY+everyH, 65792);
			g.drawRegion(gunTypeName, 0, h2*2, gunTypeName.getWidth(), h2, 0, bigBlockX+rightBlockShiftX+roleSetX+11, bigBlockY+roleSetY+everyH*2, 65792);
			g.drawRegion(gunTypeName, 0, h2*3, gunTypeName.getWidth(), h2, 0, bigBlockX+rightBlockShiftX+roleSetX+11, bigBlockY+roleSetY+everyH*3, 65792);
			
			
			g.drawImage(downRect, bigBlockX+rightBlockShiftX+roleSetX+10, bigBlockY+roleSetY, 65537);
			int roleW = upRect.getWidth()*Data.curRoleGunAbility[curRoleIndex][0]/100;
			
			if(Data.curRoleGunAbility[curRoleIndex][0] == 100)
			{
				g.drawImage(upRect1, bigBlockX+rightBlockShiftX+roleSetX+11+3, bigBlockY+roleSetY, 65537);
			}
			else
			{
				g.drawRegion(upRect, 0, 0, roleW, upRect.getHeight(), 0, bigBlockX+rightBlockShiftX+roleSetX+11+4, bigBlockY+roleSetY+1, 65537);
			}
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][0], 12,  bigBlockX+rightBlockShiftX+roleSetX+11+4+65, bigBlockY+roleSetY+1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12,  bigBlockX+rightBlockShiftX+roleSetX+11+4+60+8,  bigBlockY+roleSetY+1, 65537);
			
			g.drawImage(downRect, bigBlockX+rightBlockShiftX+roleSetX+10, bigBlockY+roleSetY+everyH, 65537);
			roleW = upRect.getWidth()*Data.curRoleGunAbility[curRoleIndex][1]/100;
			if(Data.curRoleGunAbility[curRoleIndex][1] == 100)
			{
				g.drawImage(upRect1, bigBlockX+rightBlockShiftX+roleSetX+11+3, bigBlockY+roleSetY+everyH, 65537);
			}
			else
			{
				g.drawRegion(upRect, 0, 0, roleW, upRect.getHeight(), 0, bigBlockX+rightBlockShiftX+roleSetX+11+4, bigBlockY+roleSetY+everyH+1, 65537);
			}
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][1], 12,  bigBlockX+rightBlockShiftX+roleSetX+11+4+65, bigBlockY+roleSetY+everyH+1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12,  bigBlockX+rightBlockShiftX+roleSetX+11+4+60+8,  bigBlockY+roleSetY+everyH+1, 65537);
			
			
			g.drawImage(downRect, bigBlockX+rightBlockShiftX+roleSetX+10, bigBlockY+roleSetY+everyH*2, 65537);
			roleW = upRect.getWidth()*Data.curRoleGunAbility[curRoleIndex][2]/100;
			if(Data.curRoleGunAbility[curRoleIndex][2] == 100)
			{
				g.drawImage(upRect1, bigBlockX+rightBlockShiftX+roleSetX+11+3, bigBlockY+roleSetY+everyH*2, 65537);
			}
			else
			{
				g.drawRegion(upRect, 0, 0, roleW, upRect.getHeight(), 0, bigBlockX+rightBlockShiftX+roleSetX+11+4, bigBlockY+roleSetY+everyH*2+1, 65537);
			}
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][2], 12,  bigBlockX+rightBlockShiftX+roleSetX+11+4+65, bigBlockY+roleSetY+everyH*2+1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12,  bigBlockX+rightBlockShiftX+roleSetX+11+4+60+8,  bigBlockY+roleSetY+everyH*2+1, 65537);
			
			
			g.drawImage(downRect, bigBlockX+rightBlockShiftX+roleSetX+10, bigBlockY+roleSetY+everyH*3, 65537);
			roleW = upRect.getWidth()*Data.curRoleGunAbility[curRoleIndex][3]/100;
			if(Data.curRoleGunAbility[curRoleIndex][3] == 100)
			{

				g.drawImage(upRect1, bigBlockX+rightBlockShiftX+roleSetX+11+3, bigBlockY+roleSetY+everyH*3, 65537);
			}
			else
			{
				g.drawRegion(upRect, 0, 0, roleW, upRect.getHeight(), 0, bigBlockX+rightBlockShiftX+roleSetX+11+4, bigBlockY+roleSetY+everyH*3+1, 65537);
			}
			
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][3], 12,  bigBlockX+rightBlockShiftX+roleSetX+11+4+65, bigBlockY+roleSetY+everyH*3+1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12,  bigBlockX+rightBlockShiftX+roleSetX+11+4+60+8,  bigBlockY+roleSetY+everyH*3+1, 65537);
			
			// Plus buttons below 100 blink in the opposite phase to the coin button, addSmall2
			// first. At 100 they stay on addSmall.
			for(int i=0;i<button_add_role.length;i++)
			{
				if(Data.curRoleGunAbility[curRoleIndex][i] >= 100)
				{
					button_add_role[i].setImg(0, addSmall);
				}
				else
				{
					if(count%16 < 8)
					{
						button_add_role[i].setImg(0, addSmall2);

					}
					else
					{
						button_add_role[i].setImg(0, addSmall);

					}
				}
				button_add_role[i].draw(g);
			}
			// The buy-role button is moved here on every paint, so after the first frame its place
			// on screen and its hit box follow this position, not the one given in loadRes.
			// Whether it shows is set by setCurRoleIndex.
			button_buy_role.setPos(bigBlockX+320, bigBlockY+286);
			button_buy_role.draw(g);
			
			// roleName stacks four name rows, one per role, cut at curRoleIndex * height/4.
			g.drawImage(character[curRoleIndex], bigBlockX+rightBlockShiftX+58+28-16, bigBlockY+162-10, 65552);
			int w = chooseGun.roleName.getWidth();
			int h = chooseGun.roleName.getHeight()/4;
			g.drawRegion(roleName, 0, curRoleIndex*h, w, h, 0, bigBlockX+rightBlockShiftX+8+20+2, bigBlockY+ rightBlock.getHeight()-8-20+3, 1048577);
			
			break;
		}
	
	}

	/**
	 * Draws one list row, including the row's action button. The button is positioned only here,
	 * so logic hit-tests each button where the previous paint left it. A row with state -1 never
	 * gets a position and keeps the last one drawGun gave it.
	 */
	private void drawGun(GraphicsGL g,int index,int x, int y)
	{
		if(curPointIndex == index)
		{
			g.drawImage(pointBlockLight, x, y-2, 4097);

		}
		else
		{
			
			g.drawImage(pointBlockDark, x+3, y-2+5, 4097);

		}
		// A separator line goes above every row except the first.
		if(index != 0)
		{
			g.drawImage(pointBlockLine, 0, y-8, 4097);
		}
		int w = gunName.getWidth();
		int gunH = gunName.getHeight() / Data.curGunState.length;
		if (curPointIndex == index) {
			g.drawRegion(gunName, 0, index * gunH, w, gunH, 0, x + 14, y + 14,
					4097);

		} else {
			g.drawRegion(gunName2, 0, index * gunH, w, gunH, 0, x + 14, y + 14,
					4097);
		}
		// The newly opened gun, if any, gets a glow behind its icon; releaseRes clears the index
		// so this shows only on that visit.
		if(Data.NEW_OPEN_GUN_INDEX !=0 )
		{
			if(Data.NEW_OPEN_GUN_INDEX == index )
			{
				g.drawImage(smallLight,   x+14+29, y+40+29,65552);
				

			}
		}
		
		
		int w1 = unlockSmallGun.getWidth() / Data.curGunState.length;
		
		// Row content by gun state: -1 locked with its unlock level, 0 buy button and price, 1
		// equip button, 2 equipped marker plus an unequip button for every gun except 0.
		switch (Data.curGunState[index]) {
		case -1:
			g.drawRegion(unlockSmallGun, w1 * index, 0, w1,
					lockSmallGun.getHeight(), 0, x + 14 + 29, y + 40 + 29,
					65552);
			// The unlock level is stored as one number and shown as big-small, reading it as six
			// small levels per big level. Example: 13 shows 3 and 2.
			int prerequisite = Data.GUN_BUY_DATA[index][2];
			if (curPointIndex == index) {

				g.drawImage(clearPrerequisite, x + 110, y + 40,
						4097);
				GameTools.drawNum(g, levelNum, false, (prerequisite / 6) + 1,
						12, x + 110, y + 70, 4097);
				GameTools.drawNum(g, levelNum, true, 11, 12, x + 130, y + 70,
						4097);
				GameTools.drawNum(g, levelNum, false, (prerequisite % 6) + 1,
						12, x + 150, y + 70, 4097);
			} else {
				g.drawImage(clearPrerequisite1, x + 110, y + 40,
						4097);
				GameTools.drawNum(g, levelNum1, false, (prerequisite / 6) + 1, 11, x + 110, y + 70, 4097);
				GameTools.drawNum(g, levelNum1, true, 11, 11, x + 130, y + 70, 4097);
				GameTools.drawNum(g, levelNum1, false, (prerequisite % 6) + 1, 11, x + 150, y + 70, 4097);

			}
			break;
		case 0:
			g.drawRegion(unlockSmallGun, w1 * index, 0, w1,
					unlockSmallGun.getHeight(), 0, x + 14 + 29, y + 40 + 29,
					65552);
			button_guns[index].setPos(x + 170, y + 15);
			button_guns[index].setImg(0, buyImg);
			button_guns[index].draw(g);

			// Column 0 picks the currency, 0 for gold and anything else for gems. Column 1 is the
			// price. Gold prices of 100000 or more are shifted 24 px left to make room for the
			// sixth digit.
			int buyType = Data.GUN_BUY_DATA[index][0];
			int buyNum = Data.GUN_BUY_DATA[index][1];
			if (buyType == 0) {
				if (buyNum >= 100000) {
					g.drawImage(gold, x + 150 -24, y + 65, 4097);
					GameTools.drawNum(g, goldNum, false, buyNum, 10, x + 150 + 40 -24, y + 69, 4097);
				} else {
					g.drawImage(gold, x + 150, y + 65, 4097);
					GameTools.drawNum(g, goldNum, false, buyNum, 10, x + 150 + 40, y + 69, 4097);

				}

			} else {
				g.drawImage(gem, x + 150, y + 65 - 6, 4097);
				GameTools.drawNum(g, gemNum, false, buyNum, 10, x + 150 + 40, y + 69, 4097);

			}
			break;
		case 1:
			g.drawRegion(unlockSmallGun, w1 * index, 0, w1, unlockSmallGun
					.getHeight(), 0, x + 14 + 29, y + 40 + 29, 65552);
			
			button_guns[index].setPos(x+170, y+45);
			button_guns[index].setImg(0, equipLight);
			button_guns[index].draw(g);
			
			break;
		// Equipped guns reuse the button position of state 1; gun 0 gets no unequip button.
		case 2:
			g.drawImage(equip, pointBlockDark.getWidth() / 2 + x - 3, y
					+ pointBlockDark.getHeight() / 2, 65552);
			g.drawRegion(unlockSmallGun, w1 * (index), 0, w1, unlockSmallGun
					.getHeight(), 0, x + 14 + 29, y + 40 + 29, 65552);
			button_guns[index].setPos(x + 170, y + 45);
			if (index != 0) {
				button_guns[index].setImg(0, unEquipment);
				button_guns[index].draw(g);
			}
			break;
		}
		
	}
	

	/**
	 * Input is not handled here; logic polls the positions Util records.
	 */
	@Override
	public void onKey(KeyEvent msg) {}
	@Override
	public void onTouchEvent(MotionEvent event) {}
	
	/**
	 * Loads every image and builds the buttons at their first positions. It then selects gun 0 and
	 * applies the saved role, starts menu music, loads the two sounds, and clears the loading
	 * flags.
	 */
	@Override
	public void loadRes() {
		upSkillArrow =  GlTools.createImage("ChooseGun/UpSkillArrow.png");
		levelNumImg = GlTools.createImage("MainGame/Ui/Num2.png");
		psfwImg=GlTools.createImage("MainGame/Ui/Psfw.png");
		cdRect = GlTools.createImage("ChooseGun/CdRect.png");
		
		// These two images belong to the shop screen and are only borrowed, which is why
		// releaseRes does not destroy them.
		successBlock = MainActivity.getScrMgr().getShopScreen().successBlock;
		buySuccess = MainActivity.getScrMgr().getShopScreen().buySuccess;
		upSkillSuccess = GlTools.createImage("ChooseGun/UpSkillSuccess.png");
	     openNewGun = GlTools.createImage("ChooseGun/OpenNewGun.png");
		 openHell = GlTools.createImage("ChooseGun/OpenHell.png");
		smallLight = GlTools.createImage("ChooseGun/SmallLight.png");
		equip = GlTools.createImage("ChooseGun/Equip.png");
		
		equipEffectImg = GlTools.createImage("MainGame/Ui/SkillEffect.png");
		equipEffectCt = new Cartoon(equipEffectImg, 5);
		
        groundImg = GlTools.createImage("ChooseLevel/Ground.png");
        groundUpImg = GlTools.createImage("ChooseLevel/GroundUp.png");
        groundDownImg = GlTools.createImage("ChooseLevel/GroundDown.png");
        rightBlock = GlTools.createImage("ChooseGun/RightBlock.png");
        startGameImg = GlTools.createImage("ChooseGun/StartGame.png");
        returnImg = GlTools.createImage("ChooseLevel/Return.png");
        typeNameLight = GlTools.createImage("ChooseGun/TypeNameLight.png");
        typeNameDark = GlTools.createImage("ChooseGun/TypeNameDark.png");
        moneyBlock = GlTools.createImage("ChooseGun/MoneyBlock.png");
        addImg = GlTools.createImage("ChooseGun/Add.png");
        gunsGroundBlock = GlTools.createImage("ChooseGun/GunsGroundBlock.png");
        changeGunBlock = GlTools.createImage("ChooseGun/ChangeGunBlock.png");
        changeGunArrow = GlTools.createImage("ChooseGun/ChangeGunArrow.png");
        equipDown = GlTools.createImage("ChooseGun/EquipDown.png");
        gem = GlTools.createImage("ChooseGun/Gem.png");
        gold = GlTools.createImage("ChooseGun/Gold.png");
        pointBlockDark =  GlTools.createImage("ChooseGun/PointBlockDark.png");
        pointBlockLight =  GlTools.createImage("ChooseGun/PointBlockLight.png");
        pointBlockLine =  GlTools.createImage("ChooseGun/PointBlockLine.png");
        gunName =  GlTools.createImage("ChooseGun/GunName.png");
        gunName2 =  GlTools.createImage("ChooseGun/GunName2.png");
        unlockSmallGun =  GlTools.createImage("ChooseGun/UnLockSmallGun.png");
        lockSmallGun =  GlTools.createImage("ChooseGun/LockSmallGun.png");
        clearPrerequisite =  GlTools.createImage("ChooseGun/ClearPrerequisite.png");
        clearPrerequisite1 =  GlTools.createImage("ChooseGun/ClearPrerequisite1.png");
        equipLight =  GlTools.createImage("ChooseGun/EquipLight.png");
        unEquipment =  GlTools.createImage("ChooseGun/UnEquip.png");
        unEquipmentDark =  GlTools.createImage("ChooseGun/UnEquipDark.png");
        buyImg = GlTools.createImage("ChooseGun/Buy.png");
        
         goldNum =  GlTools.createImage("ChooseGun/GoldNum.png");
         goldNum2 =  GlTools.createImage("ChooseGun/GoldNum2.png");
         levelNum = GlTools.createImage("ChooseGun/LevelNum.png");
         levelNum1 = GlTools.createImage("ChooseGun/LevelNum1.png");
         gemNum = GlTools.createImage("ChooseGun/HurtNum.png");
         gemNum2 =  GlTools.createImage("ChooseGun/HurtNum2.png");
         
         dragRect =  GlTools.createImage("ChooseGun/DragRect.png");
         dragButton =  GlTools.createImage("ChooseGun/DragButton.png");
         
        // Large gun images are named by index, BigGun0 upward, matching bigGun's length.
        for(int i=0;i<bigGun.length;i++)
        {
        	bigGun[i]= GlTools.createImage("ChooseGun/BigGun"+String.valueOf(i)+".png");
        }
        abilityType = GlTools.createImage("ChooseGun/AbilityType.png");
        abilityRectGround = GlTools.createImage("ChooseGun/AbilityRectGround.png");
        abilityRect = GlTools.createImage("ChooseGun/AbilityRect.png");
        gunAbilityBlock = GlTools.createImage("ChooseGun/GunAbilityBlock.png");
        hurt = GlTools.createImage("ChooseGun/Hurt.png");
        gunCircleGround = GlTools.createImage("ChooseGun/GunCircleGround.png");
        lvImg = GlTools.createImage("ChooseGun/Lv.png");
        skillBigBlock = GlTools.createImage("ChooseGun/SkillBigBlock.png");
        addSmall = GlTools.createImage("ChooseGun/AddSmall.png");
        downRect = GlTools.createImage("ChooseGun/DownRect.png");
        upRect = GlTools.createImage("ChooseGun/UpRect.png");
        upRect1 = GlTools.createImage("ChooseGun/UpRect1.png");
        downBack = GlTools.createImage("ChooseGun/DownBack.png");
        levelUp = GlTools.createImage("ChooseGun/LevelUp.png");
        
        headLight[0] = GlTools.createImage("ChooseGun/HeadLight0.png");
        headLight[1] = GlTools.createImage("ChooseGun/HeadLight1.png");
        headLight[2] = GlTools.createImage("ChooseGun/HeadLight2.png");
        headLight[3] = GlTools.createImage("ChooseGun/HeadLight3.png");
        headDark[0] = GlTools.createImage("ChooseGun/HeadDark0.png");
        headDark[1] = GlTools.createImage("ChooseGun/HeadDark1.png");
        headDark[2] = GlTools.createImage("ChooseGun/HeadDark2.png");
        headDark[3] = GlTools.createImage("ChooseGun/HeadDark3.png");
        headBlock = GlTools.createImage("ChooseGun/HeadBlock.png");
         
        skillName =GlTools.createImage("ChooseGun/SkillName.png");
        skillLight =GlTools.createImage("ChooseGun/SkillLight.png");
        skillSmallBlock =GlTools.createImage("ChooseGun/SkillSmallBlock2.png");
        skillSmallBlock1 =GlTools.createImage("ChooseGun/SkillSmallBlock1.png");
        skillSmallBlockDark =GlTools.createImage("ChooseGun/SkillSmallBlockDark2.png");
        skillSmallBlockDark1 =GlTools.createImage("ChooseGun/SkillSmallBlockDark1.png");
        character[0] =GlTools.createImage("ChooseGun/Character0.png");
        character[1] =GlTools.createImage("ChooseGun/Character1.png");
        character[2] =GlTools.createImage("ChooseGun/Character2.png");
        character[3] =GlTools.createImage("ChooseGun/Character3.png");
        gunTypeName =GlTools.createImage("ChooseGun/GunTypeName.png");
        skillNumLight =GlTools.createImage("ChooseGun/SkillNumLight.png");
        skillNumDark =GlTools.createImage("ChooseGun/SkillNumDark.png");
        maxLight =GlTools.createImage("ChooseGun/MaxLight.png");
        maxDark =GlTools.createImage("ChooseGun/MaxDark.png");
        lock =GlTools.createImage("ChooseLevel/Lock.png");
        joinBattle =GlTools.createImage("ChooseGun/JoinBattle.png");
        roleName = GlTools.createImage("ChooseGun/RoleName.png");
        
        addSmall2 = GlTools.createImage("ChooseGun/AddSmall2.png");
        add1 = GlTools.createImage("ChooseGun/Add1.png");
        
        

        button_startGame =  new Button(startGameImg, 712, 451, 65552);
        button_return =  new Button(returnImg, 47, 450, 65552);  
        // Slot 0 is the round base image; slot i of 1–4 is centred at x 453 + 68*i, y 353.
        // Example: slot 1 sits at x 521.
        for(int i=0;i<button_gunsBlock.length;i++)
        {
        	if(i == 0)
        	{
        		button_gunsBlock[i] = new Button(gunCircleGround, 409, 323, 4097);
        	}
        	else
        	{
        		button_gunsBlock[i] = new Button(skillSmallBlockDark, gunsBlockX+gunBlockW/2+5+gunBlockW*i, gunsBlockY+2+gunBlockW/2, 65552);
        	}
        	
        	
        }
        // Gun buttons start off screen at -200,-200 until drawGun places them.
        for(int i=0;i<button_guns.length;i++)
        {
        	button_guns[i] = new Button(buyImg, -200, -200, 4097);
        }
        button_add = new Button(addImg,756,36, 65552);  
        for(int i=0;i<button_skill.length;i++)
        {
        	button_skill[i] = new Button(skillSmallBlock,skillPos[i][0],skillPos[i][1], 65552);  
        }
        for(int i=0;i<button_add_role.length;i++)
        {
        	// Plus buttons sit at x 745, one per ability row at y 150 + 55*i.
        	button_add_role[i] = new Button(addSmall,bigBlockX+rightBlockShiftX+roleSetX+7+150, bigBlockY+roleSetY+everyH*i, 65552);        
        }
        button_buy_role = new Button(buyImg,bigBlockX+300,bigBlockY+235, 65552);
        for(int i=0;i<button_head.length;i++)
        {
        	// Heads are centred at x 68 + 82*i, y 146.
        	button_head[i] = new Button(headDark[i], headBlockX+61+headW*i, headBlockY+60, 65552);   
        }

        // Must run after the buttons exist, since setCurRoleIndex shows or hides button_buy_role.
        setPointIndex(0);
        setCurRoleIndex(Data.curRoleIndex);
        
    	isEffect = false;
        AudioTools.playMusic("Music/MainMenu.mp3", true);
        AudioTools.createSound("Sound/Buy.mp3");
        AudioTools.createSound("Sound/Btn.mp3");
        Data.isDrawLoading = false;
        Data.loadDelay = 0;
	
	}
	
	
	/**
	 * Destroys and nulls each image and button loadRes created, and releases the menu music and
	 * the two sounds. The screen cannot be drawn after this.
	 */
	@Override
	public void releaseRes() {  
		System.out.println("清理选枪界面");
		
		// Clearing the new-gun index means the automatic scroll and the glow happen only on the
		// visit where the gun was opened.
		Data.NEW_OPEN_GUN_INDEX = 0;
		
		upSkillArrow.destroy();
		upSkillArrow = null;
		  levelNumImg.destroy();
		  levelNumImg = null;
		  psfwImg.destroy();
		  psfwImg = null;
		  cdRect.destroy();
		  cdRect = null;
		  equip.destroy();
		  equip = null;
		  smallLight.destroy();
		  smallLight = null;
		equipEffectImg.destroy();
		equipEffectImg = null;
		groundImg.destroy();
		groundImg = null;
		groundUpImg.destroy();
		groundUpImg = null;
		groundDownImg.destroy();
		groundDownImg = null;
		rightBlock.destroy();
		rightBlock = null;
		startGameImg.destroy();
		startGameImg = null;
		returnImg.destroy();
		returnImg = null;
		typeNameLight.destroy();
		typeNameLight = null;
		typeNameDark.destroy();
		typeNameDark = null;
		moneyBlock.destroy();
		moneyBlock = null;
		addImg.destroy();
		addImg = null;
		gunsGroundBlock.destroy();
		gunsGroundBlock = null;
		gem.destroy();
		gem = null;
		gold.destroy();
		gold = null;
		pointBlockDark.destroy();
		pointBlockDark = null;
		pointBlockLight.destroy();
		pointBlockLight = null;
		pointBlockLine.destroy();
		pointBlockLine = null;
		gunName.destroy();
		gunName = null;
		gunName2.destroy();
		gunName2 = null;
		unlockSmallGun.destroy();
		unlockSmallGun = null;
		lockSmallGun.destroy();
		lockSmallGun = null;
		clearPrerequisite.destroy();
		clearPrerequisite = null;
		clearPrerequisite1.destroy();
		clearPrerequisite1 = null;
		equipLight.destroy();
		equipLight = null;
		unEquipment.destroy();
		unEquipment = null;
		unEquipmentDark.destroy();
		unEquipmentDark = null;
		buyImg.destroy();
		buyImg = null;
		goldNum.destroy();
		goldNum = null;
		goldNum2.destroy();
		goldNum2 = null;
		
		levelNum.destroy();
		levelNum = null;
		levelNum1.destroy();
		levelNum1 = null;
		gemNum.destroy();
		gemNum = null;
		dragRect.destroy();
		dragRect = null;
		dragButton.destroy();
		dragButton = null;
		
		for(int i=0;i<bigGun.length;i++)
	    {
			bigGun[i].destroy();
			bigGun[i] = null;
	    }
		bigGun = null;
		abilityType.destroy();
		abilityType = null;
		abilityRectGround.destroy();
		abilityRectGround = null;
        abilityRect.destroy();
        abilityRect = null;
       
		hurt.destroy();
		hurt = null;
		lvImg.destroy();
		lvImg = null;
	
		skillBigBlock.destroy();
		skillBigBlock = null;
        addSmall.destroy();
        addSmall = null;
        downRect.destroy();
        downRect = null;
	
        upRect1.destroy();
        upRect1 = null;
        upRect.destroy();
        upRect = null;
	
        levelUp.destroy();
        levelUp = null;
       
        for(int i=0;i<headLight.length;i++)
        {
        	headLight[i].destroy();
        	headLight[i] = null;
        }
        headLight = null;
        for(int i=0;i<headDark.length;i++)
        {
        	headDark[i].destroy();
        	headDark[i] = null;
        }
        headDark = null;
        headBlock.destroy();
        headBlock = null;
         
        skillName.destroy();
        skillName = null;
        skillLight.destroy();
        skillLight = null;
        skillSmallBlock.destroy();
        skillSmallBlock = null;
        skillSmallBlockDark.destroy();
        skillSmallBlockDark = null;
        skillSmallBlock1.destroy();
        skillSmallBlock1 = null;
        skillSmallBlockDark1.destroy();
        skillSmallBlockDark1 = null;
        for(int i=0;i<character.length;i++)
        {
        	character[i].destroy();
        	character[i] = null;
        }
        character = null;
        gunTypeName.destroy();
        gunTypeName = null;
	
        changeGunBlock.destroy();
        changeGunBlock = null;
        changeGunArrow.destroy();
        changeGunArrow = null;
	     
        equipDown.destroy();
        equipDown = null;
	
        skillNumLight.destroy();
        skillNumLight = null;
        skillNumDark.destroy();
        skillNumDark = null;
        maxLight.destroy();
        maxLight = null;
        maxDark.destroy();
        maxDark = null;
	
	       
        gunAbilityBlock.destroy();
        gunAbilityBlock = null;
        lock.destroy();
        lock = null;
        joinBattle.destroy();
        joinBattle = null;
        roleName.destroy();
        roleName = null;
        
        gunCircleGround.destroy();
        gunCircleGround = null;
	    
        downBack.destroy();
        downBack = null;
	    
        addSmall2.destroy();
        addSmall2 = null;
	    
        add1.destroy();
        add1 = null;
	    
        
        openHell.destroy();
        openHell = null;
	    
        upSkillSuccess.destroy();
        upSkillSuccess = null;
	    
        openNewGun.destroy();
        openNewGun = null;
	    
        
        
        
        button_startGame.destroy();
        button_startGame = null;
        button_return.destroy();
        button_return = null;
        for(int i=0;i<button_gunsBlock.length;i++)
        {
        	button_gunsBlock[i].destroy();
        	button_gunsBlock[i] = null;
        }
        button_gunsBlock = null;
        
        for(int i=0;i<button_guns.length;i++)
        {
        	button_guns[i].destroy();
        	button_guns[i] = null;
        }
        button_guns = null;
        
        button_add.destroy();
        button_add = null;
        
        for(int i=0;i<button_skill.length;i++)
        {
        	button_skill[i].destroy();
        	button_skill[i] = null;
        }
        button_skill = null;
     
        for(int i=0;i<button_add_role.length;i++)
        {
        	button_add_role[i].destroy();
        	button_add_role[i] = null;
        }
        button_add_role = null;
        button_buy_role.destroy();
        button_buy_role = null;
        for(int i=0;i<button_head.length;i++)
        {
        	button_head[i].destroy();
        	button_head[i] = null;
        }
        button_head = null;
        equipEffectCt.destroy();
        equipEffectCt = null;
      
         
    	
    	gemNum2.destroy();
    	gemNum2 = null;
        AudioTools.destroyMusic("Music/MainMenu.mp3");
        AudioTools.destroySound("Sound/Buy.mp3");
        AudioTools.destroySound("Sound/Btn.mp3");
	}

	/**
	 * Draws the current level as big, glyph 10, then small, each from an 11-glyph strip, using the
	 * zero-based level plus one. Example: big 2, small 3 uses glyphs 3, 10 and 4. Big levels above
	 * 7 take their glyph from psfwImg at curBigLevel - 8, sized by the levelNumImg glyph.
	 */
	private void drawLevel(GraphicsGL g)
	{
		int w = levelNumImg.getWidth()/11;
		int h = levelNumImg.getHeight();
		if(Data.curBigLevel <=7)
			g.drawRegion(levelNumImg, w*(Data.curBigLevel+1), 0, w, h, 0, 379, 450,65537);
		else
			g.drawRegion(psfwImg, w*(Data.curBigLevel-8), 0, w, h, 0, 379, 450,65537);
		g.drawRegion(levelNumImg, w*10, 0, w, h, 0, 393, 450,65537);
		g.drawRegion(levelNumImg, w*(Data.curSmallLevel+1),0, w, h, 0, 407, 450,65537);
		
	}
	/**
	 * Pauses the menu music while the screen is hidden; showNotify restarts it looping.
	 */
	@Override
	public void hideNotify() {
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}
	@Override
	public void showNotify() {
		AudioTools.playMusic("Music/MainMenu.mp3", true);
	}

	/**
	 * Handles only pay index 0, which logic requests before the locked level; a failed payment
	 * changes nothing. Success activates the game and adds 5000 gold. Gun 4 becomes equippable
	 * unless it is already equipped, and role 1 is unlocked, or 10000 more gold is added if it was
	 * already unlocked. Then progress is saved, the dialog closed and the buy sound played.
	 */
	@Override
	public void paySuccess(boolean bSucess, int nIdx) {
		if(bSucess)
		{
			switch(nIdx)
			{
			case 0:
				System.out.println("购买激活");
				Data.isActivate = true;
				Data.gold += 5000;
				if(Data.curGunState[4] != 2){
					Data.curGunState[4] = 1;
				}
				if(Data.headState[1] == -1)
				{
					Data.headState[1] = 0;
				}
				else
				{
					Data.gold += 10000;
				}
				Data.saveData();
				MainActivity.getScrMgr().removeDialog();
				AudioTools.playSound("Sound/Buy.mp3",0);
				break;
			}
		}
	}

	
	
}
