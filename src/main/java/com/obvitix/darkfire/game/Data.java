package com.obvitix.darkfire.game;

import android.content.SharedPreferences;

import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.screen.StandardScreen;
import com.obvitix.darkfire.tools.DeviceConfig;

import java.util.Arrays;

/**
 * The game's state and tables. The player's progress is saved by saveData and read back by
 * readData; the state the screens pass to each other lives only in memory; the tables never
 * change.
 */
public class Data {
	// ---- screens ----
	/** 0 menu, 1 level map, 2 gun tab, 3 role tab, 4 in a level, 5 won, 6 lost, 7 help */
	public static int curState;
	public static boolean isCasino;
	public static StandardScreen screenCasino;
	/** open the loadout on the role tab */
	public static boolean isCharacter;
	/** while true the GL screen manager draws no frame */
	public static boolean isDrawLoading = false;
	public static int loadDelay;
	/** 0 help page, 1 about page */
	public static int helpState;
	public static int musicIndex;
	public static boolean isGouYin;
	/** banner: hell was just opened */
	public static boolean IS_OPEN_HELL = false;
	/** banner: the gun just unlocked, 0 for none */
	public static int NEW_OPEN_GUN_INDEX = 0;
	/** pop-in scale of the panels, one step a frame */
	public static float[] blockScial = {0.3f, 0.6f, 0.9f, 1.1f, 1.0f};

	// ---- the level being chosen and played ----
	public static int curBigLevel;
	public static int curSmallLevel;
	/** 0 normal, 1 hell */
	public static int curDifficulty;
	public static int nowBigLevel;
	public static int nowSmallLevel;
	/** the active gun slot */
	public static int curGunIndex;
	public static int curDieNum;
	public static boolean isLeft;
	public static boolean isBulletSound;
	/** the boss-guide revive's shield never ends */
	public static boolean isWuXianWuDi;

	// ---- progress ----
	public static int gold = 5000;
	/**
	 * These starting amounts, like every field initialiser here, stay in place until readData
	 * finds a save.
	 */
	public static int gem = 5;
	/** paid casino spins */
	public static int casinoNum;
	public static boolean isActivate;
	/** per level: -1 locked, 0 open, 1 to 3 stars */
	public static int[][] generalLevelScoreData = new int[12][6];
	/**
	 * Same layout as the normal levels; the static block leaves every hell level locked.
	 */
	public static int[][] hellLevelScoreData = new int[12][6];
	/** per listed gun: -1 locked, 0 for sale, 1 owned, 2 equipped */
	public static int[] curGunState = new int[19];
	/** the gun id in each of the 5 slots, -1 empty */
	public static int[] CUR_ROLE_GUNS = {0, -1, -1, -1, -1};
	/** per role: -1 locked, 0 owned, 1 in battle */
	public static int[] headState = {1, -1, -1, -1};
	/**
	 * The row of everyRoleSkill the battle uses; in a new game it matches role 0, the only
	 * headState entry at 1.
	 */
	public static int curRoleIndex = 0;
	/** per skill id, 0 to 10; a new game's first role can use its first active skill, as the first level's guide shows */
	public static int[] skillLevel = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/** per role and gun type, the damage bonus in percent, up to 100 */
	public static int[][] firstRoleGunAbility = {{20, 10, 10, 10}, {10, 20, 10, 10}, {10, 10, 20, 10}, {10, 10, 10, 20}};
	/**
	 * Filled in the static block below with copies of firstRoleGunAbility.
	 */
	public static int[][] curRoleGunAbility = new int[4][4];

	static {
		// A new game: every level locked but the first normal one, and every gun locked but gun 0,
		// which is equipped in slot 0.
		for (int[] row : generalLevelScoreData) {
			Arrays.fill(row, -1);
		}
		for (int[] row : hellLevelScoreData) {
			Arrays.fill(row, -1);
		}
		generalLevelScoreData[0][0] = 0;
		Arrays.fill(curGunState, -1);
		curGunState[0] = 2;
		for (int role = 0; role < 4; role++) {
			// Cloned, so upgrades to curRoleGunAbility never change the starting table.
			curRoleGunAbility[role] = firstRoleGunAbility[role].clone();
		}
	}

