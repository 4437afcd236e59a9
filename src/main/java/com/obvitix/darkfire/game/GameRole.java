/*
 * Runs the player's turret-style character: it turns touch input into an aim target, fires timed
 * bursts from a bullet pool, charges gold per burst and tracks hit points. logicOperation reads
 * the touch state from Util and sets tarX/tarY and the burst size. logicShoot turns that target
 * into an aim angle and a set of muzzle, bullet and gun points, then spends one bullet each time
 * the cooldown runs out. paint calls logicRole to rotate the sprites to that angle before drawing
 * them. loadRes must run before anything else, since it builds the animations that changeGun and
 * resetAll use.
 */
package com.obvitix.darkfire.game;

import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.map.GameMap;
import com.obvitix.darkfire.pyy.Cartoon;
import com.obvitix.darkfire.pyy.MathFP;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.DeviceConfig;

public class GameRole extends StandardElement{
	private int firstX, firstY;
	/**
	 * Cooldown counter: logicShoot raises it once per tick and fires only when it reaches
	 * maxSleepTime, then sets it back to 0.
	 */
	private int curSleepTime ;//枪的发射频率
	private int sumAtkTime, everyBulletNum;
	  public static final int SHOT_MIN = 0;
	    public static final int SHOT_MAX = 1;
	private int shotType;
	private int tarX, tarY;
	private int x, y;
	private int angle1, angle2;
	private int fireX, fireY;
	private int fireLeftX, fireLeftY; //射击火焰左边的点
	private int fireRightX, fireRightY;//射击火焰右边的点
	private int bulletX, bulletY;
	private int bulletLeftX, bulletLeftY;
	private int bulletRightX, bulletRightY;
	private int gunX, gunY;
	
	private int maxSleepTime = 2, curBulletNum , atkTime;
	
	private int bulletType , overplusBulletNum, everyExpendMoney;
	
	private int curHp, maxHp;
	
	private Image[] roleImg = new Image[3];
	private Image roleLeg;
	private Image[] gunImg ;
	private int gunNum = Data.GUN_DATA.length ;
	private int gunR = 40, fireR = 70, bulletR;
	private Cartoon roleCt , gunCt ,fireCt, fireCt1;
	private int maxSmallSleepTime = 2, curSmallSleepTime = 0;
	private Image[] fireImg;
	/**
	 * Five equipment slots holding gun ids, where -1 marks an empty slot; curGunType selects the
	 * active slot.
	 */
	private int [] curGunGroup = new int[5];
	private int curGunType = 0;
	private Image changeGun;
	private Cartoon changeGunCt;
	private boolean isChangeGun;
	private int curState = STATE_STAND;
	private static final int STATE_STAND = 0;
	private static final int STATE_SHOOT = 1;
	int count = 0;
	int spareCounter = 1;
	/**
	 * Hit-shake offset set by changeHp along the aim direction and cleared each tick by logic;
	 * getUiX/getUiY apply half of it.
	 */
	private int setX,setY;
	int shenSuo = 5;
	public static final int role_Enemy_R = 120;
	/**
	 * Per-bullet angle offsets for spread guns (bulletType 1): row SHOT_MIN fires three bullets,
	 * row SHOT_MAX fires five.
	 */
	public int[][] shotBulletData = { { -35, 0, 35 }, { -50, -25, 0, 25, 50 } };
	/**
	 * Indexed by gun id to pick one of the eight Fire images used as that gun's muzzle flash.
	 */
	private int[] gunFireIndex = new int[] { 0, 0, 2, 4, 6, 0, 1, 2, 4, 6, 1,
			3, 5, 7, 1, 3, 5, 7, 1, 1 };//保存枪与火花的序号
	/**
	 * Draws the gun and muzzle flash first so the legs and body appear on top of them. In the
	 * stand state the gun animation loops and the flash plays only until it ends. In the shoot
	 * state both loop. For gun ids 6 and 18, Data.isLeft selects the flash point 7 degrees either
	 * side of the aim line; the right side uses fireCt1 as a second flash.
	 */
	public void paint(GraphicsGL gl) {
		 logicRole();
		
		switch (curState) {
		case STATE_STAND:
			gunCt.setPos(gunX, gunY);
			if(gunCt.isOver){
				gunCt.curFrameNum = 0;
			}
			gunCt.draw(gl);
			 if(!gunCt.isOver ){
					gunCt.tick();
				}
			
			if (!fireCt.isOver) {
				if (getGunId() == 6 || getGunId() == 18) {
					if (Data.isLeft) {
						fireCt.setPos(fireLeftX, fireLeftY);
					} else {
						fireCt.setPos(fireRightX, fireRightY);
					}
				} else {
					fireCt.setPos(fireX, fireY);
				}
				fireCt.draw(gl);
				fireCt.tick();
			}
			break;
		case STATE_SHOOT:
			gunCt.setPos(gunX, gunY);
			
			gunCt.draw(gl);
			if (gunCt.isOver) {
				gunCt.setAction(0);
			}
			
			gunCt.tick();
			

			if (getGunId() == 6 || getGunId() == 18) {
				
				if (Data.isLeft) {
					
					fireCt.setPos(fireLeftX, fireLeftY);
				} else {
					
					fireCt1.setPos(fireRightX, fireRightY);
					fireCt1.draw(gl);
					if (fireCt1.isOver) {
						fireCt1.setAction(0);
					}
					fireCt1.tick();
				}
			} else {
			
				fireCt.setPos(fireX, fireY);
			}
			fireCt.draw(gl);
			if (fireCt.isOver) {
				fireCt.setAction(0);
			}
			fireCt.tick();
			break;
		}

		// The leg image is a strip of three equal frames; legDir picks one, so legDir 2 on a
		// 90-pixel-wide strip draws the region from x=60 to x=90.
		int w = roleLeg.getWidth() / 3;
		gl.drawRegion(roleLeg, w * legDir, 0, w, roleLeg.getHeight(), 0, x,
				y + 10, 65552);

		roleCt.setPos(x, y);
		roleCt.draw(gl);

		if (isChangeGun) {
			drawChangeGunEffect(gl);
		}
	}
	public void setState(int state) {
		curState = state;
		switch (curState) {
		case STATE_STAND:

			break;
		case STATE_SHOOT:

			break;
		}
	}
	
