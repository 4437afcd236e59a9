/*
 * Models one projectile for either the player's side or the enemy side, moved each frame by
 * logic() and drawn by paint(). A bullet passes through shoot, hit and boom states. While
 * shooting, it steps by speedX/speedY and tests overlaps against enemies, the boss, enemy bullets,
 * the map or the role. When its hit or boom animation ends, any splash within boomR is applied and
 * the bullet moves from GameLogic's active bullet list to its standby list. resetAll loads a role
 * bullet's damage, speed, range, frames, position, angles and velocity from the current gun's rows
 * in Data, and the public setters adjust camp, hp, speeds and targets afterwards.
 */
package com.obvitix.darkfire.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.map.GameMap;
import com.obvitix.darkfire.pyy.Cartoon;
import com.obvitix.darkfire.pyy.MathFP;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.CollisionTools;

import java.util.Vector;

/**
 * Damage leaves through changeHp/setHit calls on GameEnemy, GameBoss and other GameBullet
 * instances, and arrives only through changeHp, which role bullets ignore.
 */
public class GameBullet extends StandardElement {

	/** 子弹阵营 ： 角色。 */
	public static final int CAMP_ROLE = 0;
	/** 子弹阵营 ： 怪兽。 */
	public static final int CAMP_ENEMY = 1;

	/** 子弹状态：休眠。 */
	private static final int STATE_SLEEP = 0;
	/** 子弹状态：发射。 */
	private static final int STATE_SHOOT = 1;
	/** 子弹状态：击中。 */
	private static final int STATE_HIT = 2;
	/** 子弹状态：爆炸。 */
	private static final int STATE_BOOM = 3;

	/** 子弹动作：子弹发射。 */
	private static final int ACTION_SHOOT = 0;
	/** 子弹动作：子弹击中。 */
	private static final int ACTION_HIT = 1;
	/** 子弹动作：子弹爆炸。 */
	private static final int ACTION_BOOM = 2;

	/**
	 * Shared by every instance and overwritten by each construction; resetAll declares a local
	 * array of the same name that shadows it.
	 */
	private static Image img;

	/** 子弹类型。 */
	private int bulletType;
	/** 子弹阵营。 */
	public int camp;
	/** 子弹状态。 */
	public int curState = STATE_SHOOT;
	/** 子弹播放器。 */
	private Cartoon bulletCt;
	/** 子弹速度。 */
	private int speed;
	/** 子弹角度1。 */
	private int angle1;
	/** 子弹角度2。 */
	private int angle2;
	/** 子弹x坐标。 */
	private int bulletX;
	/** 子弹y坐标。 */
	private int bulletY;
	/** 子弹攻击力。 */
	private int attackHurt;
	/** 子弹是否被击中。 */
	private boolean isHit;
	/** 子弹变色时间。 */
	private int maxChangeColorTime = 3;
	/** 子弹当前变色时间。 */
	private int curChangeColorTime;
	/** 子弹所能发射的最大距离。 */
	private int attackDistance;
	/** 子弹当前最大的hp。 */
	private int maxHp;
	/** 子弹当前的hp。 */
	private int curHp;
	/** 子弹当前的坐标x。 */
	private float curX = 400;
	/** 子弹当前的坐标y。 */
	private float curY = 480;
	/** 子弹x轴的移动速度。 */
	private float speedX;
	/** 子弹y轴的移动速度。 */
	private float speedY;
	/** 子弹x轴的第二次移动速度。 */
	private float speedX2;
	/** 子弹y轴的第二次移动速度。 */
	private float speedY2;
	/** 子弹射击时的移动时间。 */
	private int time;
	/** 子弹摆动角度。 */
	private int swing;
	/** 子弹碰撞点的x坐标，用于计算碰撞区域。 */
	private int hitX;
	/** 子弹碰撞点的y坐标，用于计算碰撞区域。 */
	private int hitY;
	/** 子弹碰撞范围的宽度，用于计算碰撞区域。 */
	private int hitW = 12;
	/** 子弹碰撞范围的高度，用于计算碰撞区域。 */
	private int hitH = 12;
	/** 子弹到达的目标x坐标。 */
	private float tarX;
	/** 子弹到达的目标y坐标。 */
	private float tarY;
	/** 激光子弹背景图片。 */
	private Image lasterBack;
	/** 爆炸半径范围。 */
	private int boomR;
	/** 是否暴击。 */
	private boolean isCritical;

	/**
	 * Builds a placeholder three-action animation (shoot, hit, boom) from the first image of each
	 * MainGame array, with action speeds 1, 2, 2; real frames are swapped in by resetAll or
	 * setCartoonData.
	 */
	public GameBullet() {
		curX = 400;
		curY = 480;
		img = MainGame.bulletImg[0];
		/* 3种状态，3种动作帧 */
		Image[] imgs = new Image[] { img, MainGame.hitImg[0], MainGame.boomImg[0] };
		int[] actionSpeeds = { 1, 2, 2 };
		bulletCt = new Cartoon(imgs, actionSpeeds);
		bulletCt.setAction(ACTION_SHOOT);
	}

