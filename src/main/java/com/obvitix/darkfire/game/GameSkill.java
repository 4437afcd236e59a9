/*
 * Runs up to three combat skills at once, each held in a slot of skillIndex by an id from 0 to 5:
 * a carpet of falling bombs, a temporary gun change, a damage-absorbing shield, a rising lightning
 * strike, a full-width overlay and a sweeping vertical band. skillStart claims the first free slot
 * and sets up that id's timers and positions. On each frame, paint animates every occupied slot
 * and logic deals damage and checks expiry, both reading and writing the same per-skill fields.
 * skillOver frees a slot and gives back the role's previous gun, and the is… queries let other
 * code test whether an id is active. Images come from loadRes, called directly or through the
 * screen manager, and releaseRes frees them.
 */
package com.obvitix.darkfire.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.pyy.Cartoon;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.DeviceConfig;

import java.util.Vector;

public class GameSkill extends StandardElement{
	/**
	 * Three concurrent slots; -1 marks a free one, and any other value picks the branch in paint,
	 * logic and skillStart.
	 */
	public int[] skillIndex = {-1, -1, -1};

	/**
	 * Shield start time, remaining absorb pool and lifetime in milliseconds.
	 */
	private long cur_WD_Time;
	private int absorbHp;
	private int max_WD_Time = 6000;
	
	private long cur_DS_Time;
	/**
	 * Set per level by skillStart before it is read in logic.
	 */
	private int max_DS_Time;
	
	private long cur_XX_Time;
	private int max_XX_Time;
	
	/**
	 * Pixels the band moves per paint call.
	 */
	private int displaySpeed = 30;
	
	public void paint(GraphicsGL graphics) {
		for (int i = 0; i < skillIndex.length; i++) {
			if (skillIndex[i] != -1) {
				switch (skillIndex[i]) {
				case 0:
					// Each bomb falls 40 px per frame while in ACTION_DOWN, until its y reaches
					// the target y in boomPos[j][3].
					for (int j = 0; j < boomCt.length; j++) {
						if (boomCt[j].getCurAction() == ACTION_DOWN) {
							boomPos[j][1] += downSpeed;
						}
						
						boomCt[j].setPos(boomPos[j][0], boomPos[j][1]);
						boomCt[j].draw(graphics);
						
						// Ticking only on even frames runs the bomb animation at half the frame
						// rate.
						if (MainGame.count % 2 == 0) {
							boomCt[j].tick();
						}
						
						if (boomCt[j].getCurAction() != ACTION_BOOM && boomPos[j][1] >= boomPos[j][3]) {
							boomCt[j].setAction(ACTION_BOOM);
						} 
					}
					break;
					
				case 1:
					
					break;
					
				case 2:
					count++;
					
					GameRole role = GameLogic.getGameRole();
					// The shield follows the role, drawn 60 px above its UI point.
					shieldCt.setPos(role.getUiX(), role.getUiY() - 60);
					if (isHit) {
						shieldCt.setColorType(Cartoon.COLOR_YELLOW);
					}
					shieldCt.draw(graphics);

					// count rises once per paint of this slot, so the shield animation advances on
					// every fifth paint.
					if (count % 5 == 0) {
						shieldCt.tick();
					}
					break;
					
				case 3:
					// In phase 1, two copies of bolt1Img rise 174 px left and right of the bolt x.
					// In phase 2 they stay put and boltCt plays on top.
					switch (boltState) {
					case STATE_BOLT_1:
						graphics.drawImage(bolt1Img, boltX1 - 174, boltY, 4112);
						graphics.drawRegion(bolt1Img, 0, 0, bolt1Img.getWidth(),
								bolt1Img.getHeight(), 0x2, boltX2 + 174, boltY, 4112);
						
						// The table sums to -110, so boltY goes from 500 to 390 over 7 frames
						// before phase 2 begins.
						boltY += boltSpeed[curBoltFrame];
						curBoltFrame++;
						if (curBoltFrame >= boltSpeed.length) {
							setBoltState(STATE_BOLT_2);
						}
						break;
						
					case STATE_BOLT_2:
						graphics.drawImage(bolt1Img, boltX1 - 174, boltY, 4112);
						graphics.drawRegion(bolt1Img, 0, 0, bolt1Img.getWidth(),
								bolt1Img.getHeight(), 0x2, boltX2 + 174, boltY, 4112);
						
						boltCt.setPos(boltX1, boltY - 15);
						boltCt.setMirror(false);
						boltCt.draw(graphics);
						boltCt.tick();
						break;
					}
					break;
					
				case 4:
					// Tiles cover an 800 px width: with a 300 px image, 800/300+1 = 3 tiles reach
					// x = 900.
					for (int j = 0; j < 800 / timeStop.getWidth() + 1; j++) {
						graphics.drawImage(timeStop, j * timeStop.getWidth(), 0, 4097);
					}
					break;
					
				case 5:
					displayX += displaySpeed;
					for (int j = 0; j < 480 / displayImg.getHeight() + 1; j++) {
						graphics.drawImage(displayImg, displayX, j * displayImg.getHeight(), 4352);
					}
					// After passing 830 the band wraps to -30 and replays the sound, so it sweeps
					// again until the skill expires.
					if (displayX > 800 + displaySpeed) {
						displayX = -displaySpeed;
						AudioTools.playSound("Sound/Skill_Radar.mp3", 0);
					}
					break;
					
				}
			}
		}
	}

