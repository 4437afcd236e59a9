/*
 * Drives enemy waves for the current level. Each call to logic advances the per-wave frame
 * counters and releases batches of enemies from the standby list into the active logic list at
 * random intervals. It moves to the next wave once the wave's time is up and no active enemy
 * remains. Per-wave settings are read from Data.allLevelEnemyData, indexed by the level computed
 * in initAll or resetAll, so one of those must run first. After the last wave is cleared it shows
 * the win screen and pauses GameLogic.
 */
package com.obvitix.darkfire.game;

import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.map.GameMap;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.tools.MathTools;

/**
 * 游戏控制
 * 
 */
public class GameControl extends StandardElement implements Runnable {

	// 是否可以运行
	private boolean m_bRun;
	// 下一频敌人刷新
	private boolean m_bRefreshEnemy;
	// 敌人刷新时间
	private long m_lRefresh;
	/**
	 * Frames elapsed in the current wave; reset to 0 when the wave advances, and compared with
	 * maxFrames to end the wave.
	 */
	public int curFrames;
	/**
	 * Length of the current wave in frames, recomputed from the wave data on every refreshEnemy
	 * call.
	 */
	public int maxFrames;
	public long curGameTime;
	public long pauseTime;// 暂停时的时间点
	/**
	 * Last value computed by getCurWaveCurTime, returned unchanged while the game is paused.
	 */
	public int curWaveTime;// 暂停时游戏时间
	private int oldWaveTime;
	/**
	 * Frames since the last enemy batch; unlike curFrames, it is not reset when the wave advances.
	 */
	public int curRefreshFrames;
	/**
	 * Row index into both Data.allLevelEnemyData and Data.allEnemyBirthPosData.
	 */
	private int level;
	private int wave;
	private int bigLevel;// 第几章
	private int smallLevel;// 第几关

	public GameControl() {
	}

	@Override
	public void initAll() {
		this.curGameTime = MainActivity.getScrMgr().getAppTimer();
		this.pauseTime = 0;
		this.wave = 0;
		this.curFrames = 0;
		this.curRefreshFrames = 0;
		// Flattens chapter and stage into one index with six stages per chapter; for example, big
		// level 2 and small level 3 give 2 * 6 + 3 = 15.
		this.level = Data.curBigLevel * 6 + Data.curSmallLevel;
		this.bigLevel = Data.curBigLevel;
		this.smallLevel = Data.curSmallLevel;
		// Only initAll publishes the chosen level to the Data.now fields and clears
		// Data.isWuXianWuDi; resetAll leaves those shared fields as they are.
		Data.nowBigLevel = Data.curBigLevel;
		Data.nowSmallLevel = Data.curSmallLevel;
		Data.isWuXianWuDi = false;
	}

	@Override
	public void resetAll() {
		this.curGameTime = MainActivity.getScrMgr().getAppTimer();
		this.pauseTime = 0;
		this.curRefreshFrames = 0;
		this.wave = 0;
		this.curFrames = 0;
		this.level = Data.curBigLevel * 6 + Data.curSmallLevel;
		this.bigLevel = Data.curBigLevel;
		this.smallLevel = Data.curSmallLevel;
	}

	public void setRun(boolean bRun) {
		m_bRun = bRun;
	}

	// 设置下一关是否自动刷新
	public void setRefreshEnemy(boolean bNextWave) {
		m_bRefreshEnemy = bNextWave;
	}

	// 是否可以运行
	public boolean isRun() {
		return m_bRun;
	}

	// 获取当前是第几关
	public int getLevel() {
		return level;
	}

	@Override
	public void loadRes() {
	}

	@Override
	public void releaseRes() {
	}

	@Override
	public void destroyAll() {
	}

	@Override
	public void run() {
	}

	// 逻辑
	public void logic() {
		m_bRefreshEnemy = true;
		// 敌人波数刷新
		if (m_bRefreshEnemy) {
			// refreshEnemy converts each wave's millisecond values to frames with ms * 20 / 1000,
			// truncating the result; a 30000 ms wave lasts 600 frames, and a 1049 ms interval
			// becomes 20.
			refreshEnemy();
		}
	}