	/**
	 * 绘制子弹。
	 */
	public void paint(GraphicsGL g) {
		int imgW, imgH;
		switch (curState) {
		case STATE_SHOOT:
			/* 如果是激光，画拖尾特效 */
			if (bulletType == 2 && camp == CAMP_ROLE) {
				int lr = Util.getDistance(((int) curX - bulletX), ((int) curY - bulletY));
				float laX = Util.getAngleX(lr, angle1);
				float laY = Util.getAngleY(lr, angle1);
				float tempX = Util.getAngleX(8, angle1);
				float tempY = Util.getAngleY(8, angle1);
				imgW = lasterBack.getWidth();
				imgH = lr;
				GlTools.drawRegion(g, lasterBack, 0, 0, imgW, imgH, 0x01 << 16 | 0x01 << 4, (int) (curX - laX / 2 + tempX), (int) (curY - laY / 2 + tempY), false, angle2, 100);
			}
			// Tints red while isHit is set; logic() counts the flash down and restores COLOR_NONE.
			if (isHit) {
				bulletCt.setColorType(Cartoon.COLOR_RED);
			}
			bulletCt.setPos((int) curX, (int) curY);
			bulletCt.draw(g);
			// During flight the animation advances only on even values of MainGame.count, so every
			// other frame.
			if (MainGame.count % 2 == 0) {
				bulletCt.tick();
			}
			break;
		// Hit and boom animations tick here on every paint, in addition to the every-other-frame
		// tick in logic(), so they play faster than the flight animation.
		case STATE_HIT:
			bulletCt.setPos((int) curX, (int) curY);
			bulletCt.draw(g);
			bulletCt.tick();
			break;
		case STATE_BOOM:
			bulletCt.setPos((int) curX, (int) curY);
			bulletCt.draw(g);
			bulletCt.tick();
			break;
		}
	}

	public void logic() {
		switch (curState) {
		case STATE_SHOOT:
			// The flash lasts until curChangeColorTime exceeds maxChangeColorTime; with the
			// default 3 that is four logic frames (counts 1 to 4) before the colour is cleared.
			if (isHit) {
				curChangeColorTime++;
				if (curChangeColorTime > maxChangeColorTime) {
					curChangeColorTime = 0;
					bulletCt.setColorType(Cartoon.COLOR_NONE);
					setHit(false);
				}
			}
			// Role bullets run their hit checks before moving; checkHitEnemy, checkHitBoss and
			// checkHitCollision return early once an earlier check has taken the bullet out of
			// STATE_SHOOT, so the order decides which target wins.
			if (camp == CAMP_ROLE) {
				checkHitBossBullet();
				checkHitEnemy();
				checkHitBoss();
				checkHitCollision();
				bulletMove();
			} else {
				// Enemy bullets test the role first, so under time stop they still damage the role
				// while staying in place.
				checkHitRole();
				// 如果时停技能开启则怪物攻击子弹静止不动
				if (!GameLogic.getGameSkill().isTimeStop()) {
					bulletMove();
				}
			}
			break;
		case STATE_HIT:
			// Once the hit animation ends, a non-zero boomR damages every active enemy whose box
			// meets a square of side 2*boomR centred on the bullet; e.g. boomR 30 at (100,200)
			// tests the box at (70,170) sized 60 by 60.
			if (bulletCt.isOver) {
				/* 重置播放器，隐藏子弹 */
				if (boomR != 0) {
					Vector<GameEnemy> listEnemy = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
					for (int i = 0; i < listEnemy.size(); i++) {
						GameEnemy enemy = (GameEnemy) listEnemy.elementAt(i);
						int[] hitPos = enemy.getHitPos((int) curX - boomR, (int) curY - boomR, boomR * 2, boomR * 2, (int) speedX, (int) speedY);
						if (hitPos != null) {
							atkEnemy(enemy);
						}
					}
				}
				// Leaving the active list retires the bullet; its state is left as is here, and
				// resetAll restores STATE_SHOOT.
				GameLogic.moveElement(GameLogic.VECTOR_BULLET_LOGIC, GameLogic.VECTOR_BULLET_STANDBY, this);
			}
			if (MainGame.count % 2 == 0) {
				bulletCt.tick();
			}
			break;
		case STATE_BOOM:
			// After the boom animation, role bullets apply splash to enemies, enemy bullets and
			// the boss, while enemy bullets go through checkBoomRole.
			if (bulletCt.isOver) {
				/* 重置播放器，隐藏子弹 */
				if (camp == CAMP_ROLE) {
					checkBoomEnemy();
					checkBoomBossBullet();
					checkBoomBoss();
				} else {
					checkBoomRole();
				}
				GameLogic.moveElement(GameLogic.VECTOR_BULLET_LOGIC, GameLogic.VECTOR_BULLET_STANDBY, this);
			}
			if (MainGame.count % 2 == 0) {
				bulletCt.tick();
			}
			break;
		}
	}