	/**
	 * Keeps the character at its start position while shooting. It then runs the firing step, and
	 * last it clears the hit shake so the offset lasts one tick.
	 */
	public void logic() {
		switch (curState) {
		case STATE_SHOOT:
			count++;
			x = firstX;
			y = firstY;
			break;

		}

		logicShoot();
		roleCt.tick();
		setX=0;
		setY=0;
		GameLogic.getGameUi().setBaseState(GameUi.STATE_NO);
	}
	/**
	 * Skipped entirely unless the game is in its general state, so pauses and win or lose screens
	 * stop both the cooldown and firing.
	 */
	private void logicShoot(){
		if (MainGame.blockState != MainGame.STATE_GENERAL) {
			return;
		}
		// Only bullet types 0 to 3 advance the cooldown; any other type never reaches
		// maxSleepTime.
		switch (bulletType) {
		case 0:
			curSleepTime++;
			break;
		case 1:
			curSleepTime++;
			break;
		case 2:
			curSleepTime++;
			break;
		case 3:
			curSleepTime++;
			break;
		}

		// With no target and no bullets left in the burst, the attack counters reset. When a
		// target is gone but bullets remain, the code falls through and the burst keeps firing
		// along the last angle1.
		if (tarX == -1 && tarY == -1 && overplusBulletNum <= 0) {
			atkTime = 0;
			sumAtkTime = 0;
			if (overplusBulletNum <= 0) {
				setState(STATE_STAND);
			}
			return;
		}
		if (tarX != -1 && tarY != -1) {
			// angle1 is in degrees, with 90 pointing straight up. angle2 = 90 - angle1 is the
			// sprite rotation, so aiming at 30 degrees gives a rotation of 60. Angles outside 0 to
			// 180 keep the previous angle2.
			angle1 = MathFP.myActTan((tarY - getY()), (tarX - getX()));
			if (angle1 >= 0 && angle1 <= 180) {
				angle2 = 90 - angle1;
			} else
				System.out.println("你这是点哪了 角度不对");

		}

		// Each point lies at a set radius along the aim line. The angle is scaled into the units
		// MathFP.cos/sin take, and the result is divided by 4096 to get pixels. The y value is
		// subtracted because screen y grows downward.
		fireX = x + fireR * MathFP.cos((angle1 * 25736 / 360)) / 4096;
		fireY = getY() - fireR * MathFP.sin((angle1 * 25736 / 360)) / 4096;

		fireLeftX = x + fireR * MathFP.cos(((angle1 - 7) * 25736 / 360))
				/ 4096;
		fireLeftY = getY() - fireR * MathFP.sin(((angle1 - 7) * 25736 / 360))
				/ 4096;
		fireRightX = x + fireR * MathFP.cos(((angle1 + 7) * 25736 / 360))
				/ 4096;
		fireRightY = getY() - fireR * MathFP.sin(((angle1 + 7) * 25736 / 360))
				/ 4096;

		bulletX = x + bulletR * MathFP.cos((angle1 * 25736 / 360)) / 4096;
		bulletY = getY() - bulletR * MathFP.sin((angle1 * 25736 / 360)) / 4096;
		bulletLeftX = x + bulletR * MathFP.cos(((angle1 - 15) * 25736 / 360))
				/ 4096;
		bulletLeftY = getY() - bulletR * MathFP.sin(((angle1 - 15) * 25736 / 360))
				/ 4096;
		bulletRightX = x + bulletR * MathFP.cos(((angle1 + 15) * 25736 / 360))
				/ 4096;
		bulletRightY = getY() - bulletR * MathFP.sin(((angle1 + 15) * 25736 / 360))
				/ 4096;

		gunX = x + gunR * MathFP.cos((angle1 * 25736 / 360)) / 4096;
		gunY = getY() - gunR * MathFP.sin((angle1 * 25736 / 360)) / 4096;

		// Entering the shoot state happens before the cooldown check, so the gun animates even on
		// ticks that do not fire.
		if (curState != STATE_SHOOT) {
			setState(STATE_SHOOT);
		}
		if (overplusBulletNum <= 0) { // 剩余子弹数小于等于零
			setState(STATE_STAND);
			return;
		}

		// While cooling down, only bullet type 0 may stay in the shoot state, and only while its
		// flash is still playing.
		if (curSleepTime < maxSleepTime) {
			if (fireCt.isOver) {
				setState(STATE_STAND);
			}
			if (bulletType != 0) {
				setState(STATE_STAND);
			}
			return;
		}
		atkTime++;
		sumAtkTime++;

		int bullettype = bulletType ;
		switch (bullettype) {
		
		// Spread shot: one pooled bullet per angle offset moves from the standby list to the logic
		// list, and the sound plays once per bullet.
		case 1:

			if (getGunId() == 2 || getGunId() == 7)
				shotType = SHOT_MIN;
			else
				shotType = SHOT_MAX;

			for (int i = 0; i < shotBulletData[shotType].length; i++) {
				GameBullet b = GameLogic.getGameBullet();
				b.setBulletAngle(shotBulletData[shotType][i]);
				GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, b);
				AudioTools.playSound("Sound/Gun1.mp3" , 0);
			}
			break;
		default:
			
			// Every other type launches a single pooled bullet per shot.
			GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, GameLogic.getGameBullet());