	// ---- prices and rewards ----
	/** gold multiplier of a level's first clear */
	public static int rewardTimes = 2;
	/** gold for opening a new big level */
	public static int rewardBoss = 1000;
	/** gold price of the second, third and fourth role */
	public static int[] ROLE_PRICE = {20000, 50000, 90000};
	/** per listed gun: {0 gold or 1 gems, price, level index big*6+small whose clear unlocks it} */
	public static int[][] GUN_BUY_DATA = {
			{0, 0, 0}, {0, 2000, 0}, {0, 5000, 2}, {0, 8000, 4}, {1, 20, 3},
			{0, 12000, 7}, {0, 16000, 10}, {0, 20000, 13}, {1, 40, 16}, {0, 28000, 19},
			{0, 34000, 23}, {0, 40000, 27}, {1, 60, 31}, {0, 52000, 35}, {0, 60000, 40},
			{1, 80, 45}, {0, 75000, 50}, {0, 90000, 56}, {1, 120, 62}};
	/** gold to raise a skill from each level to the next */
	public static int[] upSkillMoney = {1000, 2000, 3000, 4500, 6000, 8000, 10000, 13000, 16000, 20000};
	/** gold for each +10 step of a role's gun ability */
	public static int[] upRoleAbility = {1000, 2000, 3000, 4000, 5000, 6500, 8000, 10000, 12000};

	// ---- guns ----
	/**
	 * Per gun id: {0 speed, 1 damage, 2 range, 3 frames between shots, 4 bullets a volley,
	 * 5 swing step, 6 type (0 single, 1 spread, 2 laser, 3 rocket), 7 swing period, 8 flame
	 * radius, 9 blast radius, 10 bullet radius, 11 gold a volley}. Gun 18 is the boss guide's,
	 * gun 19 the super weapon of skill 1.
	 */
	public static int[][] GUN_DATA = {
			{20, 10, 520, 4, 1, 0, 0, 0, 80, 0, 80, 0},
			{24, 12, 520, 3, 3, 1, 0, 5, 80, 0, 80, 1},
			{18, 14, 360, 8, 1, 0, 1, 0, 80, 0, 80, 3},
			{30, 8, 560, 2, 5, 0, 2, 0, 85, 0, 85, 4},
			{14, 60, 520, 10, 1, 0, 3, 0, 85, 60, 85, 5},
			{24, 10, 500, 2, 5, 1, 0, 4, 80, 0, 80, 2},
			{24, 16, 520, 3, 2, 0, 0, 0, 80, 0, 80, 3},
			{20, 20, 380, 7, 1, 0, 1, 0, 80, 0, 80, 5},
			{32, 12, 580, 2, 5, 0, 2, 0, 85, 0, 85, 6},
			{16, 80, 540, 9, 1, 0, 3, 0, 85, 70, 85, 8},
			{20, 22, 400, 7, 1, 0, 1, 0, 80, 0, 80, 8},
			{26, 18, 540, 1, 10, 2, 0, 5, 80, 0, 80, 6},
			{34, 16, 600, 2, 5, 0, 2, 0, 85, 0, 85, 10},
			{18, 110, 560, 8, 1, 0, 3, 0, 85, 80, 85, 12},
			{22, 30, 420, 6, 1, 0, 1, 0, 80, 0, 80, 12},
			{28, 24, 560, 1, 10, 2, 0, 5, 80, 0, 80, 10},
			{36, 22, 620, 2, 5, 0, 2, 0, 85, 0, 85, 15},
			{20, 150, 580, 7, 1, 0, 3, 0, 85, 90, 85, 18},
			{28, 40, 560, 2, 2, 0, 0, 0, 80, 0, 80, 20},
			{32, 0, 600, 1, 1, 0, 0, 0, 80, 0, 80, 0}};
	/** per gun: {{shoot, hit, boom image}, {their frame counts}}; 0-19 Bullet, 100+ BulletHit, 200+ BulletBoom */
	public static int[][][] BULLET_DATA = new int[20][][];
	/** per gun: the frame count of its muzzle flame */
	public static int[][] FIRE_FRAME_DATA = new int[20][];

