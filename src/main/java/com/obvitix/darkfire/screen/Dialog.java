/*
 * Shows a modal pop-up over the 800x480 screen, and the type given to the constructor picks one of
 * twelve layouts: buying a gun, a role, a skill level or a role bonus, running short of gold or
 * gems, reaching a maximum level, activating, returning to the menu, quitting, or free coins.
 * loadRes, paint, logic and releaseRes each switch on that type to a matching helper, so a group's
 * release helper must destroy what its load helper created. paint steps the opening scale
 * animation through Data.blockScial once per frame, and logic ignores input until the animation
 * ends. Purchases read the selection from the static ChooseGun.chooseGun, take gold or gems from
 * Data, save, and close through the screen manager.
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
import com.obvitix.darkfire.game.GameTools;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.DeviceConfig;

public class Dialog extends StandardScreen {
	/* 弹板类型 */
	public static final int DIALOG_BUY_GUN = 0; // 枪购买弹板
	public static final int DIALOG_GOLD_NO = 1; // 金币不足弹板
	public static final int DIALOG_JEWEL_NO = 2; // 珠宝不足弹板
	public static final int DIALOG_UP_SKILL = 3; // 技能升级弹板
	public static final int DIALOG_BUY_ROLE = 4; // 角色购买弹板
	public static final int DIALOG_ADD_ROLE = 5; // 角色加成弹板
	public static final int DIALOG_SKILL_MAX_LEVEL = 6; // 技能升级达到最大等级
	public static final int DIALOG_ADD_ROLE_MAX = 7; // 角色加成达到最大等级
	public static final int DIALOG_ACTIVATE_GAME = 8; // 激活游戏
	public static final int DIALOG_RETURN_MAINMENU = 9; // 返回主菜单弹板
	public static final int DIALOG_CLOSE_GAME_APP = 10; // 关闭游戏应用
	public static final int DIALOG_GET_FREE_COINS = 11; // 观看视频得金币

	/**
	 * Separator image drawn at 400,324 between the gold and gem price buttons in the gun-purchase,
	 * skill-upgrade and role-bonus layouts.
	 */
	private Image or;
	/**
	 * Borrowed from the shop screen in loadRes and never destroyed here. Its size sets the panel's
	 * tap area, the panel position x,y and the animated panel drawn in paint.
	 */
	private Image smallBlock;
	private Image closeImg;
	private Image buttonImg;

	/**
	 * 页面资源
	 */
	private Image dialogGround;
	private Image canNotUse;
	private Image gold_noImg;
	private Image jewel_noImg;
	private Image confirmImg;
	private Image cancelImg;
	private Image curLevel;
	private Image nextLevel;
	private Image curLevelNum;
	private Image nextLevelNum;
	private Image curHp;
	private Image nextHp;
	private Image maxLevel;
	private Image specialization;
	private Image gunName;
	private Image addAtk;
	private Image arrow;
	private Image percent;
	private Image activateGame;
	private Image return_mainMenu_img;
	int[][] outsideArea = { new int[] {}, new int[] {}, new int[] {}, new int[] {} };

	/**
	 * Horizontal nudge added to the x position of gold and gem price digits in the gun and role
	 * layouts.
	 */
	private int setX = -8;
	/**
	 * Top-left corner of the panel, set in loadRes by centring smallBlock on 400,240; the layouts
	 * offset their contents from it.
	 */
	private int x, y;
	private int type;
	private Button button_1;
	private Button button_2;
	private Button button_close;
	/**
	 * Chooses between removeDialog and removeDialogWithoutUnpause when the player taps outside the
	 * panel or presses the close button; the gem-shortage cancel button also checks it.
	 */
	private boolean unpauseOnClosing = true;
	/**
	 * Index into Data.blockScial. paint raises it by one per frame until it reaches the last
	 * entry, and logic waits until then.
	 */
	private int blockScialIndex; // 出现特效时

	/**
	 * On GL devices the dialog is handed to the screen manager's dynamicRes with 16 instead of
	 * calling loadRes here; otherwise resources load at once. logic and paint both use smallBlock
	 * and the buttons, so they must be loaded before either runs.
	 */
	public Dialog(int type) {
		this.type = type;
		blockScialIndex = 0;
		unpauseOnClosing = true;
		if(DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 16);
		} else {
			loadRes();
		}
	}

	/**
	 * Same as the single-argument constructor, but the caller chooses whether closing unpauses;
	 * the other constructor always passes true.
	 */
	public Dialog(int type, boolean unpauseOnClosing) {
		this.type = type;
		blockScialIndex = 0;
		this.unpauseOnClosing = unpauseOnClosing;
		if(DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 16);
		} else {
			loadRes();
		}
	}

	@Override
	public void logic() {
		// Input is held back until the opening animation finishes. For example, with five scale
		// entries, paint must run four times (index 0 up to 4) before this check passes. The one
		// exception is the activate-game type while Data.isGouYin is set, because paint skips the
		// panel animation in that case.
		if (!(type == DIALOG_ACTIVATE_GAME && Data.isGouYin) && blockScialIndex < Data.blockScial.length - 1) {
			return;
		}

		// Tutorial override for the dialog-OK step. Only button_1 is read here, so the close
		// button and taps outside the panel do nothing until the guide finishes. getStep matches
		// only after paint has called setStep, so paint must run before logic for this branch to
		// be taken.
		final GameGuide guide = GameGuide.getGameGuide();
		if (guide.guideState[GameGuide.GUIDE_DIALOG_OK] == GameGuide.STATE_GUIDE_NOT_YET && guide.getStep() == GameGuide.GUIDE_DIALOG_OK) {
			// 角色选择界面 手枪引导
			ChooseGun chooseGun = ChooseGun.chooseGun;
			button_1.tick();
			if (button_1.isAction) {
				// The guided purchase always targets gun index 1 and writes it back into the
				// chooser's selection.
				chooseGun.curPointIndex = 1;
				final int moneyType = Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
				final int price = Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
				// Only a gold-priced gun finishes the step. Data.gold is not changed, so the
				// guided gun is granted without a charge; if gun 1 cost gems, the click would have
				// no effect.
				if (moneyType == 0) {// 金钱
					Data.curGunState[chooseGun.curPointIndex] = 1;
					chooseGun.setPointIndex(chooseGun.curPointIndex);
					Data.saveData();
					AudioTools.playSound("Sound/Buy.mp3", 0);
					chooseGun.setBuySuccess();
					guide.setState(GameGuide.GUIDE_DIALOG_OK, GameGuide.STATE_GUIDE_COMPLETE);
					MainActivity.getScrMgr().removeDialog();
				}
			}
			return;
		} else if (guide.guideState[GameGuide.GUIDE_UP_SKILL] == GameGuide.STATE_GUIDE_NOT_YET && guide.guideState[GameGuide.GUIDE_ENTER_GAME2] == GameGuide.STATE_GUIDE_COMPLETE && guide.curStage == GameGuide.STAGE_2) {
			// 技能升级
			ChooseGun chooseGun = ChooseGun.chooseGun;
			// Tutorial override for the skill-upgrade step on stage 2. button_1 raises the
			// selected skill by one level without taking gold. It then sets curStage to STAGE_0,
			// so this branch and the matching overlay in paint stop applying.
			button_1.tick();
			if (button_1.isAction) {
				final int skillId = Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
				final int price = Data.upSkillMoney[Data.skillLevel[skillId]];
				Data.skillLevel[skillId]++;
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				chooseGun.setUpSkillSuccess();
				guide.setState(GameGuide.GUIDE_UP_SKILL, GameGuide.STATE_GUIDE_COMPLETE);
				guide.curStage = GameGuide.STAGE_0;
				MainActivity.getScrMgr().removeDialog();
			}
			return;
		}

		// 没有点击弹板的区域关闭弹板
		final int w = smallBlock.getWidth();
		final int h = smallBlock.getHeight();

		if (Util.px != -1 && Util.py != -1 && !Util.isPointCollision(Util.px, Util.py, 400 - w / 2, 240 - h / 2, w, h)) {
			if (!(type == DIALOG_ACTIVATE_GAME && Data.isGouYin)) {
				if (unpauseOnClosing) {
					MainActivity.getScrMgr().removeDialog();
				} else {
					MainActivity.getScrMgr().removeDialogWithoutUnpause();
				}
			}
			return;
		}

		// 最上面关闭按钮
		button_close.tick();
		if (button_close.isAction) {
			if (unpauseOnClosing) {
				MainActivity.getScrMgr().removeDialog();
			} else {
				MainActivity.getScrMgr().removeDialogWithoutUnpause();
			}
			return;
		}

		// Per-type button handling runs only after the animation, guide and close checks above
		// have passed.
		switch (type) {
		case DIALOG_BUY_GUN: {// 购买枪
			logicBuyGun();
		}
			break;
		case DIALOG_GOLD_NO: {// 金币不足弹板
			logicGoldNo();
		}
			break;
		case DIALOG_JEWEL_NO: {// 珠宝不足弹板
			logicJewelNo();
		}
			break;
		case DIALOG_UP_SKILL: {// 技能升级弹板
			logicUpSkill();
		}
			break;
		case DIALOG_BUY_ROLE: {// 角色购买
			logicBuyRole();
		}
			break;
		case DIALOG_ADD_ROLE: {// 角色加成
			logicAddRole();
		}
			break;
		case DIALOG_SKILL_MAX_LEVEL: {// 技能升级达到最大
			logicMaxLevel();
		}
			break;
		case DIALOG_ADD_ROLE_MAX: {// 角色加成达到最大
			logicMaxLevel2();
		}
			break;
		case DIALOG_ACTIVATE_GAME: {// 激活游戏弹板
			logicActivateGame();
		}
			break;
		case DIALOG_RETURN_MAINMENU: {// 返回主菜单弹板
			logicReturnMainMenu();
		}
			break;
		case DIALOG_CLOSE_GAME_APP: {// 退出游戏应用
			logicCloseGameApp();
		}
			break;
		case DIALOG_GET_FREE_COINS: {// 观看视频获得金币
			logicGetFreeCoins();
		}
			break;
		default: {// nothing to do
		}
			break;
		}
	}

	@Override
	public void paint(GraphicsGL g) {
		// Dims the whole screen with a 0x91-alpha black fill, then sets the colour back to opaque
		// white for the images drawn after it.
		g.setColor(0x91000000);
		g.fillRect(0, 0, 800, 480);
		g.setColor(0xffffffff);
		if (!(type == DIALOG_ACTIVATE_GAME && Data.isGouYin)) {
			// Draws the panel at the current animation scale. While scale entries remain, it
			// advances the index and returns, so the layout contents, the close button and the
			// guide appear only once the final scale is reached.
			g.drawRegion(smallBlock, 400, 240, false, 0.0F, Data.blockScial[blockScialIndex]);
			if (blockScialIndex < Data.blockScial.length - 1) {
				blockScialIndex++;
				return;
			}
		}

		switch (type) {
		case DIALOG_BUY_GUN: {// 购买枪
			paintBuyGun(g);
		}
			break;
		case DIALOG_GOLD_NO: {// 金币不足弹板
			paintGoldNo(g);
		}
			break;
		case DIALOG_JEWEL_NO: {// 珠宝不足弹板
			paintJewelNo(g);
		}
			break;
		case DIALOG_UP_SKILL: {// 技能升级弹板
			paintUpSkill(g);
		}
			break;
		case DIALOG_BUY_ROLE: {// 角色购买
			paintBuyRole(g);
		}
			break;
		case DIALOG_ADD_ROLE: {// 角色加成
			paintAddRole(g);
		}
			break;
		case DIALOG_SKILL_MAX_LEVEL: {// 技能升级达到最大
			paintMaxLevel(g);
		}
			break;
		case DIALOG_ADD_ROLE_MAX: {// 角色加成达到最大
			paintMaxLevel2(g);
		}
			break;
		case DIALOG_ACTIVATE_GAME: {// 激活游戏
			paintActivateGame(g);
		}
			break;
		case DIALOG_RETURN_MAINMENU: {// 返回主菜单弹板
			paintReturnMainMenu(g);
		}
			break;
		case DIALOG_CLOSE_GAME_APP: {// 退出游戏应用
			paintCloseGameApp(g);
		}
			break;
		case DIALOG_GET_FREE_COINS: {// 观看视频获得金币
			paintGetFreeCoins(g);
		}
			break;
		default: {// nothing to do
		}
			break;
		}

		// The close button and guide overlay are drawn last so they sit above the layout. The
		// setStep calls here are what the guide checks in logic read back through getStep.
		if (!(type == DIALOG_ACTIVATE_GAME && Data.isGouYin)) {
			button_close.draw(g);
			
			final GameGuide guide = GameGuide.getGameGuide();
			if(guide.guideState[GameGuide.GUIDE_BUY_GUN] == GameGuide.STATE_GUIDE_COMPLETE && guide.guideState[GameGuide.GUIDE_DIALOG_OK] == GameGuide.STATE_GUIDE_NOT_YET) {
				guide.setStep(GameGuide.GUIDE_DIALOG_OK);
				guide.paint(g);
			} else if(guide.guideState[GameGuide.GUIDE_ENTER_GAME2] == GameGuide.STATE_GUIDE_COMPLETE && guide.guideState[GameGuide.GUIDE_UP_SKILL] == GameGuide.STATE_GUIDE_NOT_YET && guide.curStage == GameGuide.STAGE_2) {
				guide.setStep(GameGuide.GUIDE_UP_SKILL);
				guide.paint(g);
			}
		}

	}

	@Override
	public void loadRes() {
		System.out.println("load Dialog-----------------------");
		// The shop screen must already have its smallBlock loaded, because x, y and the hit area
		// are all derived from it.
		smallBlock = MainActivity.getScrMgr().getShopScreen().smallBlock;
		closeImg = GlTools.createImage("Shop/Close.png");
		buttonImg = GlTools.createImage("ChooseGun/Dialog/DialogButton.png");
		or = GlTools.createImage("ChooseGun/Dialog/Or.png");
		// Default button placement: button_1 at the left (303) and button_2 at the right (497) of
		// row 324. Single-button layouts move button_1 to the centre at 400 and give it the
		// confirm image.
		button_close = new Button(closeImg, 576, 128, 65552);
		button_1 = new Button(buttonImg, 303, 324, 65552);
		button_2 = new Button(buttonImg, 497, 324, 65552);

		// Panel top-left, e.g. a 400x300 block gives x 200 and y 90.
		x = 400 - smallBlock.getWidth() / 2;
		y = 240 - smallBlock.getHeight() / 2;

		switch (type) {
		case DIALOG_BUY_GUN: {// 购买枪
			loadBuyGun();
		}
			break;
		case DIALOG_GOLD_NO: {// 金币不足弹板
			loadGoldNo();
		}
			break;
		case DIALOG_JEWEL_NO: {// 珠宝不足弹板
			loadJewelNo();
		}
			break;
		case DIALOG_UP_SKILL: {// 技能升级弹板
			loadUpSkill();
		}
			break;
		case DIALOG_BUY_ROLE: {// 购买角色
			loadBuyRole();
		}
			break;
		case DIALOG_ADD_ROLE: {// 角色加成
			loadAddRole();
		}
			break;
		case DIALOG_SKILL_MAX_LEVEL: {// 技能升级达到最大
			loadMaxLevel();
		}
			break;
		case DIALOG_ADD_ROLE_MAX: {// 角色加成达到最大
			loadMaxLevel2();
		}
			break;
		case DIALOG_ACTIVATE_GAME: {// 激活游戏
			loadActivateGame();
		}
			break;
		case DIALOG_RETURN_MAINMENU: {// 返回主菜单弹板
			loadReturnMainMenu();
		}
			break;
		case DIALOG_CLOSE_GAME_APP: {// 退出游戏应用
			loadCloseGameApp();
		}
			break;
		case DIALOG_GET_FREE_COINS: {// 观看视频获得金币
			loadGetFreeCoins();
		}
			break;
		default: {// nothing to do
		}
			break;
		}
	}

	@Override
	public void releaseRes() {
		// Destroys the images and buttons that loadRes always creates, then hands off to the
		// type's release helper. smallBlock is only dropped from use, since it belongs to the shop
		// screen.
		Util.printE("==清除弹板==");
		button_close.destroy();
		button_close = null;
		closeImg.destroy();
		closeImg = null;
		buttonImg.destroy();
		buttonImg = null;
		or.destroy();
		or = null;
		button_1.destroy();
		button_1 = null;
		button_2.destroy();
		button_2 = null;
		switch (type) {
		case DIALOG_BUY_GUN: {// 购买枪
			releaseBuyGun();
		}
			break;
		case DIALOG_GOLD_NO: {// 金币不足弹板
			releaseGoldNo();
		}
			break;
		case DIALOG_JEWEL_NO: {// 珠宝不足弹板
			releaseJewelNo();
		}
			break;
		case DIALOG_UP_SKILL: {// 技能升级弹板
			releaseUpSkill();
		}
			break;
		case DIALOG_BUY_ROLE: {// 角色购买
			releaseBuyRole();
		}
			break;
		case DIALOG_ADD_ROLE: {// 角色加成
			releaseAddRole();
		}
			break;
		case DIALOG_SKILL_MAX_LEVEL: {// 技能升级最大等级
			releaseMaxLevel();
		}
			break;
		case DIALOG_ADD_ROLE_MAX: {// 角色加成最大等级
			releaseMaxLevel2();
		}
			break;
		case DIALOG_ACTIVATE_GAME: {// 激活游戏
			releaseActivateGame();
		}
			break;
		case DIALOG_RETURN_MAINMENU: {// 返回主菜单弹板
			releaseReturnMainMenu();
		}
			break;
		case DIALOG_CLOSE_GAME_APP: {// 退出游戏应用
			releaseCloseGameApp();
		}
			break;
		case DIALOG_GET_FREE_COINS: {// 观看视频获得金币
			releaseGetFreeCoins();
		}
			break;
		default: {// nothing to do
		}
			break;
		}
	}

	/******************************************************************************
	 ******************************************************************************/
	// 购买枪
	public void loadBuyGun() {
		// Only the background and the lock overlay are loaded; gun artwork, digits and coin icons
		// come from the chooser screen.
		dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		canNotUse = GlTools.createImage("ChooseGun/Dialog/CanNotUse.png");

	}

	public void releaseBuyGun() {
		canNotUse.destroy();
		canNotUse = null;
		dialogGround.destroy();
		dialogGround = null;
	}

	/**
	 * Draws the gun name, large picture and both prices. The gun-name image holds one row per gun,
	 * sized as total height divided by Data.curGunState.length; a 400-pixel image with 8 guns
	 * gives 50-pixel rows, so gun 3 starts at y 150.
	 */
	private void paintBuyGun(GraphicsGL g) {
		g.drawImage(dialogGround, 400, y + 32, 4112);
		final ChooseGun chooseGun = ChooseGun.chooseGun;
		// 图片
		final int nameW = chooseGun.gunName.getWidth();
		final int nameH = chooseGun.gunName.getHeight() / Data.curGunState.length;
		g.drawRegion(chooseGun.gunName, 0, nameH * chooseGun.curPointIndex, nameW, nameH, 0, 0 + 230, 0 + 140, 4097);
		g.drawImage(chooseGun.bigGun[chooseGun.curPointIndex], 400, 225, 65552);
		g.drawImage(or, 400, 324, 65552);
		button_1.draw(g);
		button_2.draw(g);
		// The gem button shows the gold price converted as price/1000+1; 25000 gold shows 26 gems,
		// and 999 gold shows 1.
		g.drawImage(chooseGun.gold, button_1.getHitX() + 30 - 4, button_1.getHitY() + button_1.getHitH() / 2, 65552);
		g.drawImage(chooseGun.gem, button_2.getHitX() + 30, button_2.getHitY() + button_2.getHitH() / 2, 65552);
		int buyType = Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
		int price = Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
		if (buyType == 0) {// 金币
			// Gold prices above 100000 use the goldNum2 digit set instead of goldNum.
			if (price > 100000) {// 分两行
				GameTools.drawNum(g, chooseGun.goldNum2, false, price, 10, button_1.getHitX() + 52 + setX - 2, button_1.getHitY() + button_1.getHitH() / 2, 65537);
			} else {// 一行
				GameTools.drawNum(g, chooseGun.goldNum, false, price, 10, button_1.getHitX() + 52 + setX - 2, button_1.getHitY() + button_1.getHitH() / 2, 65537);
			}
			GameTools.drawNum(g, chooseGun.gemNum, false, price / 1000 + 1, 10, button_2.getHitX() + 52 + setX + 10, button_2.getHitY() + button_2.getHitH() / 2, 65537);
		} else {// 珠宝
			// For a gun priced in gems, the gold button is locked and shows a fixed 10000 under
			// the canNotUse overlay; the gem button shows the real price.
			button_1.setState(Button.lockState);
			GameTools.drawNum(g, chooseGun.goldNum, false, 10000, 10, button_1.getHitX() + 52 + setX - 2, button_1.getHitY() + button_1.getHitH() / 2, 65537);
			g.drawImage(canNotUse, button_1.getCoreX(), button_1.getCoreY(), 65552);
			GameTools.drawNum(g, chooseGun.gemNum, false, price, 10, button_2.getHitX() + 52 + setX, button_2.getHitY() + button_2.getHitH() / 2, 65537);
		}
	}

	/**
	 * button_1 pays in gold only for a gold-priced gun; a gem-priced gun falls through to the
	 * button_2 check. When funds are short, this dialog is removed first and then the shortage
	 * dialog is shown, so only one dialog is active.
	 */
	private void logicBuyGun() {
		ChooseGun chooseGun = ChooseGun.chooseGun;
		button_1.tick();
		if (button_1.isAction) {
			int buyType = Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
			int price = Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
			if (buyType == 0) {// 金钱
				if (Data.getGold() >= price) {// 金币够
					Data.gold -= price;
					Data.curGunState[chooseGun.curPointIndex] = 1;
					chooseGun.setPointIndex(chooseGun.curPointIndex);
					Data.saveData();
					AudioTools.playSound("Sound/Buy.mp3", 0);
					chooseGun.setBuySuccess();
					MainActivity.getScrMgr().removeDialog();
					return;
				} else {
					// 金币不够
					MainActivity.getScrMgr().removeDialog();
					MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_GOLD_NO));
					return;
				}
			}
		}
		// The gem price uses the same price/1000+1 conversion as paintBuyGun, so the charge
		// matches the displayed number. A gem-priced gun is charged its stored price unchanged.
		button_2.tick();
		if (button_2.isAction) {
			final int buyType = Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
			int price = Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
			if (buyType == 0) {// 金钱
				price = price / 1000 + 1;
			}
			if (Data.getGem() >= price) {// 珠宝足够
				Data.gem -= price;
				Data.curGunState[chooseGun.curPointIndex] = 1;
				chooseGun.setPointIndex(chooseGun.curPointIndex);
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				chooseGun.setBuySuccess();
				MainActivity.getScrMgr().removeDialog();
			} else {
				// 珠宝不够
				MainActivity.getScrMgr().removeDialog();
				MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_JEWEL_NO));
				return;
			}
		}
	}

	/******************************************************************************
	 ******************************************************************************/
	// 观看视频得免费金币
	public void loadGetFreeCoins() {
		// The free-coins message image is stored in return_mainMenu_img; the three layouts that
		// use that field each load and release it themselves.
		dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		return_mainMenu_img = GlTools.createImage("ChooseGun/Dialog/get_free_coins.png");
		confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		button_1.setPos(400, 324);
		button_1.setImg(confirmImg);
	}

	public void paintGetFreeCoins(GraphicsGL g) {
		g.drawImage(dialogGround, 400, y + 32, 4112);
		g.drawImage(return_mainMenu_img, 400, 210, 65552);
		button_1.draw(g);
	}

	/**
	 * Confirm calls MainActivity's showRewardedAd and leaves the dialog open; the player closes it
	 * with the close button or a tap outside the panel.
	 */
	private void logicGetFreeCoins() {
		button_1.tick();
		if (button_1.isAction) {// 点击确定不关闭
			MainActivity.getInstance().showRewardedAd();
			return;
		}
		button_2.tick();
		if (button_2.isAction) {
			MainActivity.getScrMgr().removeDialogWithoutUnpause();
		}
	}

	public void releaseGetFreeCoins() {
		dialogGround.destroy();
		dialogGround = null;
		return_mainMenu_img.destroy();
		return_mainMenu_img = null;
		confirmImg.destroy();
		confirmImg = null;
	}

	/******************************************************************************
	 ******************************************************************************/
	// 关闭游戏应用
	public void loadCloseGameApp() {
		dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		return_mainMenu_img = GlTools.createImage("ChooseGun/Dialog/exit_game_app.png");
		confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		button_1.setPos(400, 324);
		button_1.setImg(confirmImg);
	}

	public void paintCloseGameApp(GraphicsGL g) {
		g.drawImage(dialogGround, 400, y + 32, 4112);
		g.drawImage(return_mainMenu_img, 400, 210, 65552);
		button_1.draw(g);
	}

	/**
	 * Removes the dialog without unpausing before calling MainActivity.exit.
	 */
	private void logicCloseGameApp() {
		button_1.tick();
		if (button_1.isAction) {// 点击确定退出应用
			MainActivity.getScrMgr().removeDialogWithoutUnpause();
			MainActivity.exit();
			return;
		}
		button_2.tick();
		if (button_2.isAction) {
			MainActivity.getScrMgr().removeDialogWithoutUnpause();
		}
	}

	public void releaseCloseGameApp() {
		dialogGround.destroy();
		dialogGround = null;
		return_mainMenu_img.destroy();
		return_mainMenu_img = null;
		confirmImg.destroy();
		confirmImg = null;
	}

	/******************************************************************************
	 ******************************************************************************/
	// 返回主菜单
	public void loadReturnMainMenu() {
		dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		return_mainMenu_img = GlTools.createImage("ChooseGun/Dialog/return_main_menu.png");
		confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		button_1.setPos(400, 324);
		button_1.setImg(confirmImg);
	}

	public void paintReturnMainMenu(GraphicsGL g) {
		g.drawImage(dialogGround, 400, y + 32, 4112);
		g.drawImage(return_mainMenu_img, 400, 210, 65552);
		button_1.draw(g);
	}

	/**
	 * Confirm removes the dialog without unpausing and then calls the paySuccess callback with
	 * true and 6.
	 */
	private void logicReturnMainMenu() {
		button_1.tick();
		if (button_1.isAction) {
			MainActivity.getScrMgr().removeDialogWithoutUnpause();
			MainActivity.paySuccess.paySuccess(true, 6);
			return;
		}
		button_2.tick();
		if (button_2.isAction) {
			MainActivity.getScrMgr().removeDialogWithoutUnpause();
		}
	}

	public void releaseReturnMainMenu() {
		dialogGround.destroy();
		dialogGround = null;
		return_mainMenu_img.destroy();
		return_mainMenu_img = null;
		confirmImg.destroy();
		confirmImg = null;
	}

	/******************************************************************************
	 ******************************************************************************/
	// 金币不足弹板
	public void loadGoldNo() {
		// Loads the same image set as loadJewelNo, which keeps releaseGoldNo and releaseJewelNo
		// identical. Only the gold message and the centred confirm button are drawn.
		dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		gold_noImg = GlTools.createImage("ChooseGun/Dialog/Gold_No.png");
		jewel_noImg = GlTools.createImage("ChooseGun/Dialog/Jewel_No.png");
		confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		cancelImg = GlTools.createImage("ChooseGun/Dialog/Cancel.png");
		button_1.setPos(400, 324);
		button_1.setImg(confirmImg);
		button_2.setImg(cancelImg);
	}

	public void releaseGoldNo() {
		dialogGround.destroy();
		dialogGround = null;
		gold_noImg.destroy();
		gold_noImg = null;
		jewel_noImg.destroy();
		jewel_noImg = null;
		confirmImg.destroy();
		confirmImg = null;
		cancelImg.destroy();
		cancelImg = null;
	}

	public void paintGoldNo(GraphicsGL g) {
		g.drawImage(dialogGround, 400, y + 32, 4112);
		g.drawImage(gold_noImg, 400, 210, 65552);
		button_1.draw(g);
	}

	/**
	 * Confirm closes with removeDialog, which is the unpausing variant whatever unpauseOnClosing
	 * holds.
	 */
	public void logicGoldNo() {
		button_1.tick();
		if (button_1.isAction) {// 点击确定关闭
			MainActivity.getScrMgr().removeDialog();
			return;
		}

	}

	/******************************************************************************
	 ******************************************************************************/
	// 珠宝不足弹板
	public void loadJewelNo() {
		// button_1 is not moved here, so confirm stays at the left position with cancel at the
		// right.
		dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		gold_noImg = GlTools.createImage("ChooseGun/Dialog/Gold_No.png");
		jewel_noImg = GlTools.createImage("ChooseGun/Dialog/Jewel_No.png");
		confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		cancelImg = GlTools.createImage("ChooseGun/Dialog/Cancel.png");
		button_1.setImg(confirmImg);
		button_2.setImg(cancelImg);
	}

	public void releaseJewelNo() {
		dialogGround.destroy();
		dialogGround = null;
		gold_noImg.destroy();
		gold_noImg = null;
		jewel_noImg.destroy();
		jewel_noImg = null;
		confirmImg.destroy();
		confirmImg = null;
		cancelImg.destroy();
		cancelImg = null;
	}

	public void paintJewelNo(GraphicsGL g) {
		g.drawImage(dialogGround, 400, y + 32, 4112);
		g.drawImage(jewel_noImg, 400, 210, 65552);
		button_1.draw(g);
		button_2.draw(g);
	}

	/**
	 * Confirm removes the dialog, calls Util.resetKey, and posts MSG_FREE_COINGS to MainActivity.
	 * Cancel first unpauses GameLogic itself, but only when a MainGame instance exists, the game
	 * is paused and unpauseOnClosing is set, and then removes the dialog.
	 */
	public void logicJewelNo() {
		button_1.tick();
		if (button_1.isAction) {// 点击确定关闭
			MainActivity.getScrMgr().removeDialog();
			Util.resetKey();
			Message msg = new Message();
			msg.what = MainActivity.MSG_FREE_COINGS;
			MainActivity.sendMessage(msg);
			return;
		}
		button_2.tick();
		if (button_2.isAction) {
			if (type == DIALOG_JEWEL_NO) {
				if (MainGame.getInstance() != null) {
					if (unpauseOnClosing && GameLogic.getInstance().isPause()) {
						GameLogic.getInstance().setPause(false);
					}
				}
			}
			MainActivity.getScrMgr().removeDialog();
			return;
		}
	}

	/******************************************************************************
	 ******************************************************************************/
	// 技能升级弹板
	private void loadUpSkill() {
		// The level, number and HP images loaded here are all destroyed by releaseUpSkill; nothing
		// is shared with the max-level layout.
		dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		curLevel = GlTools.createImage("ChooseGun/Dialog/CurLevel.png");
		nextLevel = GlTools.createImage("ChooseGun/Dialog/NextLevel.png");
		curLevelNum = GlTools.createImage("ChooseGun/Dialog/CurLevelNum.png");
		nextLevelNum = GlTools.createImage("ChooseGun/Dialog/NextLevelNum.png");
		curHp = GlTools.createImage("ChooseGun/Dialog/CurHp.png");
		nextHp = GlTools.createImage("ChooseGun/Dialog/NextHp.png");
	}

	private void releaseUpSkill() {
		dialogGround.destroy();
		dialogGround = null;
		curLevel.destroy();
		curLevel = null;
		nextLevel.destroy();
		nextLevel = null;
		curLevelNum.destroy();
		curLevelNum = null;
		nextLevelNum.destroy();
		nextLevelNum = null;
		curHp.destroy();
		curHp = null;
		nextHp.destroy();
		nextHp = null;
	}

	/**
	 * Draws the skill icon, level, name, description, current and next values, and both prices.
	 * skillLight is a row of square icons whose side equals the image height; an 80-pixel height
	 * puts skill 3 at x 240. skillName is split into 12 rows by skill id.
	 */
	private void paintUpSkill(GraphicsGL g) {
		g.drawImage(dialogGround, 400, y + 32, 4112);
		final ChooseGun chooseGun = ChooseGun.chooseGun;
		g.drawImage(chooseGun.skillSmallBlock, 253, 160, 65552);
		final int skillId = Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
		final int smallW = chooseGun.skillLight.getHeight();
		final int smallH = smallW;
		g.drawRegion(chooseGun.skillLight, skillId * smallW, 0, smallW, smallH, 0, 253, 160, 65552);
		final int level = Data.skillLevel[skillId];
		g.drawImage(chooseGun.lvImg, 360, 160, 65792);
		GameTools.drawNum(g, chooseGun.goldNum, false, level, 10, 365, 160, 65537);
		final int nameW = chooseGun.skillName.getWidth();
		final int nameH = chooseGun.skillName.getHeight() / 12;
		g.drawRegion(chooseGun.skillName, 0, nameH * skillId, nameW, nameH, 0, 476, 160, 65552);
		g.setFontSize(20);
		g.setColor(0xffffffff);
		g.drawString(Data.skillStr[skillId], 400, 200, 4112);
		g.drawImage(curLevel, 326, 258, 65792);
		// Displayed value scaling: skill 1 is multiplied by 3, skills 0 and 3 by 2, and all others
		// are shown as returned. A raw value of 5 for skill 1 shows 15.
		int k = 0;
		if (skillId == 1) {
			k = Data.getSkillData(skillId, level) * 3;
		} else if (skillId == 0 || skillId == 3) {
			k = Data.getSkillData(skillId, level) * 2;
		} else
			k = Data.getSkillData(skillId, level);

		GameTools.drawNum(g, curLevelNum, false, k, 12, 331, 258, 65537);
		// When getSkillUnit gives a unit, glyph unit+11 from the 12-cell digit strip is drawn
		// after the number. The offset is the digit count times the cell width plus 8; with k=15
		// and a 240-pixel strip, w is 2*20+8 = 48.
		int unit = getSkillUnit(skillId);
		if (unit != -1) {
			int w = String.valueOf(k).length() * curLevelNum.getWidth() / 12 + 8;
			GameTools.drawNum(g, curLevelNum, true, unit + 11, 12, 331 + w, 273, 100, 65537);
		}
		// The next-level value uses level+1 with the same scaling, so the two numbers can be
		// compared directly.
		g.drawImage(nextLevel, 410, 258, 65537);
		if (skillId == 1) {
			k = Data.getSkillData(skillId, level + 1) * 3;
		} else if (skillId == 0 || skillId == 3)
			k = Data.getSkillData(skillId, level + 1) * 2;
		else
			k = Data.getSkillData(skillId, level + 1);

		GameTools.drawNum(g, nextLevelNum, false, k, 12, 498, 258, 65537);
		if (unit != -1) {
			int w = String.valueOf(k).length() * curLevelNum.getWidth() / 12 + 8;
			GameTools.drawNum(g, nextLevelNum, true, unit + 11, 12, 498 + w, 273, 100, 65537);
		}
		g.drawImage(or, 400, 324, 65552);
		button_1.draw(g);
		button_2.draw(g);
		g.drawImage(chooseGun.gold, button_1.getHitX() + 30 - 4, button_1.getHitY() + button_1.getHitH() / 2, 65552);
		g.drawImage(chooseGun.gem, button_2.getHitX() + 30, button_2.getHitY() + button_2.getHitH() / 2, 65552);
		// The price tier is the skill's current level, so each upgrade moves the next price one
		// entry along upSkillMoney.
		final int price = Data.upSkillMoney[Data.skillLevel[skillId]];
		GameTools.drawNum(g, chooseGun.goldNum, false, price, 10, button_1.getHitX() + 52 - 10, button_1.getHitY() + button_1.getHitH() / 2, 65537);
		GameTools.drawNum(g, chooseGun.gemNum, false, price / 1000 + 1, 10, button_2.getHitX() + 52, button_2.getHitY() + button_2.getHitH() / 2, 65537);
	}

	/**
	 * Prices are recomputed at click time from the current level, matching what paintUpSkill
	 * showed. Each path checks funds, takes the cost, raises the level by one and saves before
	 * closing, or otherwise swaps to the matching shortage dialog.
	 */
	private void logicUpSkill() {
		final ChooseGun chooseGun = ChooseGun.chooseGun;
		button_1.tick();
		if (button_1.isAction) {
			final int skillId = Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
			final int price = Data.upSkillMoney[Data.skillLevel[skillId]];
			if (Data.getGold() >= price) {// 金币够
				Data.gold -= price;
				Data.skillLevel[skillId]++;
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				chooseGun.setUpSkillSuccess();
				MainActivity.getScrMgr().removeDialog();
			} else {
				// 金币不够
				MainActivity.getScrMgr().removeDialog();
				MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_GOLD_NO));
			}
			return;
		}

		button_2.tick();
		if (button_2.isAction) {
			final int skillId = Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
			final int price = Data.upSkillMoney[Data.skillLevel[skillId]] / 1000 + 1;
			if (Data.getGem() >= price) {// 珠宝够
				Data.gem -= price;
				Data.skillLevel[skillId]++;
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				chooseGun.setUpSkillSuccess();
				MainActivity.getScrMgr().removeDialog();
			} else {
				// 珠宝不够
				MainActivity.getScrMgr().removeDialog();
				MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_JEWEL_NO));
			}
			return;
		}
	}

	/******************************************************************************
	 ******************************************************************************/
	// 角色购买弹板
	private void loadBuyRole() {
		// Roles are bought with gold only, so just the background is loaded and button_1 is
		// centred.
		dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		button_1.setPos(400, 324);
	}

	private void releaseBuyRole() {
		dialogGround.destroy();
		dialogGround = null;
	}

	/**
	 * The local x and y shadow the fields with the same centred values. roleName has 4 rows, and
	 * the character art is clipped to its top 270 pixels.
	 */
	private void paintBuyRole(GraphicsGL g) {
		g.drawImage(dialogGround, 400, y + 32, 4112);

		final ChooseGun chooseGun = ChooseGun.chooseGun;
		final int x = 400 - smallBlock.getWidth() / 2;
		final int y = 240 - smallBlock.getHeight() / 2;
		int w = chooseGun.roleName.getWidth();
		int h = chooseGun.roleName.getHeight() / 4;
		g.drawRegion(chooseGun.roleName, 0, chooseGun.curRoleIndex * h, w, h, 0, x + 40, y + 35, 4097);

		w = chooseGun.character[chooseGun.curRoleIndex].getWidth();
		g.drawRegion(chooseGun.character[chooseGun.curRoleIndex], 0, 0, w, 270, 0, 400, 170, 65552);

		button_1.draw(g);

		g.drawImage(chooseGun.gold, button_1.getHitX() + 30 - 4, button_1.getHitY() + button_1.getHitH() / 2, 65552);

		// The price depends on how many roles are already owned (headState not -1). With two
		// owned, ROLE_PRICE[1] is shown; with none, the price shows as 0.
		int k = 0;
		for (int i = 0; i < Data.headState.length; i++) {
			if (Data.headState[i] != -1)
				k++;
		}
		int price = 0;
		if (k > 0)
			price = Data.ROLE_PRICE[k - 1];

		GameTools.drawNum(g, chooseGun.goldNum, false, price, 10, button_1.getHitX() + 52 + setX - 2, button_1.getHitY() + button_1.getHitH() / 2, 65537);
	}

	/**
	 * The owned-role count is taken again at click time. Setting the role's headState to 0 marks
	 * it as owned, so the next purchase counts one more role and moves to the next ROLE_PRICE
	 * entry.
	 */
	private void logicBuyRole() {
		final ChooseGun chooseGun = ChooseGun.chooseGun;
		button_1.tick();
		if (button_1.isAction) {
			int k = 0;
			for (int i = 0; i < Data.headState.length; i++) {
				if (Data.headState[i] != -1)
					k++;
			}
			final int price = Data.ROLE_PRICE[k - 1];
			if (Data.getGold() >= price) {// 金币够
				Data.gold -= price;
				Data.headState[chooseGun.curRoleIndex] = 0;
				chooseGun.setCurRoleIndex(chooseGun.curRoleIndex);
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				chooseGun.setBuySuccess();
				MainActivity.getScrMgr().removeDialog();
			} else {
				// 金币不够
				MainActivity.getScrMgr().removeDialog();
				MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_GOLD_NO));
			}
			return;
		}
	}

	/******************************************************************************
	 ******************************************************************************/
	// 角色加成弹板
	private void loadAddRole() {
		// Background, bonus name, gun name, arrow and percent images for the role-bonus layout;
		// releaseAddRole destroys the same six.
		specialization = GlTools.createImage("ChooseGun/Dialog/Specialization.png");
		gunName = GlTools.createImage("ChooseGun/Dialog/GunName.png");
		addAtk = GlTools.createImage("ChooseGun/Dialog/AddAtk.png");
		arrow = GlTools.createImage("ChooseGun/Dialog/Arrow.png");
		percent = GlTools.createImage("ChooseGun/Dialog/Percent.png");
		dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
	}

	private void releaseAddRole() {
		specialization.destroy();
		specialization = null;
		gunName.destroy();
		gunName = null;
		addAtk.destroy();
		addAtk = null;
		arrow.destroy();
		arrow = null;
		percent.destroy();
		percent = null;
		dialogGround.destroy();
		dialogGround = null;
	}

	/**
	 * specialization and gunName each hold 4 rows picked by curAddAbilityIndex. The row below
	 * shows the current bonus, the left half of percent, an arrow, bonus+10 and the right half of
	 * percent. Digit widths use gemNum's 10 cells plus 5; a bonus of 30 with a 200-pixel strip
	 * gives 2*20+5 = 45.
	 */
	private void paintAddRole(GraphicsGL g) {
		g.drawImage(dialogGround, 400, y + 32, 4112);
		final ChooseGun chooseGun = ChooseGun.chooseGun;

		int w = specialization.getWidth();
		int h = specialization.getHeight() / 4;
		g.drawRegion(specialization, 0, chooseGun.curAddAbilityIndex * h, w, h, 0, x + 40, y + 40, 4097);

		w = gunName.getWidth();
		h = gunName.getHeight() / 4;
		g.drawRegion(gunName, 0, chooseGun.curAddAbilityIndex * h, w, h, 0, x + 40, y + 40 + 85, 1048577);

		final int atk = Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
		GameTools.drawNum(g, chooseGun.gemNum, false, atk, 10, x + 90, y + 40 + 120, 65537);

		int tmpW = chooseGun.gemNum.getWidth() / 10 * String.valueOf(atk).length() + 5;
		int w2 = percent.getWidth() / 2;
		int h2 = percent.getHeight();
		g.drawRegion(percent, 0, 0, w2, h2, 0, x + 90 + tmpW, y + 40 + 120, 65537);
		g.drawImage(arrow, x + 90 + tmpW + w2 + 10, y + 40 + 120, 65537);
		GameTools.drawNum(g, chooseGun.gemNum2, false, atk + 10, 11, x + 90 + tmpW + w2 + 10 + arrow.getWidth() + 10, y + 40 + 120, 65537);
		int atk2 = atk + 10;
		int tmpW2 = chooseGun.gemNum.getWidth() / 10 * String.valueOf(atk2).length() + 5;
		g.drawRegion(percent, w2, 0, w2, h2, 0, x + 90 + tmpW + w2 + 10 + arrow.getWidth() + 10 + tmpW2, y + 40 + 120, 65537);
		g.drawImage(or, 400, 324, 65552);
		button_1.draw(g);
		button_2.draw(g);
		g.drawImage(chooseGun.gold, button_1.getHitX() + 30 - 4, button_1.getHitY() + button_1.getHitH() / 2, 65552);
		g.drawImage(chooseGun.gem, button_2.getHitX() + 30, button_2.getHitY() + button_2.getHitH() / 2, 65552);
		final int curAtk = Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
		final int originAtk = Data.firstRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
		// Each purchase adds 10 to the bonus, so the tier counts upgrades since the role's
		// starting value; for example, starting at 20 and now at 40 gives upRoleAbility[2].
		final int price = Data.upRoleAbility[(curAtk - originAtk) / 10];
		GameTools.drawNum(g, chooseGun.goldNum, false, price, 10, button_1.getHitX() + 52 - 9, button_1.getHitY() + button_1.getHitH() / 2, 65537);
		GameTools.drawNum(g, chooseGun.gemNum, false, price / 1000 + 1, 10, button_2.getHitX() + 52, button_2.getHitY() + button_2.getHitH() / 2, 65537);
	}

	/**
	 * Uses the same tier formula as paintAddRole. A successful purchase adds 10 to the current
	 * bonus, which moves the next price to the following tier.
	 */
	private void logicAddRole() {
		final ChooseGun chooseGun = ChooseGun.chooseGun;
		button_1.tick();
		if (button_1.isAction) {
			final int curAtk = Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
			final int originAtk = Data.firstRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
			final int price = Data.upRoleAbility[(curAtk - originAtk) / 10];
			if (Data.getGold() >= price) {// 金币够
				Data.gold -= price;
				Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex] += 10;
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				chooseGun.setUpSkillSuccess();
				MainActivity.getScrMgr().removeDialog();
			} else {
				// 金币不够
				MainActivity.getScrMgr().removeDialog();
				MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_GOLD_NO));
			}
			return;
		}

		button_2.tick();
		if (button_2.isAction) {
			final int curAtk = Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
			final int originAtk = Data.firstRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
			final int price = Data.upRoleAbility[(curAtk - originAtk) / 10] / 1000 + 1;
			if (Data.getGem() >= price) {// 珠宝够
				Data.gem -= price;
				Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex] += 10;
				Data.saveData();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				chooseGun.setUpSkillSuccess();
				MainActivity.getScrMgr().removeDialog();
			} else {
				// 珠宝不够
				MainActivity.getScrMgr().removeDialog();
				MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_JEWEL_NO));
			}
			return;
		}
	}

	/******************************************************************************
	 ******************************************************************************/
	// 技能升级达到最大等级弹板
	private void loadMaxLevel() {
		// The current-level layout is reused with a single centred confirm button.
		curLevel = GlTools.createImage("ChooseGun/Dialog/CurLevel.png");
		curLevelNum = GlTools.createImage("ChooseGun/Dialog/CurLevelNum.png");
		curHp = GlTools.createImage("ChooseGun/Dialog/CurHp.png");
		dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
		confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		button_1.setPos(400, 324);
		button_1.setImg(confirmImg);
	}

	private void releaseMaxLevel() {
		dialogGround.destroy();
		dialogGround = null;
		confirmImg.destroy();
		confirmImg = null;
		curLevel.destroy();
		curLevel = null;
		curLevelNum.destroy();
		curLevelNum = null;
		curHp.destroy();
		curHp = null;
	}

	/**
	 * A trimmed copy of paintUpSkill: the same icon, name and value scaling, but only the current
	 * value is drawn, near the centre, with font size 24 and no prices.
	 */
	private void paintMaxLevel(GraphicsGL g) {
		g.drawImage(dialogGround, 400, y + 32, 4112);
		final ChooseGun chooseGun = ChooseGun.chooseGun;
		g.drawImage(chooseGun.skillSmallBlock, 253, 160, 65552);
		final int skillId = Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
		final int smallW = chooseGun.skillLight.getHeight();
		final int smallH = smallW;
		g.drawRegion(chooseGun.skillLight, skillId * smallW, 0, smallW, smallH, 0, 253, 160, 65552);
		final int level = Data.skillLevel[skillId];
		g.drawImage(chooseGun.lvImg, 354, 160, 65792);
		GameTools.drawNum(g, chooseGun.goldNum, false, level, 10, 356, 160, 65537);
		final int nameW = chooseGun.skillName.getWidth();
		final int nameH = chooseGun.skillName.getHeight() / 12;
		g.drawRegion(chooseGun.skillName, 0, nameH * skillId, nameW, nameH, 0, 479, 160, 65552);
		g.setFontSize(24);
		g.setColor(0xffffffff);
		g.drawString(Data.skillStr[skillId], 400, 195, 4112);
		g.drawImage(curLevel, 390, 258, 65792);

		int k = 0;
		if (skillId == 1) {
			k = Data.getSkillData(skillId, level) * 3;
		} else if (skillId == 0 || skillId == 3)
			k = Data.getSkillData(skillId, level) * 2;
		else
			k = Data.getSkillData(skillId, level);

		GameTools.drawNum(g, curLevelNum, false, k, 12, 400, 258, 65537);
		int unit = getSkillUnit(skillId);
		if (unit != -1) {
			int w = String.valueOf(k).length() * curLevelNum.getWidth() / 12 + 8;
			GameTools.drawNum(g, curLevelNum, true, unit + 11, 12, 400 + w, 273, 100, 65537);
		}
		button_1.draw(g);
	}

	/**
	 * Confirm closes with removeDialog; outside taps and the close button follow unpauseOnClosing
	 * as usual.
	 */
	private void logicMaxLevel() {
		button_1.tick();
		if (button_1.isAction) {// 点确定关闭
			MainActivity.getScrMgr().removeDialog();
			return;
		}
	}

	/******************************************************************************
	 ******************************************************************************/
	// 角色加成达到最大等级弹板
	private void loadMaxLevel2() {
		// button_1 is re-skinned before the bonus images load; releaseMaxLevel2 destroys all six
		// images, with no arrow among them.
		confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		button_1.setPos(400, 324);
		button_1.setImg(confirmImg);
		specialization = GlTools.createImage("ChooseGun/Dialog/Specialization.png");
		gunName = GlTools.createImage("ChooseGun/Dialog/GunName.png");
		addAtk = GlTools.createImage("ChooseGun/Dialog/AddAtk.png");
		percent = GlTools.createImage("ChooseGun/Dialog/Percent.png");
		dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
	}

	private void releaseMaxLevel2() {
		confirmImg.destroy();
		confirmImg = null;
		specialization.destroy();
		specialization = null;
		gunName.destroy();
		gunName = null;
		addAtk.destroy();
		addAtk = null;
		percent.destroy();
		percent = null;
		dialogGround.destroy();
		dialogGround = null;
	}

	/**
	 * Shows only the current bonus, shifted 50 pixels right, followed by the left half of percent
	 * and the confirm button.
	 */
	private void paintMaxLevel2(GraphicsGL g) {
		g.drawImage(dialogGround, 400, y + 32, 4112);
		final ChooseGun chooseGun = ChooseGun.chooseGun;

		int w = specialization.getWidth();
		int h = specialization.getHeight() / 4;
		g.drawRegion(specialization, 0, chooseGun.curAddAbilityIndex * h, w, h, 0, x + 40, y + 40, 4097);

		w = gunName.getWidth();
		h = gunName.getHeight() / 4;
		g.drawRegion(gunName, 0, chooseGun.curAddAbilityIndex * h, w, h, 0, x + 40, y + 40 + 85, 1048577);

		final int atk = Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
		GameTools.drawNum(g, chooseGun.gemNum, false, atk, 10, x + 90 + 50, y + 40 + 120, 65537);

		int tmpW = chooseGun.gemNum.getWidth() / 10 * String.valueOf(atk).length() + 5;
		int w2 = percent.getWidth() / 2;
		int h2 = percent.getHeight();
		g.drawRegion(percent, 0, 0, w2, h2, 0, x + 90 + tmpW + 50, y + 40 + 120, 65537);
		button_1.draw(g);
	}

	private void logicMaxLevel2() {
		button_1.tick();
		if (button_1.isAction) {// 点确定关闭
			MainActivity.getScrMgr().removeDialog();
			return;
		}
	}

	/******************************************************************************
	 ******************************************************************************/
	// 激活游戏弹板
	private void loadActivateGame() {
		// Loading clears Data.isGouYin, and the buttons keep their default left and right
		// positions.
		activateGame = GlTools.createImage("ChooseGun/Dialog/ActivateGame.png");
		confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
		cancelImg = GlTools.createImage("ChooseGun/Dialog/Cancel.png");
		button_1.setImg(confirmImg);
		button_2.setImg(cancelImg);
		Data.isGouYin = false;

	}

	private void releaseActivateGame() {
		activateGame.destroy();
		activateGame = null;
		confirmImg.destroy();
		confirmImg = null;
		cancelImg.destroy();
		cancelImg = null;
	}

	/**
	 * Contents are drawn only when Data.isGouYin is false and the opening animation has ended.
	 */
	private void paintActivateGame(GraphicsGL g) {
		if (!Data.isGouYin) {
			if (blockScialIndex < Data.blockScial.length - 1) {
				return;
			}
			g.drawImage(activateGame, 400, 215, 65552);
			button_1.draw(g);
			button_2.draw(g);
		}
	}

	/**
	 * While Data.isGouYin is set, any release (Util.rx not -1) resets the keys and clears the
	 * flag, so the dialog can only be closed on a later tap. Afterwards only cancel closes it.
	 */
	private void logicActivateGame() {
		if (Data.isGouYin) {
			if (Util.rx != -1) {
				Util.resetKey();
				Data.isGouYin = false;
			}
			return;
		}
		button_1.tick();
		if (button_1.isAction) {
			return;
		}

		button_2.tick();
		if (button_2.isAction) {
			MainActivity.getScrMgr().removeDialog();
		}

	}

	/**
	 * Returns the unit glyph offset: 0 for skills 4 and 5, 1 for skills 6, 8, 9, 10 and 11, and -1
	 * (no unit) for every other id, including ids outside 0..15. Callers add 11 to it to pick a
	 * cell in the level-number strip.
	 */
	public static int getSkillUnit(int skillId) {
		int unit = -1;
		switch (skillId) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			unit = 0;
			break;
		case 5:
			unit = 0;
			break;
		case 6:
			unit = 1;
			break;
		case 7:
			break;
		case 8:
			unit = 1;
			break;
		case 9:
			unit = 1;
			break;
		case 10:
			unit = 1;
			break;
		case 11:
			unit = 1;
			break;
		case 12:
			break;
		case 13:
			break;
		case 14:
			break;
		case 15:
			break;
		default:
			break;

		}
		return unit;
	}

	/**
	 * Key and touch events are left empty; logic reads pointer state from Util and from each
	 * button's tick instead.
	 */
	@Override
	public void onKey(KeyEvent event) {

	}

	@Override
	public void onTouchEvent(MotionEvent event) {

	}

}