	// 刷新敌人
	private void refreshEnemy() {
		// 获取该波时间
		this.maxFrames = Data.allLevelEnemyData[this.level][this.wave][0] * 20
				/ 1000;
		// 如果时间到
		if (this.curFrames >= this.maxFrames) {
			GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).size();
		} else if (!GameLogic.getGameSkill().isTimeStop()) {
			// While the time-stop skill is active, neither counter advances, so the wave clock and
			// the spawn timer both freeze.
			this.curFrames++;// 游戏当前帧，时间触发结束用
			this.curRefreshFrames++;// 分批次刷新小怪，刷新时间用
		}
		// 在该波刷怪最小时间和最大时间之间随机
		int r = Util.getRandom(Data.allLevelEnemyData[this.level][this.wave][1]
				* 20
				/ 1000,
				Data.allLevelEnemyData[this.level][this.wave][2] * 20 / 1000);

		// A wave ends only when its time is up and the active enemy list is empty; otherwise
		// curFrames stays at or above maxFrames and this check repeats on later calls.
		if (this.curFrames >= this.maxFrames) {
			if (GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).size() <= 0) {
				if (this.wave < (getCurLevelMaxWave() - 1)) {
					this.wave++;
					// The warning starts on entering the final wave; with 3 waves, it fires on the
					// step from wave 1 to wave 2.
					if (this.wave >= getCurLevelMaxWave() - 1) {
						GameLogic.getGameUi().setWarnStart();
					}
					this.curFrames = 0;
				} else {
					// 过关
					if (MainGame.blockState != MainGame.STATE_LOSE) {
						// No win is raised here when the player has already lost or when the
						// current small level is 5.
						if (Data.curSmallLevel != 5)// 5--30关最后一关，不需要过关。
						{
							GameLogic.getGameUi().setBattleWin();
							// Pausing GameLogic also makes getCurWaveCurTime return its cached
							// value.
							GameLogic.getInstance().setPause(true);
						}
					}
				}
			}
		} else {
			// r is re-rolled on every call between the wave's minimum and maximum interval
			// (columns 1 and 2, converted to frames), so a batch is released once the counter
			// passes whichever value is drawn that call.
			if (this.curRefreshFrames > r
					&& !GameLogic.getGameSkill().isTimeStop()) {
				this.curRefreshFrames = 0;
				// 循环生成小怪，注意边界
				if (GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC).size() < 100) {
					// 扩波
					int used = Data.allEnemyBirthPosData[this.level].length;
					// Each birth point of the level gets one roll per batch. When the roll is
					// below the column 7 value, it shows effect 2 on a random floor tile instead
					// of spawning. Otherwise, an enemy built from that point's two values moves
					// from the standby list to the active list.
					for (int i = 0; i < used; i++) {
						if (Util.getRandom(0, 99) < Data.allLevelEnemyData[this.level][this.wave][7])
						{
							int row = Util.getRandom(3, 8);
							int col = Util.getRandom(5, 14);
							boolean isFloor = GameMap.isFloor(row, col);// 给出的地图坐标，必须是地板（方块）才生成爆炸效果
							// Redraws tile coordinates within rows 3 to 8 and columns 5 to 14
							// until GameMap reports a floor tile.
							while (!isFloor) {
								row = Util.getRandom(3, 8);
								col = Util.getRandom(5, 14);
								isFloor = GameMap.isFloor(row, col);// 给出的地图坐标，必须是地板（方块）才生成爆炸效果
							}
							GameLogic.getGameGround().addEffect(2,
									GameMap.getX(col), GameMap.getY(row));
						} else {
							GameLogic
									.moveElement(GameLogic.VECTOR_ENEMY_STANDBY, GameLogic.VECTOR_ENEMY_LOGIC, GameLogic
											.getGameEnemy(
													Data.allEnemyBirthPosData[this.level][i][0],
													Data.allEnemyBirthPosData[this.level][i][1]));
						}
					}
				}
			}
		}
	}

	// 随机敌人类型
	public int getRandomEnemyType() {
		// Picks a type by cumulative percentages: columns 9, 11, ... 23 are the weights for the
		// types in columns 8, 10, ... 22. With weights 50 and 30 and the rest 0, an r1 of 0 to 49
		// gives type1, 50 to 79 gives type2, and 80 to 99 falls through.
		int r1 = MathTools.getRandom(0, 99);
		int per1 = Data.allLevelEnemyData[this.level][this.wave][9];
		int per2 = Data.allLevelEnemyData[this.level][this.wave][11];
		int per3 = Data.allLevelEnemyData[this.level][this.wave][13];
		int per4 = Data.allLevelEnemyData[this.level][this.wave][15];
		int per5 = Data.allLevelEnemyData[this.level][this.wave][17];
		int per6 = Data.allLevelEnemyData[this.level][this.wave][19];
		int per7 = Data.allLevelEnemyData[this.level][this.wave][21];
		int per8 = Data.allLevelEnemyData[this.level][this.wave][23];
		int type1 = Data.allLevelEnemyData[this.level][this.wave][8];
		int type2 = Data.allLevelEnemyData[this.level][this.wave][10];
		int type3 = Data.allLevelEnemyData[this.level][this.wave][12];
		int type4 = Data.allLevelEnemyData[this.level][this.wave][14];
		int type5 = Data.allLevelEnemyData[this.level][this.wave][16];
		int type6 = Data.allLevelEnemyData[this.level][this.wave][18];
		int type7 = Data.allLevelEnemyData[this.level][this.wave][20];
		int type8 = Data.allLevelEnemyData[this.level][this.wave][22];
		if (r1 < per1) {
			return type1;
		} else if (r1 < (per1 + per2)) {
			return type2;
		} else if (r1 < (per1 + per2 + per3)) {
			return type3;
		} else if (r1 < (per1 + per2 + per3 + per4)) {
			return type4;
		} else if (r1 < (per1 + per2 + per3 + per4 + per5)) {
			return type5;
		} else if (r1 < (per1 + per2 + per3 + per4 + per5 + per6)) {
			return type6;
		} else if (r1 < (per1 + per2 + per3 + per4 + per5 + per6 + per7)) {
			return type7;
		} else if (r1 < (per1 + per2 + per3 + per4 + per5 + per6 + per7 + per8)) {
			return type8;
		}
		// Any roll not covered by the eight weights, as when they sum to less than 100, falls back
		// to the first type.
		return type1;
	}

	// 获取本关最大波数
	public int getCurLevelMaxWave() {
		// The wave count is the length of this level's row.
		return Data.allLevelEnemyData[this.level].length;
	}

	// 获取本波数
	public int getCurLevelCurWave() {
		return this.wave;
	}

	// 获取本波最大帧
	public int getCurWaveMaxFrames() {
		if (this.level >= Data.allLevelEnemyData.length) {
			System.out.println("level越界");
		} else if (this.wave >= Data.allLevelEnemyData[this.level].length) {
			System.out.println("wave越界");
		}
		// Uses the same millisecond-to-frame conversion as refreshEnemy.
		return Data.allLevelEnemyData[this.level][this.wave][0] * 20 / 1000;
	}

	// 获取本波当前帧
	public int getCurWaveCurFrames() {
		return this.curFrames;
	}

	// 获取本波最大时间
	public int getCurWaveMaxTime() {
		// Raw wave length in milliseconds, before the frame conversion.
		return Data.allLevelEnemyData[this.level][this.wave][0];
	}

	// 获取本波当前时间
	public int getCurWaveCurTime() {
		if (GameLogic.getInstance().isPause()) {
			return this.curWaveTime;
		} else {
			// Elapsed milliseconds since initAll or resetAll set curGameTime, minus pauseTime;
			// both of those calls reset pauseTime to 0.
			this.curWaveTime = (int) (MainActivity.getScrMgr().getAppTimer()
					- this.curGameTime - this.pauseTime);
			return this.curWaveTime;
		}
	}

	public void getPauseTime() {
	}

	/**
	 * Only the stored chapter changes; level, which drives the wave lookups, is recomputed from
	 * Data only by initAll or resetAll.
	 */
	public void setBigLevel(int _bigLevel) {
		bigLevel = _bigLevel;
	}

	public void setSmallLevel(int _smallLevel) {
		smallLevel = _smallLevel;
	}

	public int getBigLevel() {
		return bigLevel;
	}

	public int getSmallLevel() {
		return smallLevel;
	}
}