			if (bulletType == 0) {
				if (getGunId() == 6 || getGunId() == 18) {
					if (Data.isLeft) {
						AudioTools.playSound("Sound/Gun0.ogg" , 0);
					}
				} else {
					// With a one-tick cooldown the gun fires every tick, so toggling
					// Data.isBulletSound plays the sound on every other shot only.
					if (maxSleepTime == 1) {
						Data.isBulletSound = !Data.isBulletSound;
						if (Data.isBulletSound) {
							AudioTools.playSound("Sound/Gun0.ogg" , 0);
						}
					} else {
						AudioTools.playSound("Sound/Gun0.ogg" , 0);
					}
				}
			} else if (bulletType == 2) {
				AudioTools.playSound("Sound/Gun2.mp3" , 0);
			} else if (bulletType == 3) {
				AudioTools.playSound("Sound/Gun3.mp3" , 0);
			}
			
			break;
		}
		
		// Gold is charged once per full burst. With everyBulletNum 5, expendMoney runs on the 5th,
		// 10th, and later shots.
		curBulletNum++;
		if (curBulletNum >= everyBulletNum) {
			 expendMoney();
			curBulletNum = 0;
		}
		
		overplusBulletNum--;
		
		// The reset makes the next shot wait exactly maxSleepTime ticks. With a value of 3, the
		// counter goes 1, 2, 3, and the gun fires on each third tick.
		if (curSleepTime >= maxSleepTime) {
			curSleepTime = 0;// 睡眠时间结束,下次在进行循环的睡眠
		}
		
	}

	

	private int legDir = 0;
	// 腿的指向
	private static final int LEG_MID = 0;
	private static final int LEG_RIGHT = 1;
	private static final int LEG_LEFT = 2;

	/**
	 * Splits angle1 into three sectors that choose the body frame, the leg frame and a ±30 degree
	 * rotation offset. For example, angle1 45 falls in the right sector and gets rotation angle2 -
	 * 30 = 15. Flash and gun sprites use angle2 unchanged.
	 */
	public void logicRole() {

		if (angle1 >= 0 && angle1 < 60) { // 0~60 右指
			if (roleCt.curAction != 0) {
				roleCt.setAction(0);

			}
			legDir = LEG_RIGHT; // 腿部 角度
			roleCt.setRotate( angle2 - 30);
		} else if (angle1 >= 60 && angle1 < 120) { // 60~120 上指
			if (roleCt.curAction != 1) {
				roleCt.setAction(1);

			}
			legDir = LEG_MID;
			roleCt.setRotate( angle2);
		} else { // 120~180左指
			if (roleCt.curAction != 2) {
				roleCt.setAction(2);
			}
			legDir = LEG_LEFT;
			roleCt.setRotate( angle2 + 30);
		}

		fireCt.setRotate( angle2);
		fireCt1.setRotate( angle2);
		gunCt.setRotate( angle2);
	}

	@Override
	public void initAll() {
		// On GL devices the screen manager handles loading through dynamicRes; otherwise resources
		// load right away.
		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 16);
		} else {
			loadRes();
		}

	}

	@Override
	public void destroyAll() {

		if (DeviceConfig.SUPPORT_GL) {
			MainActivity.getScrMgr().dynamicRes(this, 256);
		} else {

			releaseRes();

		}
	}

	/**
	 * Places the character at (400, 455) aiming straight up and restores the gun saved in
	 * Data.curGunIndex. HP becomes 100 plus the bonus from skill 7. Setting curSleepTime to
	 * maxSleepTime lets the first shot fire on the next logicShoot tick.
	 */
	@Override
	public void resetAll() {
		firstX = 400;
		firstY = 445 + 10;
		x = firstX;
		y = firstY;

		atkTime = 0;
		sumAtkTime = 0;
		
		angle1 = 90;
		angle2 = 0;
		logicRole();
		// changeGun needs the gun, flash and change-effect animations, so resetAll must run after
		// loadRes builds them, as loadRes does at its end.
		changeGun(Data.curGunIndex);
		tarX = -1;
		tarY = -1;

		fireX = x + fireR * MathFP.cos((angle1 * 25736 / 360)) / 4096;
		fireY = getY() - fireR * MathFP.sin((angle1 * 25736 / 360)) / 4096;

		bulletX = x + bulletR * MathFP.cos((angle1 * 25736 / 360)) / 4096;
		bulletY = getY() - bulletR * MathFP.sin((angle1 * 25736 / 360)) / 4096;

		// Here the side bullet points are placed 10 degrees either side of the aim line, while
		// logicShoot uses 15.
		bulletLeftX = x + bulletR
				* MathFP.cos((((angle1 - 10) * 25736 / 360))) / 4096;
		bulletLeftY = getY() - bulletR
				* MathFP.sin((((angle1 - 10) * 25736 / 360))) / 4096;
		bulletRightX = x + bulletR
				* MathFP.cos((((angle1 + 10) * 25736 / 360))) / 4096;
		bulletRightY = getY() - bulletR
				* MathFP.sin((((angle1 + 10) * 25736 / 360))) / 4096;

		gunX = x + gunR * MathFP.cos((angle1 * 25736 / 360)) / 4096;
		gunY = getY() - gunR * MathFP.sin((angle1 * 25736 / 360)) / 4096;

		setState(STATE_STAND);
		System.out.println("resetAllRole");
		maxHp = 100;
		maxHp += Data.getSkillData(7, Data.skillLevel[7]);
		curHp = maxHp;
		curSleepTime = maxSleepTime;
	}

	@Override
	public void loadRes() {

		// curGunGroup has five slots, so Data.CUR_ROLE_GUNS must have at most five entries.
		for (int i = 0   ; i < Data.CUR_ROLE_GUNS.length; i++) {
			
			curGunGroup[i] = Data.CUR_ROLE_GUNS[i];
			
		}

		roleLeg = GlTools.createImage("MainGame/Role/Leg" + Data.curRoleIndex
				+ ".png");

		// 3个
		roleImg = new Image[3];
		roleImg[LEG_MID] = GlTools.createImage("MainGame/Role/Role"
				+ Data.curRoleIndex + '2' + ".png");// 角色图片
		roleImg[LEG_RIGHT] = GlTools.createImage("MainGame/Role/Role"
				+ Data.curRoleIndex + '0' + ".png");// 角色图片
		roleImg[LEG_LEFT] = GlTools.createImage("MainGame/Role/Role"
				+ Data.curRoleIndex + '1' + ".png");// 角色图片
		roleCt = new Cartoon(new Image[] { roleImg[LEG_MID], roleImg[LEG_RIGHT],
				roleImg[LEG_LEFT] }, new int[] { 1, 1, 1 });
		roleCt.setAction(0);
		// gun
		gunImg = new Image[gunNum];

		// Only the equipped guns get images, plus the last two gun ids, which are always loaded so
		// changeGun2 can switch to them.
		for (int i = 0; i < curGunGroup.length; i++) {
			if(curGunGroup[i]!=-1)
			gunImg[curGunGroup[i]] = GlTools.createImage("MainGame/Gun/Gun"
					+ curGunGroup[i] + ".png");
		}
		if(gunImg[gunNum-2]==null){
			gunImg[gunNum-2]= GlTools.createImage("MainGame/Gun/Gun"
					+ (gunNum-2) + ".png");
		}
		gunImg[gunNum-1]= GlTools.createImage("MainGame/Gun/Gun"
				+ (gunNum-1) + ".png");
		

		// Slot 0 must hold a real gun id here; -1 would index outside gunImg.
		gunCt = new Cartoon(new Image[] { gunImg[curGunGroup[0]] },
				new int[] { 3 });
		gunCt.setAction(0);
		// fire

		fireImg = new Image[8];
		
		for (int i = 0; i < fireImg.length; i++) {

			fireImg[i] = GlTools.createImage("MainGame/Gun/Fire" + i + ".png");
		}
		fireCt = new Cartoon(new Image[] { fireImg[0] }, new int[] { 1 });
		fireCt.setAction(0);

		fireCt1 = new Cartoon(new Image[] { fireImg[0] }, new int[] { 1 });
		fireCt1.setAction(0);

		changeGun = GlTools.createImage("MainGame/Ui/ChangeGunEffect.png");
		changeGunCt = new Cartoon(changeGun, 3);

		resetAll();
	}

	/**
	 * Gun images are skipped when null because loadRes fills only some entries.
	 */
	@Override
	public void releaseRes() {
		changeGun.destroy();
		changeGun = null;
		changeGunCt.destroy();;
		changeGunCt = null;

		roleLeg.destroy();
		roleLeg = null;

		for (int i = 0; i < roleImg.length; i++) {
			roleImg[i].destroy();
			roleImg[i] = null;
		}

		roleImg = null;

		roleCt.destroy();
		roleCt = null;

		for (int i = 0; i < gunImg.length; i++) {
			if(gunImg[i]==null)
				continue;
			gunImg[i].destroy();
			gunImg[i] = null;
		}

		gunImg = null;
		gunCt.destroy();
		gunCt = null;

		for (int i = 0; i < fireImg.length; i++) {
			fireImg[i].destroy();
			fireImg[i] = null;
		}
		fireImg = null;
		fireCt.destroy();
		fireCt = null;
		fireCt1.destroy();
		fireCt1 = null;
	}

	/**
	 * The UI anchor moves by half the hit shake. setX 4 gives 402.
	 */
	public int getUiX(){
		return setX/2+400;
	}
	
	public int getUiY(){
		return setY/2+445+40;
	}
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getFireX() {
		return fireX;
	}

	public int getFireY() {
		return fireY;
	}
	
	public int getBulletLeftX() {
		return bulletLeftX;
	}

	public int getBulletLeftY() {
		return bulletLeftY;
	}

	public int getBulletRightX() {
		return bulletRightX;
	}

	public int getBulletRightY() {
		return bulletRightY;
	}

	public int getBulletX() {
		return bulletX;
	}

	public int getBulletY() {
		return bulletY;
	}

	public int getAngle1() {
		return angle1;
	}

	public int getAngle2() {
		return angle2;
	}

	public int getAtkTime() {
		return atkTime;
	}

	public int getSumAtkTime() {
		return sumAtkTime;
	}

	public void cleanAtkTime() {
		atkTime = 0;
	}
	
	/**
	 * tarX/tarY are cleared first, so a target lasts only while the screen is pressed or dragged.
	 * A press has priority over a drag, and a drag over a release. A press that lands on a UI
	 * control or below y 425 sets no target and does not fall through to the drag branch.
	 */
	public void logicOperation(){
		
		
		tarX = -1;
		tarY = -1;

		if (Util.px != -1 && Util.py != -1) {// 如果玩家点击了屏幕，主角会向该方向发子弹
			if (Util.py < 425 && !isLimitShoot(Util.px, Util.py)) {
				
				// Type 0 refills the burst on every touch, while types 1 to 3 refill only once the
				// cooldown has finished.
				switch (bulletType) {
				case 0:
					overplusBulletNum = everyBulletNum;
					break;
				case 1:
				case 2:
				case 3:
					if (curSleepTime >= maxSleepTime) {
						overplusBulletNum = everyBulletNum;
					}
					break;
				}
				tarX = Util.px;
				tarY = Util.py;
			}
		}

		else if (Util.dx != -1 && Util.dy != -1 && !isLimitShoot(Util.dx, Util.dy)) {
			
			if (Util.dy < 425) {
				switch (bulletType) {
				case 0:
					overplusBulletNum = everyBulletNum;
					break;
				case 1:
				case 2:
				case 3:
					if (curSleepTime >= maxSleepTime) {
						overplusBulletNum = everyBulletNum;
					}
					break;
				}
				tarX = Util.dx;
				tarY = Util.dy;
			}
		}

		else if (Util.rx != -1 && Util.ry != -1) {// 如果玩家拉起了屏幕
											// ，主角会向上一次射击方向发子弹
			switch (bulletType) {
			case 0:
				if (overplusBulletNum <= 0) {
					tarX = -1;
					tarY = -1;
				}
				break;
			case 1:
				tarX = -1;
				tarY = -1;
				break;
			case 2:
				tarX = -1;
				tarY = -1;
				break;
			case 3:
				tarX = -1;
				tarY = -1;
				break;
			}
		}
	}
	
	
	
	/**
	 * The event is ignored; touch state comes from Util's fields.
	 */
	public void onTouchEvent(MotionEvent event) {
		logicOperation();
	}

	/**
	 * Returns -1 when the active slot is empty.
	 */
	public int getGunId() {
		return curGunGroup[curGunType];
	}
	public int getGunId(int i){
		return curGunGroup[i];//获得某一把枪的索引
	}

	/**
	 * Takes a slot index. Data.curGunIndex and curGunType change even for an empty slot, but then
	 * the previous gun's graphics and stats stay in place. Gun stats come from columns of
	 * Data.GUN_DATA, and any pending burst is cancelled.
	 */
	public void changeGun(int newIndex) {
		curGunType = newIndex;
		Data.curGunIndex = curGunType;
		int gunid = curGunGroup[curGunType];
		if (gunid == -1)
			return;
		isChangeGun = true;
		changeGunCt.setAction(0);
		gunCt.setData(new Image[] { gunImg[gunid] }, new int[] { 3 });
		gunCt.setAction(0);
		fireCt.setData(new Image[] { fireImg[gunFireIndex[gunid]] },
				Data.FIRE_FRAME_DATA[gunid]);
		fireCt.setAction(0);
		fireCt1.setData(new Image[] { fireImg[gunFireIndex[gunid]] },
				Data.FIRE_FRAME_DATA[gunid]);
		fireCt1.setAction(0);

		fireR = Data.GUN_DATA[gunid][8];
		bulletR = Data.GUN_DATA[gunid][10];
		maxSleepTime = Data.GUN_DATA[gunid][3];
		bulletType = Data.GUN_DATA[gunid][6];
		everyBulletNum = Data.GUN_DATA[gunid][4];//每次发射的子弹数目
		everyExpendMoney = Data.GUN_DATA[gunid][11];
		overplusBulletNum = 0;
		tarX = -1;
		tarY = -1;
		
		// Skill 11 cuts the cooldown by a percentage with integer truncation. A cooldown of 10 at
		// 20% becomes 8, and 2 becomes 1.
		if(Data.everyRoleSkill[Data.curRoleIndex][6]==11){
			int speedAdd = Data.getSkillData(11, Data.skillLevel[11]);
			//设置射击速度（技能影响）
			maxSleepTime = maxSleepTime*(100-speedAdd)/100;
		}
	}
	public int oldGunId;
	public int getOldGunId(){
		return oldGunId;
	}
	/**
	 * Takes a gun id, not a slot. It overwrites the active slot and keeps the replaced id in
	 * oldGunId. gunImg[newIndex] must already be loaded.
	 */
	public void changeGun2(int newIndex) {
		oldGunId = curGunGroup[curGunType];//用于开始子弹的初始化
		curGunGroup[curGunType] = newIndex; 
		int gunid = newIndex;
		isChangeGun = true;
		changeGunCt.setAction(0);
		gunCt.setData(new Image[] { gunImg[gunid] }, new int[] { 3 });
		gunCt.setAction(0);

		fireCt.setData(new Image[] { fireImg[gunFireIndex[gunid]] },
				Data.FIRE_FRAME_DATA[gunid]);
		fireCt.setAction(0);
		fireCt1.setData(new Image[] { fireImg[gunFireIndex[gunid]] },
				Data.FIRE_FRAME_DATA[gunid]);
		fireCt1.setAction(0);

		fireR = Data.GUN_DATA[gunid][8];
		maxSleepTime = Data.GUN_DATA[gunid][3];
		bulletType = Data.GUN_DATA[gunid][6];
		everyBulletNum = Data.GUN_DATA[gunid][4];//每次发射的子弹数目
		everyExpendMoney = Data.GUN_DATA[gunid][11];
		overplusBulletNum = 0;
		tarX = -1;
		tarY = -1;
		
		if(Data.everyRoleSkill[Data.curRoleIndex][6]==11){
			int speedAdd = Data.getSkillData(11, Data.skillLevel[11]);
			//设置射击速度（技能影响）
			maxSleepTime = maxSleepTime*(100-speedAdd)/100;
		}
	}
	public int getMaxHp() {
		return maxHp;
	}

	public int getCurHp() {
		return curHp;
	}

	/**
	 * For damage (add < 0), a character line plays when HP first drops to or below 90%, 50% or
	 * 20%. Only the highest threshold crossed triggers, so going from 95 to 45 of 100 plays just
	 * the 90% line. Integer division means percentages round down.
	 */
	public void changeHp(int add) {//减血
		if(add<0){
			int curHp = this.curHp;
			int maxHp = this.maxHp;
			int oldPer = curHp * 100 / maxHp;
			int newPer = (curHp + add) * 100 / maxHp;
			GameUi gameUi = GameLogic.getGameUi();
			if(oldPer>90 && newPer<=90){
				switch (Data.curRoleIndex) {
				case 0:
					gameUi.initTalk(5);
					break;
				case 1:
					gameUi.initTalk(2);
					break;
				case 2:
					gameUi.initTalk(4);
					break;
				case 3:
					gameUi.initTalk(3);
					break;

				default:
					break;
				}
			}else if(oldPer>50 && newPer<=50){
				gameUi.initTalk(1);
			}else if(oldPer>20 && newPer<=20){
				switch (Data.curRoleIndex) {
				case 0:
					gameUi.initTalk(9);
					break;
				case 1:
					gameUi.initTalk(6);
					break;
				case 2:
			    gameUi.initTalk(8);
					break;
				case 3:
			    gameUi.initTalk(7);
					break;

				default:
					break;
				}
			}
		}
		curHp += add;
		// The check on STATE_LOSE makes the lose state start once, even if more hits arrive.
		if (curHp <= 0 && MainGame.blockState != MainGame.STATE_LOSE) {
			curHp = 0;
			MainGame.getInstance().setState(MainGame.STATE_LOSE);
		}
		// Every call, including ones with positive add, sets a shake of up to shenSuo pixels along
		// the aim angle unless the shield skill is active.
		if(!GameLogic.getGameSkill().isShield()){
			setX = shenSuo*MathFP.cos((angle1 * 25736 / 360)) / 4096;
			setY = -shenSuo*MathFP.sin((angle1 * 25736 / 360)) / 4096;
			GameLogic.getGameUi().setBaseState(GameUi.STATE_HIT);
		}else{
			setX=0;
			setY=0;
			GameLogic.getGameUi().setBaseState(GameUi.STATE_NO);
		}

				
	}

	public void setMaxHp() {
		curHp = maxHp;
	}
	
	/**
	 * Free guns (cost 0) skip charging, as does gun 18 during the boss tutorial. If there is not
	 * enough gold, the gun falls back to slot 0.
	 */
	public void expendMoney(){
		if(everyExpendMoney==0){
			return;
		}
		if (GameGuide.getGameGuide().isGuideBoss()
				&& getGunId() == 18) {
			return;
		}
		if (Data.getGold() >= everyExpendMoney) {
			
			Data.gold -= everyExpendMoney;
			String.valueOf(everyExpendMoney).length();
			// Shows the spent amount as a floating effect 45 pixels left of and 50 above the
			// character.
			GameLogic.getGameGround().addEffect(
					everyExpendMoney, x - 45, getY() - 50,
					1);
		} else {

			changeGun(0);


		}		
	}
	
	public int getBulletType(){
		return bulletType;
	}
	
	