	/**
	 * 检查怪物子弹是否在爆炸范围内。
	 */
	private void checkBoomBossBullet() {
		// No radius means no splash; the other boom checks open with the same guard.
		if (boomR == 0) {
			return;
		}
		// Every active bullet is tested, including role bullets, but atkBullet ends in changeHp,
		// which ignores role bullets; this bullet is in STATE_BOOM, so its own getHitPos returns
		// null.
		Vector<GameBullet> listBullet = GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC);
		for (int i = 0; i < listBullet.size(); i++) {
			GameBullet bullet = listBullet.elementAt(i);
			int[] hitPos = bullet.getHitPos((int) curX - boomR, (int) curY - boomR, boomR * 2, boomR * 2, (int) speedX, (int) speedY);
			if (hitPos != null) {
				atkBullet(bullet);
			}
		}
	}

	/**
	 * 检查Boss是否在爆炸范围内。
	 */
	private void checkBoomBoss() {
		/* 判断是否有Boss存在，如果Boss不存在，返回。 */
		if (!GameLogic.getGameBoss().isBoss()) {
			return;
		}
		if (boomR == 0) {
			return;
		}
		GameBoss boss = GameLogic.getGameBoss();
		int[] hitPos = boss.getHitPos((int) curX - boomR, (int) curY - boomR, boomR * 2, boomR * 2, (int) speedX, (int) speedY);
		if (hitPos != null) {
			atkBoss();
		}
	}

	/**
	 * 检查武器爆炸范围是否触碰到怪物。
	 */
	private void checkBoomEnemy() {
		if (boomR == 0) {
			return;
		}
		Vector<GameEnemy> listEnemy = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
		for (int i = 0; i < listEnemy.size(); i++) {
			GameEnemy enemy = (GameEnemy) listEnemy.elementAt(i);
			int[] hitPos = enemy.getHitPos((int) curX - boomR, (int) curY - boomR, boomR * 2, boomR * 2, (int) speedX, (int) speedY);
			if (hitPos != null) {
				atkEnemy(enemy);
			}
		}
	}

	/**
	 * 设置子弹的状态。
	 * 
	 * @param curState 当前值。
	 */
	public void setState(int curState) {
		// Switching state also switches the Cartoon action so the next draw plays the matching
		// frames; STATE_SLEEP leaves the animation untouched. Type 0 plays the laser hit sound on
		// hit; type 3 plays the rocket sound on hit and, for role bullets, on boom.
		this.curState = curState;
		switch (this.curState) {
		case STATE_SLEEP:
			break;
		case STATE_SHOOT:
			bulletCt.setAction(ACTION_SHOOT);
			break;
		case STATE_HIT:
			bulletCt.setAction(ACTION_HIT);
			if (bulletType == 0) {
				AudioTools.playSound("Sound/HitLaster.mp3", 0);
			}
			if (bulletType == 3) {
				AudioTools.playSound("Sound/HitRocket.mp3", 0);
			}
			break;
		case STATE_BOOM:
			bulletCt.setAction(ACTION_BOOM);
			if (bulletType == 0) {
			} else if (bulletType == 3 && camp == CAMP_ROLE) {
				AudioTools.playSound("Sound/HitRocket.mp3", 0);
			}
			break;
		}
	}

	/**
	 * 子弹移动处理。
	 */
	private void bulletMove() {
		// The bullet moves by its current velocity first, and state changes are then decided from
		// the new position.
		GameRole role = GameLogic.getGameRole();
		curX += speedX;
		curY += speedY;
		if (camp == CAMP_ROLE) {
			/* 当子弹距离人物的距离大于射程时，子弹进入爆炸阶段。 */
			int distance = Util.getDistance(((int) curX - role.getX()), ((int) curY - role.getY()));
			if (distance >= attackDistance) {
				setState(STATE_BOOM);
			}
		}
		/* 判断是否进入坠落阶段。 */
		if (camp == CAMP_ENEMY && speedX2 == 0 && speedY2 == 0 && (int) curY > 528) {
			setState(STATE_BOOM);
		}
		// Two-stage enemy bullets fly to (tarX, tarY), then take speedX2/speedY2 and clear them,
		// which also lets checkHitRole count hits. The switch happens only if the stepped float
		// position equals the target exactly.
		if (camp == CAMP_ENEMY && (speedX2 != 0 || speedY2 != 0) && curX == tarX && curY == tarY) {
			GameLogic.getGameGround().addEffect(5, (int) tarX, (int) tarY);
			speedX = speedX2;
			speedY = speedY2;
			speedX2 = 0;
			speedY2 = 0;
			// Reaching the target also releases the boss's big bullet if it is parked at zero
			// speed, giving it its own second-stage speed and then clearing that speed.
			GameBullet bigBullet = GameLogic.getGameBoss().getBigBullet();
			if (bigBullet.getSpeedX() == 0 && bigBullet.getSpeedY() == 0) {
				bigBullet.setSpeedX(bigBullet.speedX2);
				bigBullet.setSpeedY(bigBullet.speedY2);
				bigBullet.setSpeed2(0, 0);
				GameLogic.getGameGround().addEffect(5, (int) bigBullet.getX(), (int) bigBullet.getY());
			}
		}
	}

	/**
	 * 检查子弹是否到达了碰撞区域。
	 */
	private void checkHitCollision() {
		// A bullet that already hit something this frame is done.
		if (curState != STATE_SHOOT) {
			return;
		}
		/* 当子弹超过边界时不做检测 */
		if (curX < 0 || curX > 800 || curY < 0 || curY > 480) {
			return;
		}
		// 如果是激光子弹跳出碰撞检测
		int curGunId = GameLogic.getGameRole().getBulletType();
		if (curGunId == 2) {
			return;
		}
		// 如果Boss存在跳出碰撞检测
		if (GameLogic.getGameBoss().isBoss()) {
			return;
		}
		// 检测地图是否存在数据， 如有数据 则子弹进入爆炸状态
		if (getMapData() >= 2) {
			setState(STATE_BOOM);
		}
	}

	/**
	 * 检查子弹是否触碰到怪物子弹。
	 */
	private void checkHitBossBullet() {
		hitX = (int) curX - hitW / 2;
		hitY = (int) curY - hitH / 2;
		Vector<GameBullet> listBullet = GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC);
		switch (bulletType) {
		// Types 0 and 3 stop at the first enemy bullet still in flight: they snap to the contact
		// point, explode and damage only that bullet.
		case 0:
		case 3:
			for (int i = 0; i < listBullet.size(); i++) {
				GameBullet bullet = listBullet.elementAt(i);
				if (bullet.camp == CAMP_ROLE) {
					continue;
				}
				if (bullet.camp == CAMP_ROLE) {
					continue;
				}
				int[] hitPos = bullet.getHitPos(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY);
				if (bullet.curState == STATE_SHOOT && hitPos != null) {
					setPos(hitPos[0], hitPos[1]);
					setState(STATE_BOOM);
					atkBullet(bullet);
					if (isCritical) {
						GameLogic.getGameGround().addEffect(0, (int) bullet.getX(), (int) bullet.getY() - 10, 4);
					}
					break;
				}
			}
			break;
		// Types 1 and 2 pass through: every overlapping enemy bullet is damaged on each frame of
		// overlap, and this bullet keeps flying.
		case 1:
		case 2:
			for (int i = 0; i < listBullet.size(); i++) {
				GameBullet bullet = listBullet.elementAt(i);
				if (bullet.camp == CAMP_ROLE) {
					continue;
				}
				if (bullet.getHitPos(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY) != null) {
					atkBullet(bullet);
					if (isCritical) {
						GameLogic.getGameGround().addEffect(0, (int) bullet.getX(), (int) bullet.getY() - 10, 4);
					}
					if (bulletType == 2) {
						AudioTools.playSound("Sound/HitLaster.mp3", 0);
					}
				}
			}
			break;
		}
	}

	/**
	 * 检查子弹是否碰撞到了Boss。
	 */
	private void checkHitBoss() {
		if (curState != STATE_SHOOT) {
			return;
		}
		/* 判断是否有Boss存在，如果Boss不存在，返回。 */
		if (!GameLogic.getGameBoss().isBoss()) {
			return;
		}
		// Types 0 and 3 stop on the boss and switch to the hit animation; types 1 and 2 use the
		// boss's isMoveHit and keep flying, damaging it on each frame they overlap.
		hitX = (int) curX - hitW / 2;
		hitY = (int) curY - hitH / 2;
		GameBoss boss = GameLogic.getGameBoss();
		switch (bulletType) {
		case 0:
		case 3:
			int[] hitPos = boss.getHitPos(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY);
			if (hitPos != null) {
				setPos(hitPos[0], hitPos[1]);
				setState(STATE_HIT);
				atkBoss();
				if (isCritical) {
					GameLogic.getGameGround().addEffect(0, (int) boss.getX(), (int) boss.getY() - 10, 4);
				}
			}
			break;
		case 1:
		case 2:
			if (boss.isMoveHit(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY)) {
				atkBoss();
				if (isCritical) {
					GameLogic.getGameGround().addEffect(0, (int) boss.getX(), (int) boss.getY() - 10, 4);
				}
				if (bulletType == 2) {
					AudioTools.playSound("Sound/HitLaster.mp3", 0);
				}
			}
			break;
		}
	}

	/**
	 * 检查是否碰到人物。
	 */
	private void checkHitRole() {
		hitX = (int) curX - hitW / 2;
		hitY = (int) curY - hitH / 2;
		GameRole role = GameLogic.getGameRole();
		// Bullets with a pending second-stage speed pass over the role without effect.
		if (speedX2 != 0 || speedY2 != 0) {
			return;
		}
		/* 判断是否碰到了人物。 */
		if (!role.isHitMe(hitX, hitY, hitW, hitH)) {
			return;
		}
		// With the shield up, damage goes to the shield's absorb pool instead of the role; either
		// way the bullet explodes.
		if (GameLogic.getGameSkill().isShield()) {
			GameLogic.getGameSkill().setHit(true);
			GameLogic.getGameSkill().addAbsorbHp(-attackHurt);
		} else {
			GameLogic.getGameRole().changeHp(-attackHurt);
		}
		setState(STATE_BOOM);
	}

	/**
	 * 检查怪物是否出现在了攻击范围内。
	 */
	private void checkHitEnemy() {
		if (curState != STATE_SHOOT) {
			return;
		}
		hitX = (int) curX - hitW / 2;
		hitY = (int) curY - hitH / 2;
		Vector<GameEnemy> listEnemy = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
		// The split matches checkHitBoss, applied to each active enemy: stopping types break after
		// the first enemy they hit, and piercing types damage every enemy they overlap.
		switch (bulletType) {
		case 0:
		case 3:
			for (int i = 0; i < listEnemy.size(); i++) {
				GameEnemy enemy = (GameEnemy) listEnemy.elementAt(i);
				int[] hitPos = enemy.getHitPos(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY);
				if (hitPos != null) {
					setPos(hitPos[0], hitPos[1]);
					setState(STATE_HIT);
					atkEnemy(enemy);
					if (isCritical) {
						GameLogic.getGameGround().addEffect(0, (int) enemy.getX(), (int) enemy.getY() - 10, 4);
					}
					break;
				}
			}
			break;
		case 1:
		case 2:
			for (int i = 0; i < listEnemy.size(); i++) {
				GameEnemy enemy = (GameEnemy) listEnemy.elementAt(i);
				if (enemy.isMoveHit(hitX, hitY, hitW, hitH, (int) speedX, (int) speedY)) {
					atkEnemy(enemy);
					if (isCritical) {
						GameLogic.getGameGround().addEffect(0, (int) enemy.getX(), (int) enemy.getY() - 10, 4);
					}
					if (bulletType == 2) {
						AudioTools.playSound("Sound/HitLaster.mp3", 0);
					}
				}
			}
			break;
		}
	}

	/**
	 * 是否是 雷电 攻击的怪物。
	 * 
	 * @param hitDistance
	 */
	public boolean isBoltHit(int hitDistance) {
		// True only for a bullet with hp left whose distance from the role is within hitDistance;
		// role bullets keep curHp unchanged, since changeHp ignores them.
		if (curHp <= 0) {
			return false;
		}
		GameRole role = GameLogic.getGameRole();
		int distance = Util.getDistance((int) (curX - role.getX()), (int) (curY - role.getY()));
		return distance <= hitDistance ? true : false;
	}

	/**
	 * 重置所有值。
	 */
	@Override
	public void resetAll() {
		// Clears the second-stage speed and restores the 12 by 12 hit box and the role camp, so
		// values set for an earlier use do not carry over.
		speedX2 = 0;
		speedY2 = 0;
		hitW = 12;
		hitH = 12;
		camp = CAMP_ROLE;
		GameRole role = GameLogic.getGameRole();
		int gunId = role.getGunId();
		// Guns 3, 8, 12 and 16 pick a laser trail image; other guns keep whatever lasterBack
		// already held.
		if (gunId == 3) {
			lasterBack = MainGame.lasterBack0;
		} else if (gunId == 8) {
			lasterBack = MainGame.lasterBack1;
		} else if (gunId == 12) {
			lasterBack = MainGame.lasterBack2;
		} else if (gunId == 16) {
			lasterBack = MainGame.lasterBack3;
		}
		// Gun row columns read: 0 speed, 1 damage, 2 range, 5 swing, 6 bullet type, 7 time step
		// for the swing, 9 splash radius.
		bulletType = Data.GUN_DATA[gunId][6];
		time = Data.GUN_DATA[gunId][7];
		swing = Data.GUN_DATA[gunId][5];
		speed = Data.GUN_DATA[gunId][0];
		attackHurt = Data.GUN_DATA[gunId][1];
		attackDistance = Data.GUN_DATA[gunId][2];
		boomR = Data.GUN_DATA[gunId][9];

		/** 加入天赋因素， 给武器的攻击强化。 */
		int skillTime = Data.getSkillData(1, Data.skillLevel[1]);
		// The last gun row takes its damage from skill 1's data instead of from the gun table.
		if (gunId == Data.GUN_DATA.length - 1) {
			attackHurt = skillTime;
		}

		int talentAbility = Data.getSkillData(6, Data.skillLevel[6]);
		int ability = Data.curRoleGunAbility[Data.curRoleIndex][bulletType];
		// Damage is scaled as a percentage: talent 10, gun ability 20 and base 50 give
		// (10+100+20)*50/100 = 65, and integer division drops fractions.
		attackHurt = (talentAbility + 100 + ability) * attackHurt / 100;

		/** 如果有对应的天赋技能，子弹速度按技能百分比提高。 */
		isCritical = false;
		// When the role's skill slot 6 holds skill 10, speed rises by that skill's percent: 20 on
		// speed 10 gives (20+100)*10/100 = 12.
		if (Data.everyRoleSkill[Data.curRoleIndex][6] == 10) {
			int percent = Data.getSkillData(10, Data.skillLevel[10]);
			speed = (percent + 100) * speed / 100;
		}

		int[] imgIndex = Data.BULLET_DATA[gunId][0];
		int[] times = Data.BULLET_DATA[gunId][1];

		Image[] img = new Image[3];
		// Indices are banded: 203 picks boomImg[3], 105 picks hitImg[5], 7 picks bulletImg[7], and
		// a negative index leaves that slot null.
		for (int i = 0; i < imgIndex.length; i++) {
			if (imgIndex[i] >= 200) {
				img[i] = MainGame.boomImg[imgIndex[i] - 200];
			} else if (imgIndex[i] >= 100) {
				img[i] = MainGame.hitImg[imgIndex[i] - 100];
			} else if (imgIndex[i] >= 0) {
				img[i] = MainGame.bulletImg[imgIndex[i]];
			}
		}
		bulletCt.setData(img, times);
		bulletCt.setAction(ACTION_SHOOT);
		// Guns 6 and 18 alternate between the left and right muzzle, flipping Data.isLeft on every
		// shot.
		if (gunId == 6 || gunId == 18) {
			if (Data.isLeft) {
				curX = role.getBulletLeftX();
				curY = role.getBulletLeftY();
				bulletX = role.getBulletLeftX();
				bulletY = role.getBulletLeftY();
				Data.isLeft = !Data.isLeft;
			} else {
				curX = role.getBulletRightX();
				curY = role.getBulletRightY();
				bulletX = role.getBulletRightX();
				bulletY = role.getBulletRightY();
				Data.isLeft = !Data.isLeft;
			}
		} else {
			curX = role.getBulletX();
			curY = role.getBulletY();
			bulletX = role.getBulletX();
			bulletY = role.getBulletY();
		}
		hitX += curX - hitW / 2;
		hitY += curY - hitH / 2;
		angle1 = role.getAngle1();
		angle2 = role.getAngle2();
		int atkTime = role.getAtkTime();
		int sumAtkTime = role.getSumAtkTime();
		// The swing grows with sustained fire: with time 5 and sumAtkTime 30, s = 30/20+1 = 2,
		// which is also the cap, and time 0 disables the swing.
		int s = time == 0 ? 0 : sumAtkTime / (time * 4) + 1;
		if (s >= 2) {
			s = 2;
		}
		int v = swing * s;
		// The offset follows a triangle wave over 4*time frames. With time 5 and v 2: atkTime 3
		// gives +6, 7 gives +6, 12 gives -4 and 17 gives -6. At 20 the role's attack time is
		// cleared.
		if (atkTime >= 0 && atkTime <= time) {
			angle1 += v * atkTime;
			angle2 += v * atkTime;
		} else if (atkTime > time && atkTime <= time * 2) {
			angle1 += v * (time * 2 - atkTime);
			angle2 += v * (time * 2 - atkTime);
		} else if (atkTime > time * 2 && atkTime <= time * 3) {
			angle1 += v * (time * 2 - atkTime);
			angle2 += v * (time * 2 - atkTime);
		} else if (atkTime > time * 3 && atkTime < time * 4) {
			angle1 += v * (atkTime - time * 4);
			angle2 += v * (atkTime - time * 4);
		} else if (atkTime >= time * 4) {
			role.cleanAtkTime();
		}
		bulletCt.setRotate(angle2);
		setState(STATE_SHOOT);
		// Velocity comes from angle1 through MathFP's cos and sin scaled by speed, with y negated
		// so that a positive sine decreases curY.
		speedX = ((float) speed * MathFP.cos((int) (angle1 * 25736.0F / 360.0F)) / 4096.0F);
		speedY = -((float) speed * MathFP.sin((int) (angle1 * 25736.0F / 360.0F)) / 4096.0F);
	}

	/**
	 * 释放图片等。
	 */
	@Override
	public void releaseRes() {
		// Afterwards paint, logic, resetAll and the setters that touch bulletCt must not be called
		// on this bullet.
		bulletCt = null;
	}

	/**
	 * 改变子弹角度，并重新设置移动速度 speedX / speedY（而不是第2次移动速度）。
	 * 
	 * @param angle
	 */
	public void setBulletAngle(int angle) {
		// Only the travel angle changes; the sprite is re-rotated with the unchanged angle2, and
		// the state is forced back to STATE_SHOOT.
		angle1 += angle;
		bulletCt.setRotate(angle2);
		setState(STATE_SHOOT);
		speedX = ((float) speed * MathFP.cos((int) (angle1 * 25736.0F / 360.0F)) / 4096.0F);
		speedY = -((float) speed * MathFP.sin((int) (angle1 * 25736.0F / 360.0F)) / 4096.0F);
	}

	/**
	 * 设置子弹的x轴速度。
	 */
	public void setSpeedX(float speedX) {
		this.speedX = speedX;
	}

	/**
	 * 设置子弹的y轴速度。
	 * 
	 * @param speedY
	 */
	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	/**
	 * 获取子弹在x轴上的速度。
	 */
	public float getSpeedX() {
		return speedX;
	}

	/**
	 * 获取子弹在y轴上的速度。
	 */
	public float getSpeedY() {
		return speedY;
	}

	public void setCamp(int camp) {
		this.camp = camp;
	}

	/**
	 * 设置子弹攻击值。
	 * 
	 * @param attackHurt 攻击值。
	 */
	public void setHurt(int attackHurt) {
		this.attackHurt = attackHurt;
	}

	/**
	 * 设置子弹的攻击距离。
	 * 
	 * @param attackDistance
	 */
	public void setAttackDistance(int attackDistance) {
		this.attackDistance = attackDistance;
	}

	/**
	 * 设置子弹播放器的数据。
	 * 
	 * @param imgs
	 * @param times
	 */
	public void setCartoonData(Image[] imgs, int[] times) {
		bulletCt.setData(imgs, times);
		bulletCt.setAction(ACTION_SHOOT);
	}

	/**
	 * 设置子弹的位置。
	 * 
	 * @param x
	 *        -X轴的值。
	 * @param y
	 *        -Y轴的值。
	 */
	public void setPos(int x, int y) {
		// Keeps the hit box centred on the new point: x 100 with hitW 12 gives hitX 94.
		curX = x;
		curY = y;
		hitX = (int) (curX - hitW / 2);
		hitY = (int) (curY - hitH / 2);
	}

	/**
	 * 获取子弹所在地图的值。
	 */
	public int getMapData() {
		// The row is curY / blockH and the column is curX / blockW; e.g. a block height of 40 and
		// curY 130 give row 3. Out-of-range positions log a message and return 0.
		int hang = (int) curY / GameMap.blockH;
		if (hang < 0 || hang >= GameMap.maxHang) {
			System.out.println("行列错误 (int)curY = " + (int) curY);
			return 0;
		}
		int lie = (int) curX / GameMap.blockW;
		if (lie < 0 || lie >= GameMap.maxLie) {
			System.out.println("行列错误 (int)curX = " + (int) curX);
			return 0;
		}
		return GameMap.allMapData[Data.curBigLevel][hang][lie];
	}

	/**
	 * 攻击怪物。
	 * 
	 * @param enemy
	 */
	private void atkEnemy(GameEnemy enemy) {
		// The hit's damage is kept apart, so a critical hit does not change the bullet's own.
		int hurt = attackHurt;
		/** 暴击 */
		if (Data.everyRoleSkill[Data.curRoleIndex][5] == 8) {
			int percent = Data.getSkillData(8, Data.skillLevel[8]);
			if (Util.getRandom(0, 99) < percent) {
				hurt = attackHurt * 2;
				isCritical = true;
			} else {
				isCritical = false;
			}
		} else {
			int percent = Data.getSkillData(9, Data.skillLevel[9]);
			if (Util.getRandom(0, 99) < percent) {
				hurt = attackHurt * 4;
				isCritical = true;
			} else {
				isCritical = false;
			}
		}
		enemy.changeHp(-hurt);
		enemy.setMinSpeed();
		enemy.setHit(true);
	}

	/**
	 * 攻击Boss。
	 */
	private void atkBoss() {
		// Only skill 8 or 9 in slot 5 can roll a critical here; with any other skill, isCritical
		// keeps its previous value.
		GameBoss boss = GameLogic.getGameBoss();
		// The hit's damage is kept apart, so a critical hit does not change the bullet's own.
		int hurt = attackHurt;
		/** 暴击 */
		if (Data.everyRoleSkill[Data.curRoleIndex][5] == 8) {
			int percent = Data.getSkillData(8, Data.skillLevel[8]);
			if (Util.getRandom(0, 99) < percent) {
				hurt = attackHurt * 2;
				isCritical = true;
			} else {
				isCritical = false;
			}
		}
		/** 暴击 */
		if (Data.everyRoleSkill[Data.curRoleIndex][5] == 9) {
			int percent = Data.getSkillData(9, Data.skillLevel[9]);
			if (Util.getRandom(0, 99) < percent) {
				hurt = attackHurt * 4;
				isCritical = true;
			} else {
				isCritical = false;
			}
		}
		boss.changeHp(-hurt);
		boss.setHit(true);
	}

	/**
	 * 攻击怪物子弹。
	 */
	private void atkBullet(GameBullet bullet) {
		// The hit's damage is kept apart, so a critical hit does not change the bullet's own.
		int hurt = attackHurt;
		/** 暴击 */
		if (Data.everyRoleSkill[Data.curRoleIndex][5] == 8) {
			int percent = Data.getSkillData(8, Data.skillLevel[8]);
			if (Util.getRandom(0, 99) < percent) {
				hurt = attackHurt * 2;
				isCritical = true;
			} else {
				isCritical = false;
			}
		}
		else {
			int percent = Data.getSkillData(9, Data.skillLevel[9]);
			if (Util.getRandom(0, 99) < percent) {
				// On this critical branch, the hit's damage is the target bullet's remaining hp,
				// which removes it exactly.
				hurt = bullet.getCurHp();
				isCritical = true;
			} else {
				isCritical = false;
			}
		}
		bullet.changeHp(-hurt);
	}

	/**
	 * 获取子弹这次的碰撞点。
	 */
	public int[] getHitPos(int atkX, int atkY, int atkW, int atkH, int atkSpeedX, int atkSpeedY) {
		// Returns null unless this bullet is still in flight; otherwise it re-centres the box and
		// lets CollisionTools sweep both boxes with their velocities.
		if (curState != STATE_SHOOT) {
			return null;
		}
		hitX = (int) (curX - hitW / 2);
		hitY = (int) (curY - hitH / 2);
		return CollisionTools.isCrossCollision(atkX, atkY, atkW, atkH, atkSpeedX, atkSpeedY, hitX, hitY, hitW, hitH, speedX, speedY);
	}

	public float getX() {
		return curX;
	}

	public float getY() {
		return curY;
	}

	/**
	 * 设置子弹的当前hp。
	 * 
	 * @param curHp
	 */
	public void setCurHp(int curHp) {
		this.curHp = curHp;
	}

	/**
	 * 获取当前子弹的Hp值。
	 */
	public int getCurHp() {
		return curHp;
	}

	/**
	 * 设置子弹最大hp值。
	 * 
	 * @param maxHp
	 */
	public void setMaxHp(int maxHp) {
		this.maxHp = maxHp;
	}

	/**
	 * 改变子弹状态。
	 * 
	 * @param change
	 */
	public void changeHp(int change) {
		/* 如果子弹属于人物的子弹，无法减少子弹血量 */
		if (camp == CAMP_ROLE) {
			return;
		}
		curHp += change;
		/* 如果子弹血量小于等于0并且子弹的状态不等于子弹爆炸，子弹设置为爆破状态。 */
		if (curHp <= 0 && curState != STATE_BOOM) {
			setState(STATE_BOOM);
		}
	}

	/**
	 * 设置子弹是否被攻击到。
	 * 
	 * @param isHit
	 */
	public void setHit(boolean isHit) {
		this.isHit = isHit;
	}

	/**
	 * 设置子弹碰撞区域的W值。
	 * 
	 * @param w值。
	 */
	public void setHitW(int w) {
		this.hitW = w;
	}

	/**
	 * 设置子弹碰撞区域的H值。
	 * 
	 * @param h值。
	 */
	public void setHitH(int h) {
		this.hitH = h;
	}

	/**
	 * 设置子弹的x/第二速度。
	 * 
	 * @param x
	 * @param y
	 */
	public void setSpeed2(int x, int y) {
		// Non-zero values mark the bullet as two-stage for bulletMove and checkHitRole.
		this.speedX2 = x;
		this.speedY2 = y;
	}

	/**
	 * 设置子弹到达的目标点。
	 * 
	 * @param x
	 * @param y
	 */
	public void setTarPos(int x, int y) {
		// Used by bulletMove as the exact point where a two-stage bullet switches to its second
		// speed.
		this.tarX = x;
		this.tarY = y;
	}

	private void checkBoomRole() {
	}

	@Override
	public void initAll() {
	}

	@Override
	public void destroyAll() {
	}

	@Override
	public void loadRes() {
	}
}