	static {
		// Static blocks run in textual order, so GUN_DATA is already set here. BULLET_DATA and
		// FIRE_FRAME_DATA hold 20 entries, so a twenty-first GUN_DATA row would throw here.
		for (int gun = 0; gun < GUN_DATA.length; gun++) {
			int type = GUN_DATA[gun][6];
			// Lasers hit with image 101 and rockets blow up with 201 over 6 frames; all other
			// types use 100 and 200 with 4 frames. For example, gun 4 (type 3) gets {{4, 100,
			// 201}, {1, 2, 6}}.
			BULLET_DATA[gun] = new int[][] {{gun, type == 2 ? 101 : 100, type == 3 ? 201 : 200}, {1, 2, type == 3 ? 6 : 4}};
			// Every gun's muzzle flame has 3 frames.
			FIRE_FRAME_DATA[gun] = new int[] {3};
		}
	}

	// ---- roles and skills ----
	/** per role: 3 active skills (0 bomb, 1 super weapon, 2 shield, 3 bolt, 4 time stop, 5 radar), then 4 passive ones */
	public static int[][] everyRoleSkill = {
			{0, 2, 3, 6, 7, 8, 10},
			{1, 3, 4, 6, 7, 9, 11},
			{2, 4, 5, 6, 7, 8, 11},
			{3, 5, 0, 6, 7, 9, 10}};
	/** cooldown in ms of the active skills */
	public static int[] SKILL_CD = {20000, 30000, 25000, 20000, 30000, 25000};
	/**
	 * One text per skill id, 0 to 11; the first six are the active skills.
	 */
	public static String[] skillStr = {
			"Bombs rain on the whole field",
			"A super weapon for 6 seconds",
			"A shield takes the hits",
			"Lightning strikes all around",
			"Time stops for every enemy",
			"Radar shows hidden enemies",
			"More damage from every gun",
			"More health",
			"A chance of double damage",
			"A chance of fourfold damage",
			"Faster bullets",
			"Faster fire"};

	// ---- enemies ----
	/**
	 * Per enemy type: {0 speed, 1 health, 2 attack, 3 defence, 4 ms between attacks, 5 hit
	 * width, 6 hit height, 7 gold, 8 frames per animation step, 9 foot offset, 10 death scale %}.
	 * Types 0 and 15 hide, 1 and 16 explode.
	 */
	public static int[][] ENEMY_DATA = {
			{2, 40, 4, 0, 1200, 40, 60, 10, 3, 0, 100},
			{3, 30, 8, 0, 1000, 40, 60, 12, 3, 0, 120},
			{2, 50, 5, 0, 1200, 40, 60, 10, 3, 0, 100},
			{3, 40, 4, 0, 1000, 36, 56, 12, 2, 0, 100},
			{1, 120, 10, 2, 1500, 48, 70, 20, 4, 0, 120},
			{2, 70, 6, 1, 1200, 40, 60, 14, 3, 0, 100},
			{3, 60, 6, 1, 1000, 36, 56, 15, 2, 0, 100},
			{1, 180, 12, 3, 1500, 48, 70, 25, 4, 0, 120},
			{2, 90, 8, 1, 1200, 40, 60, 18, 3, 0, 100},
			{3, 80, 8, 1, 1000, 36, 56, 18, 2, 0, 100},
			{1, 240, 15, 4, 1500, 48, 70, 30, 4, 0, 120},
			{2, 120, 10, 2, 1200, 40, 60, 22, 3, 0, 100},
			{3, 100, 10, 2, 1000, 36, 56, 22, 2, 0, 100},
			{1, 320, 18, 5, 1500, 48, 70, 36, 4, 0, 120},
			{2, 150, 12, 3, 1200, 40, 60, 26, 3, 0, 100},
			{2, 160, 10, 3, 1200, 40, 60, 28, 3, 0, 100},
			{3, 120, 16, 2, 1000, 40, 60, 30, 3, 0, 120}};
	/** per type: {{the sheets of walk left, walk down, attack left, attack down}, {their frame counts}} */
	public static int[][][] ENEMY_RES_DATA = new int[17][][];
	/** per type: the number N of its MainGame/Enemy/Enemy{N}*.png sheets */
	public static int[] ENEMY_RES_INDEX = new int[17];