/**
 * Checks the rectangle against each map cell listed in Data.roleHitData, where each entry is a row
 * then a column, scaled by the block size. It returns true at the first overlap.
 */
public boolean isHitMe(int x , int y  ,int w , int h){
		
		for(int i=0;i<Data.roleHitData.length;i++){
			//总判定时    验证物体碰撞
			if(Util.isWithCollision(x, y, w, h, 
					Data.roleHitData[i][1]*GameMap.blockW,Data.roleHitData[i][0]*GameMap.blockH, GameMap.blockW,  GameMap.blockH)){
				
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Centred halfway between the character and the muzzle flash. It plays once and then clears
	 * isChangeGun.
	 */
	private void drawChangeGunEffect(GraphicsGL gl) {
		changeGunCt.setPos((x + fireX) / 2, (fireY + getY()) / 2);
		changeGunCt.draw(gl);
		changeGunCt.tick();
		if (changeGunCt.isOver) {
			isChangeGun = false;
		}

	}
	
	/**
	 * Touches on the add-HP button, the pause button or the gun switch area count as UI presses,
	 * not shots.
	 */
	public boolean isLimitShoot(int x, int y) {
		GameUi gameUi = GameLogic.getGameUi();
		if (gameUi.getAddHpButton().isHitMe(x, y)) {
			return true;
		} else if (gameUi.getPauseButton().isHitMe(x, y)) {
			return true;
		} else if (gameUi.isChangGun(x, y)) {
			return true;
		} else {
			return false;
		}
	}
	
}