	public void logic() {
		for (int i = 0; i < skillIndex.length; i++) {
			if (skillIndex[i] != -1) {
				switch (skillIndex[i]) {
				case 0:
					for (int j = 0; j < boomCt.length; j++) {
						// Damage applies only once a bomb's explosion has finished and it is still
						// drawn; clearing the draw flag below makes each bomb hit once.
						if (boomCt[j].getCurAction() == ACTION_BOOM && boomCt[j].isOver && boomCt[j].isDraw) {
							Vector<GameEnemy> vector = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
							for (int k = 0; k < vector.size(); k++) {
								GameEnemy enemy = vector.elementAt(k);
								// The hit box is boomW by boomH, centred horizontally on the
								// bomb's x, with its top at the bomb's y.
								if (enemy.isMoveHit(boomPos[j][0] - boomW / 2, boomPos[j][1], boomW, boomH, 0, 0)) {
									enemy.changeHp(-boomAtk);
									enemy.setMinSpeed();
									enemy.setHit(true);
								}
							}
							
							GameBoss boss = GameLogic.getGameBoss();
							if (boss.isMoveHit(boomPos[j][0] - boomW / 2, boomPos[j][1], boomW, boomH, 0, 0)) {
								boss.changeHp(-boomAtk);
								boss.setHit(true);
							}
						}
						
						if (boomCt[j].getCurAction() == ACTION_BOOM && boomCt[j].isOver && boomCt[j].isDraw) {
							boomCt[j].setDraw(false);
							// The last bomb starts highest, 40*(35+8) = 1720 px above its target,
							// so it lands after 43 falling frames; its end frees the slot.
							if (j == boomCt.length - 1) {
								skillOver(i);
							}
						}
					}
					break;
					
				case 1:
					if (MainActivity.getScrMgr().getAppTimer() - cur_CJWQ_Time > max_CJWQ_Time) {
						skillOver(i);
					}
					
					break;
					
				case 2:
					// The guide can keep the shield up past its time; the return skips the
					// remaining slots for this frame.
					if (MainActivity.getScrMgr().getAppTimer() - cur_WD_Time > max_WD_Time
							&& !GameGuide.getGameGuide().isWuXianWuDi()) {
						skillOver(i);
						return;
					}
					
					// After a hit, the yellow tint lasts 3 logic frames and then clears.
					if (isHit) {
						curChangeColorTime++;
						if (curChangeColorTime > maxChangeColorTime) {
							curChangeColorTime = 0;
							shieldCt.setColorType(Cartoon.COLOR_NONE);
							setHit(false);
						}
					}
					break;
					
				case 3:
					switch (boltState) {
					case STATE_BOLT_1:
						break;

					case STATE_BOLT_2:
						// The 3000 ms count starts at the cast, so the rise frames use part of it;
						// the damage pass still runs on the frame the slot is freed.
						if (MainActivity.getScrMgr().getAppTimer() - cur_SD_Time > max_SD_Time) {
							skillOver(i);
						}
						
						Vector<GameEnemy> vector = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
						for (int j = 0; j < vector.size(); j++) {
							GameEnemy enemy = vector.elementAt(j);
							if (enemy.isBoltHit(boltAtkR)) {
								enemy.changeHp(-boltAtk);
								enemy.setMinSpeed();
								enemy.setHit(true);
							}
						}
						
						Vector<GameBullet> vector2 = GameLogic.getListBullet(GameLogic.VECTOR_BULLET_LOGIC);
						for (int j = 0; j < vector2.size(); j++) {
							GameBullet gameBullet = vector2.elementAt(j);
							// Bullets of camp 0 are not hurt by the bolt.
							if (gameBullet.camp != 0 && gameBullet.isBoltHit(boltAtkR)) {
								gameBullet.changeHp(-boltAtk);
							}
						}break;

					}
					break;

				case 4:
					if (MainActivity.getScrMgr().getAppTimer() - cur_DS_Time > max_DS_Time) {
						skillOver(i);
						return;
					}
					break;
					
				case 5:
					if (MainActivity.getScrMgr().getAppTimer() - cur_XX_Time > max_XX_Time) {
						skillOver(i);
						return;
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Stores the phase that paint and logic switch on; paint calls this with phase 2 once the rise
	 * table is used up.
	 */
	private void setBoltState(int boltState) {
		this.boltState = boltState;
		switch (boltState) {
		case STATE_BOLT_2:
			
			break;
		}
	}
 
	@Override
	public void initAll() {
		// With GL support, the screen manager is handed this element and a request code; otherwise
		// images load at once.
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

	@Override
	public void loadRes() {
		// Shield and bolt cartoons are built here from single images; bomb cartoons are built at
		// cast time.
		shield = GlTools.createImage("MainGame/Skill/Shield.png");
		shieldCt = new Cartoon(new Image[] {shield}, new int[] {2});
		shieldCt.setAction(0);

		displayImg = GlTools.createImage("MainGame/Skill/Display.png");
		
		timeStop = GlTools.createImage("MainGame/Skill/TimeStop.png");
		
		boom1Img = GlTools.createImage("MainGame/Skill/Boom1.png");
		boom2Img = GlTools.createImage("MainGame/Skill/Boom2.png");
		
		bolt1Img = GlTools.createImage("MainGame/Skill/Bolt1.png");
		bolt2Img = GlTools.createImage("MainGame/Skill/Bolt2.png");
		boltCt = new Cartoon(new Image[] {bolt2Img}, new int[] {3});
		boltCt.setAction(0);
	}

	@Override
	public void releaseRes() {
		shield.destroy();
		shield = null;
		shieldCt.destroy();
		shieldCt = null;
		
		displayImg.destroy();
		displayImg = null;
		
		timeStop.destroy();
		timeStop = null;
		
		boom1Img.destroy();
		boom1Img = null;
		boom2Img.destroy();
		boom2Img = null;
		// The bomb cartoons hold the images just released, so the next cast builds new ones.
		boomCt = null;
		
		bolt1Img.destroy();
		bolt1Img = null;
		bolt2Img.destroy();
		bolt2Img = null;
	}
	
	@Override
	public void resetAll() {
		
	}

	private static final int ACTION_DOWN = 0;
	private static final int ACTION_BOOM = 1;
	private int boomNum;
	private int boomAtk;
	
	private Image boom1Img;
	private Image boom2Img;
	private Cartoon[] boomCt;
	private int[][] boomPos;
	private int displayX;
	private int downSpeed = 40;
	private int intervalBoom = 5;
	private int boomW = 100;
	private int boomH = 80;
	
	private static final int max_CJWQ_Time = 6000;
	private long cur_CJWQ_Time;
	
	private static final int STATE_BOLT_1 = 0;
	private static final int STATE_BOLT_2 = STATE_BOLT_1 + 1;
	private Image bolt1Img;
	private Image bolt2Img;
	private int boltState;
	private Cartoon boltCt;
	private int boltX1;
	private int boltX2;
	private int boltY;
	private int boltSpeed[] = {-15, -15, -20, -25, -30, 10, -15};
	private int boltAtk;
	private int curBoltFrame = 0;
	private long cur_SD_Time;
	private int max_SD_Time = 3000;
	private int boltAtkR = 150;

	private int curChangeColorTime;


	private int maxChangeColorTime = 3;
	
	private Image shield;
	private Cartoon shieldCt;
	
	private Image timeStop;
	
	private Image displayImg;
	
	private boolean isHit;
	private int count;

	/**
	 * Takes the first free slot, so a cast with all three slots busy is dropped. State fields
	 * belong to a skill id, not a slot, so casting an id already running resets that id's timers.
	 */
	public void skillStart(int index, int level) {
		int i;
		for (i = 0; i < skillIndex.length; i++) {
			if (skillIndex[i] == -1) {
				break;
			}
		}
		// no free slot: the skill is not started
		if (i >= skillIndex.length) {
			return;
		}
		skillIndex[i] = index;

		switch (skillIndex[i]) {
		case 0:
		 
			// Bombs form a grid of 9 columns and 4 rows: j = 5 gets target x = 1*5*20 = 100,
			// target y = 1*110+40 = 150, and start y = 150-40*13 = -370.
			boomNum = 36;
			boomAtk = Data.getSkillData(0, level);
			
			Image[] imgArray = new Image[] {boom1Img, boom2Img};
			int[] tArray = new int[] {2, 8};
			// The Cartoon array is built once per load and reused on later casts; only its action
			// and draw flag are reset. Positions are rebuilt every time.
			if (boomCt == null) {
				boomCt = new Cartoon[boomNum];
			 
				for (int j = 0; j < boomCt.length; j++) {
					boomCt[j] = new Cartoon(imgArray, tArray);
					boomCt[j].setAction(ACTION_DOWN);
					boomCt[j].setDraw(true);
				}
			} else {
				for (int j = 0; j < boomCt.length; j++) {
					boomCt[j].setAction(ACTION_DOWN);
					boomCt[j].setDraw(true);
				}
			}
			
			boomPos = new int[boomNum][4];

			for (int j = 0; j < boomPos.length; j++) {
				boomPos[j][2] = j / 4 * intervalBoom * 20;
				boomPos[j][3] = j % 4 * intervalBoom * 22 + intervalBoom * 8;
				boomPos[j][0] = boomPos[j][2];
				boomPos[j][1] = boomPos[j][3] - downSpeed * (j * intervalBoom / 5 + 8);
			}
			AudioTools.playSound("Sound/Skill_Bombsavagely.mp3", 0);
			break;
			
		case 1:
			cur_CJWQ_Time = MainActivity.getScrMgr().getAppTimer();
			// Equips the last gun in Data.GUN_DATA until skillOver gives back getOldGunId.
			GameLogic.getGameRole().changeGun2(Data.GUN_DATA.length - 1);
			break;
			
		case 2:
			cur_WD_Time = MainActivity.getScrMgr().getAppTimer();
			// Absorb pool that addAbsorbHp draws down.
			absorbHp = Data.getSkillData(2, level);

			AudioTools.playSound("Sound/Skill_Shield.mp3", 0);
			break;
			
		case 3:
			boltX1 = 400;
			boltX2 = 400;
			// The bolt starts at y 500 and rises by the boltSpeed table, which curBoltFrame
			// indexes from 0.
			boltY = 500;
			curBoltFrame = 0;
			setBoltState(STATE_BOLT_1);
			
			cur_SD_Time = MainActivity.getScrMgr().getAppTimer();
			boltAtk = Data.getSkillData(3, level);
			
			AudioTools.playSound("Sound/Skill_Lightning.mp3", 0);
			break;
			
		case 4:
			cur_DS_Time = MainActivity.getScrMgr().getAppTimer();
			// Level 3 gives 3000 + 2*500 = 4000 ms.
			max_DS_Time = 3000 + ((level - 1) * 500);
			break;
			
		case 5:
			displayX = -displaySpeed;
			cur_XX_Time = MainActivity.getScrMgr().getAppTimer();
			// Level 2 gives 2000 + 1000 = 3000 ms.
			max_XX_Time = 2000 + ((level - 1) * 1000);
			AudioTools.playSound("Sound/Skill_Radar.mp3", 0);
			break;
		}
	}
	
	/**
	 * Same setup as the two-argument form, but takes the level from Data.skillLevel at this
	 * skill's index.
	 */
	public void skillStart(int index) {
		int i;
		for (i = 0; i < skillIndex.length; i++) {
			if (skillIndex[i] == -1) {
				break;
			}
		}
		// no free slot: the skill is not started
		if (i >= skillIndex.length) {
			return;
		}
		skillIndex[i] = index;

		switch (skillIndex[i]) {
		case 0:
		 
			boomNum = 36;
			boomAtk = Data.getSkillData(0, Data.skillLevel[0]);
			
			Image[] imgArray = new Image[] {boom1Img, boom2Img};
			int[] tArray = new int[] {2, 8};
			if (boomCt == null) {
				boomCt = new Cartoon[boomNum];
			 
				for (int j = 0; j < boomCt.length; j++) {
					boomCt[j] = new Cartoon(imgArray, tArray);
					boomCt[j].setAction(ACTION_DOWN);
					boomCt[j].setDraw(true);
				}
			} else {
				for (int j = 0; j < boomCt.length; j++) {
					boomCt[j].setAction(ACTION_DOWN);
					boomCt[j].setDraw(true);
				}
			}
			
			boomPos = new int[boomNum][4];

			for (int j = 0; j < boomPos.length; j++) {
				boomPos[j][2] = j / 4 * intervalBoom * 20;
				boomPos[j][3] = j % 4 * intervalBoom * 22 + intervalBoom * 8;
				boomPos[j][0] = boomPos[j][2];
				boomPos[j][1] = boomPos[j][3] - downSpeed * (j * intervalBoom / 5 + 8);
			}
			AudioTools.playSound("Sound/Skill_Bombsavagely.mp3", 0);
			break;
			
		case 1:
			cur_CJWQ_Time = MainActivity.getScrMgr().getAppTimer();
			GameLogic.getGameRole().changeGun2(Data.GUN_DATA.length - 1);
			break;
			
		case 2:
			cur_WD_Time = MainActivity.getScrMgr().getAppTimer();
			absorbHp = Data.getSkillData(2, Data.skillLevel[2]);

			AudioTools.playSound("Sound/Skill_Shield.mp3", 0);
			break;
			
		case 3:
			boltX1 = 400;
			boltX2 = 400;
			boltY = 500;
			curBoltFrame = 0;
			setBoltState(STATE_BOLT_1);
			
			cur_SD_Time = MainActivity.getScrMgr().getAppTimer();
			boltAtk = Data.getSkillData(3, Data.skillLevel[3]);
			
			AudioTools.playSound("Sound/Skill_Lightning.mp3", 0);
			break;
			
		case 4:
			cur_DS_Time = MainActivity.getScrMgr().getAppTimer();
			max_DS_Time = 3000 + ((Data.skillLevel[4] - 1) * 500);
			break;
			
		case 5:
			displayX = -displaySpeed;
			cur_XX_Time = MainActivity.getScrMgr().getAppTimer();
			max_XX_Time = 2000 + ((Data.skillLevel[5] - 1) * 1000);
			AudioTools.playSound("Sound/Skill_Radar.mp3", 0);
			break;
		}
	}
	
	/**
	 * Only id 1 needs undoing, since the other skills leave no changes outside this object.
	 */
	private void skillOver(int i) {
		switch (skillIndex[i]) {
		case 1:
			GameRole role = GameLogic.getGameRole();
			role.changeGun2(role.getOldGunId());
			break;

		}
		
		skillIndex[i] = -1;
	}
	
	/**
	 * These queries scan every slot for one id and report whether it is active.
	 */
	public boolean isShield() {
		for (int i = 0; i < skillIndex.length; i++) {
			if (skillIndex[i] == 2) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Callers pass damage as a negative number. Once the pool falls to 0 or below, the first
	 * shield slot ends unless the guide boss is running.
	 */
	public void addAbsorbHp(int addHp) {
		absorbHp += addHp;
		if (absorbHp <= 0) {
			for (int i = 0; i < skillIndex.length; i++) {
				if (skillIndex[i] == 2) {
					if (!GameGuide.getGameGuide().isGuideBoss()) {
						skillOver(i);
					}
					return;
				}
			}
		}
	}
	
	public void setHit(boolean isHit) {
		this.isHit = isHit;
	}
	
	public boolean isDisplay() {
		for (int i = 0; i < skillIndex.length; i++) {
			if (skillIndex[i] == 5) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isTimeStop() {
		for (int i = 0; i < skillIndex.length; i++) {
			if (skillIndex[i] == 4) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isSuperWeapon() {
		for (int i = 0; i < skillIndex.length; i++) {
			if (skillIndex[i] == 1) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Ends skill 1 in whichever slot runs it, only when the current role's first skill id is 1.
	 */
	public void checkSkillOver() {
		// The UI must also report this skill as in use; every slot holding id 1 is then ended and
		// the previous gun given back.
		if (Data.getCurRoleSkillIndex()[0] == 1 && GameLogic.getGameUi().isSkillUseing(Data.getCurRoleSkillIndex()[0])) {
			for (int i = 0; i < skillIndex.length; i++) {
				if (skillIndex[i] == 1) {
					skillOver(i);
				}
			}
		}
	}
}