	static {
		// All 17 types share one layout of four 4-frame sheets, and type N uses the Enemy{N}
		// sheets.
		for (int type = 0; type < 17; type++) {
			ENEMY_RES_DATA[type] = new int[][] {{0, 100, 200, 300}, {4, 4, 4, 4}};
			ENEMY_RES_INDEX[type] = type;
		}
	}

	/** frame counts of MainGame/Enemy/Die{k}.png; the last is the exploding types' */
	public static int[] ENEMY_DIE_FRAME = {6, 6, 6, 8};

	// ---- levels ----
	/**
	 * Per level (big*6+small) and wave: {0 ms, 1 and 2 least and most ms between spawns, 3 to 6
	 * percent red, green, blue and yellow enemies, 7 percent of spawns rising from the floor,
	 * then eight pairs of enemy type and percent}.
	 */
	public static int[][][] allLevelEnemyData = new int[72][][];
	/** per level: the {row, column} of each enemy door */
	public static int[][][] allEnemyBirthPosData = new int[72][][];

	static {
		// Each door is {row, column}, and all of them are in row 1.
		int[][] doors = {{1, 4}, {1, 15}, {1, 9}, {1, 12}};
		for (int level = 0; level < 72; level++) {
			// big runs 0 to 11 and small 0 to 5; each big level's small level 5 gets 2 waves, the
			// others 3.
			int big = level / 6, small = level % 6;
			allLevelEnemyData[level] = new int[small == 5 ? 2 : 3][];
			for (int wave = 0; wave < allLevelEnemyData[level].length; wave++) {
				// Types wrap with % 17 to stay inside ENEMY_DATA. For example, level 7 (big 1,
				// small 1), wave 0 is {20000, 2400, 3800, 1, 5, 1, 0, 10}, then type 2 at 50%,
				// type 3 at 30%, type 5 at 20% and five empty pairs.
				allLevelEnemyData[level][wave] = new int[] {20000 + 5000 * wave, 2500 - 100 * small, 4000 - 200 * small,
						big, 5, big, big / 2, big == 0 ? 0 : 10,
						2 * big % 17, 50, (2 * big + 1) % 17, 30, (2 * big + 2 + small % 2) % 17, 20,
						0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
			}
			// Big levels 0-3 get two doors, 4-7 three and 8-11 four. copyOf shares the door rows,
			// so changing one level's door changes it in every level.
			allEnemyBirthPosData[level] = Arrays.copyOf(doors, 2 + big / 4);
		}
	}

	/** per big level: how much the enemies' health and gold are multiplied */
	public static float[] generalAddHpRatio = {1.0f, 1.2f, 1.4f, 1.6f, 1.8f, 2.0f, 2.2f, 2.4f, 2.6f, 2.8f, 3.0f, 3.2f};
	/**
	 * Exactly twice the normal multiplier at each big level.
	 */
	public static float[] hellAddHpRatio = {2.0f, 2.4f, 2.8f, 3.2f, 3.6f, 4.0f, 4.4f, 4.8f, 5.2f, 5.6f, 6.0f, 6.4f};
	public static float[] generalRewardRatio = {1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f, 2.1f};
	/**
	 * 1.5 times the normal reward at each big level.
	 */
	public static float[] hellRewardRatio = {1.5f, 1.65f, 1.8f, 1.95f, 2.1f, 2.25f, 2.4f, 2.55f, 2.7f, 2.85f, 3.0f, 3.15f};
	/** per big level: {frames between the boss's shots, frames between its skill volleys} */
	public static int[][] bossAtkTime = {{40, 200}, {38, 190}, {36, 180}, {34, 170}, {32, 160}, {30, 150},
			{28, 140}, {26, 130}, {24, 120}, {22, 110}, {20, 100}, {18, 90}};
	/**
	 * 10 frames fewer between shots and 40 fewer between volleys than bossAtkTime at the same big
	 * level.
	 */
	public static int[][] bossAtkTime2 = {{30, 160}, {28, 150}, {26, 140}, {24, 130}, {22, 120}, {20, 110},
			{18, 100}, {16, 90}, {14, 80}, {12, 70}, {10, 60}, {8, 50}};
	public static int[] bossHp = {3000, 4500, 6000, 7500, 9000, 10500, 12000, 13500, 15000, 16500, 18000, 19500};
	/**
	 * Twice bossHp at each big level.
	 */
	public static int[] bossHp2 = {6000, 9000, 12000, 15000, 18000, 21000, 24000, 27000, 30000, 33000, 36000, 39000};
	/** the map cells {row, column} the role stands on */
	public static int[][] roleHitData = {{10, 9}, {10, 10}, {11, 9}, {11, 10}};

	public static int getGold() {
		return gold;
	}

	public static int getGem() {
		return gem;
	}

	/**
	 * What a skill gives at a level: the bomb, super weapon and bolt damage, the shield's health,
	 * the time stop and radar seconds, and the passive skills' percent or health.
	 */
	public static int getSkillData(int skillId, int level) {
		switch (skillId) {
			case 0:
				return 100 + 50 * level;
			case 1:
				return 30 + 10 * level;
			case 2:
				return 100 + 50 * level;
			case 3:
				return 60 + 30 * level;
			// Integer division drops the fraction, so time stop gains a second every second level:
			// level 1 is 3, level 2 is 3, level 3 is 4. Level 0 still gives 2.
			case 4:
				return (3000 + (level - 1) * 500) / 1000;
			// Radar: level 0 gives 1, level 1 gives 2, then one more second per level.
			case 5:
				return (2000 + (level - 1) * 1000) / 1000;
			case 7:
				return 10 * level;
			case 9:
				return level;
			// Skills 6, 8, 10 and 11, and any id not listed, give 3 per level.
			default:
				return 3 * level;
		}
	}

	/** The active skills of the role in battle. */
	public static int[] getCurRoleSkillIndex() {
		// A copy, so callers cannot change everyRoleSkill; only the first three entries, the
		// active skills, are kept.
		return Arrays.copyOf(everyRoleSkill[curRoleIndex], 3);
	}

	/** Puts a gun in a slot; the gun that was there goes back to owned and the new one is equipped. */
	public static void setCurRoleGun(int slot, int gunId) {
		// An empty slot (-1) releases no gun. If the same gun is set again, it stays equipped,
		// because the 2 is written after the 1.
		if (CUR_ROLE_GUNS[slot] != -1) {
			curGunState[CUR_ROLE_GUNS[slot]] = 1;
		}
		CUR_ROLE_GUNS[slot] = gunId;
		if (gunId != -1) {
			curGunState[gunId] = 2;
		}
	}

	/** Puts a gun in a slot and leaves the guns' states as they are. */
	public static void setCurRoleGun2(int slot, int gunId) {
		// Afterwards curGunState may disagree with the slots: the old gun keeps 2 and the new one
		// keeps its state.
		CUR_ROLE_GUNS[slot] = gunId;
	}

	/** Writes the whole progress. */
	public static void saveData() {
		// All keys go through one editor, so a single commit writes them together.
		SharedPreferences.Editor editor = MainActivity.getArchiveXML("DATA_SAVE", 0).edit();
		// readData reads nothing unless this flag is set.
		editor.putBoolean("saved", true);
		editor.putInt("gold", gold);
		editor.putInt("gem", gem);
		editor.putInt("casinoNum", casinoNum);
		editor.putBoolean("isActivate", isActivate);
		editor.putInt("curRoleIndex", curRoleIndex);
		editor.putInt("curBigLevel", curBigLevel);
		editor.putInt("curSmallLevel", curSmallLevel);
		editor.putInt("curDifficulty", curDifficulty);
		editor.putBoolean("audio", DeviceConfig.AUDIO);
		for (int i = 0; i < curGunState.length; i++) {
			editor.putInt("curGunState" + i, curGunState[i]);
		}
		for (int i = 0; i < CUR_ROLE_GUNS.length; i++) {
			editor.putInt("CUR_ROLE_GUNS" + i, CUR_ROLE_GUNS[i]);
		}
		for (int i = 0; i < headState.length; i++) {
			editor.putInt("headState" + i, headState[i]);
		}
		for (int i = 0; i < skillLevel.length; i++) {
			editor.putInt("skillLevel" + i, skillLevel[i]);
		}
		// Key example: normal big level 2, small level 5 is "general2_5".
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 6; j++) {
				editor.putInt("general" + i + "_" + j, generalLevelScoreData[i][j]);
				editor.putInt("hell" + i + "_" + j, hellLevelScoreData[i][j]);
			}
		}
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				editor.putInt("curRoleGunAbility" + i + "_" + j, curRoleGunAbility[i][j]);
			}
		}
		// commit writes before it returns, so the save is stored once this call ends.
		editor.commit();
	}

	/** Reads the saved progress back; before the first save the new game's values stay. */
	public static void readData() {
		SharedPreferences save = MainActivity.getArchiveXML("DATA_SAVE", 0);
		// Before the first save nothing is read, so the static defaults remain.
		if (!save.getBoolean("saved", false)) {
			return;
		}
		// A missing key falls back to the value already in memory.
		gold = save.getInt("gold", gold);
		gem = save.getInt("gem", gem);
		casinoNum = save.getInt("casinoNum", casinoNum);
		isActivate = save.getBoolean("isActivate", isActivate);
		curRoleIndex = save.getInt("curRoleIndex", curRoleIndex);
		curBigLevel = save.getInt("curBigLevel", curBigLevel);
		curSmallLevel = save.getInt("curSmallLevel", curSmallLevel);
		curDifficulty = save.getInt("curDifficulty", curDifficulty);
		DeviceConfig.AUDIO = save.getBoolean("audio", DeviceConfig.AUDIO);
		// The current array sizes bound every loop, so a saved index beyond them is never read.
		for (int i = 0; i < curGunState.length; i++) {
			curGunState[i] = save.getInt("curGunState" + i, curGunState[i]);
		}
		for (int i = 0; i < CUR_ROLE_GUNS.length; i++) {
			CUR_ROLE_GUNS[i] = save.getInt("CUR_ROLE_GUNS" + i, CUR_ROLE_GUNS[i]);
		}
		for (int i = 0; i < headState.length; i++) {
			headState[i] = save.getInt("headState" + i, headState[i]);
		}
		for (int i = 0; i < skillLevel.length; i++) {
			skillLevel[i] = save.getInt("skillLevel" + i, skillLevel[i]);
		}
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 6; j++) {
				generalLevelScoreData[i][j] = save.getInt("general" + i + "_" + j, generalLevelScoreData[i][j]);
				hellLevelScoreData[i][j] = save.getInt("hell" + i + "_" + j, hellLevelScoreData[i][j]);
			}
		}
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				curRoleGunAbility[i][j] = save.getInt("curRoleGunAbility" + i + "_" + j, curRoleGunAbility[i][j]);
			}
		}
	}
}
