/*
 * Runs the game's logic on its own fixed-rate thread and draws the game scene from the same static
 * state. The subsystems (control, ground, UI, role, boss, skill) and the enemy and bullet pools
 * live in static fields. initAll builds them and then starts the thread. Each frame, logic() first
 * handles guide steps, any of which can end the frame; unless paused, it then advances the
 * subsystems, bullets and enemies. destroyAll only clears the run flag, and the thread tears
 * everything down itself in destroy. Pooled objects pass between the standby, logic and recover
 * vectors through moveElement.
 */
package com.obvitix.darkfire.game;

import com.obvetor.framework.GraphicsGL;
import com.obvitix.darkfire.anu.AnuResManager;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.screen.MainGame;

import java.util.Vector;

/**
 * 游戏逻辑处理
 */
public class GameLogic extends StandardElement implements Runnable {
    /**
     * The single instance; initAll always starts the logic thread on this object, so run executes
     * here whichever instance initAll was called on.
     */
    private static final GameLogic GAME_LOGIC = new GameLogic();

    /**
     * Cleared at the end of initAll once the thread has started; nothing here sets it back to
     * true.
     */
    public boolean m_bIsLoading = true;    // 是否处于加载游戏相关的数据

    private Thread m_thread;                // 线程

    /**
     * Volatile because initAll and destroyAll write it from the caller's thread while the loop in
     * run reads it.
     */
    private volatile boolean m_bIsRun = false;    // 逻辑线程是否可以运行
    /**
     * Written through setPause from other threads and read once per frame in logic.
     */
    private volatile boolean m_bIsPause = false;    // 游戏是否暂停

    private int m_nFPS = 20;                // 每秒的帧数
    /**
     * Computed once at construction with integer division, 1000 / 20 = 50 ms; changing m_nFPS
     * afterwards does not update it.
     */
    private int m_nIntervalFPS = 1000 / m_nFPS;    // 每两帧的时间间隔

    private static GameControl GAME_CONTROL;        // 游戏控制
    private static GameGround GAME_GROUND;        // 地面管理
    private static GameUi GAME_UI;            // 游戏UI界面
    private static GameRole GAME_ROLE;            // 角色控制
    private static GameBoss GAME_BOSS;            // BOSS控制
    private static GameSkill GAME_SKILL;        // 技能控制

    /**
     * A raw array of vectors, since Java cannot create generic arrays; it is created in initAll
     * and nulled in destroy.
     */
    private static Vector<GameEnemy>[] GAME_ENEMY;            // GameEnemy
    // 容器
    // GAME_ENEMY[0]: 待命容器
    // GAME_ENEMY[1]: 逻辑容器, 即游戏过程中的容器
    // GAME_ENEMY[2]: 回收容器
    public static final int VECTOR_ENEMY_CNT = 3;
    public static final int VECTOR_ENEMY_STANDBY = 0;
    public static final int VECTOR_ENEMY_LOGIC = 1;
    public static final int VECTOR_ENEMY_RECOVER = 2;

    private static Vector<GameBullet>[] GAME_BULLET;            // GameBullet
    // 容器
    // GAME_BULLET[0]: 待命容器
    // GAME_BULLET[1]: 逻辑容器, 即游戏过程中的容器
    // GAME_BULLET[2]: 回收容器
    public static final int VECTOR_BULLET_CNT = 3;
    public static final int VECTOR_BULLET_STANDBY = 0;
    public static final int VECTOR_BULLET_LOGIC = 1;
    public static final int VECTOR_BULLET_RECOVER = 2;

    // 暂停时间具体控制
    public long startPauseTime;
    public long endPuseTime;

    /**
     * Each pass runs one frame and then sleeps for what is left of the interval: if logic takes 12
     * ms of a 50 ms interval, it sleeps 38 ms. A frame longer than the interval gets no sleep, and
     * the next one starts at once with no catch-up.
     */
    public void run() {
        try {
            while (m_bIsRun) {
                long startTime = System.currentTimeMillis();

                logic();

                long sleepTime = m_nIntervalFPS + startTime - System.currentTimeMillis();
                if (sleepTime > 0)
                    Thread.sleep(sleepTime);
            }

            // Teardown runs here on the logic thread after the last frame has finished, not inside
            // destroyAll.
            destroy();
        } catch (Exception e) {
            // An exception from logic or sleep ends the loop, and destroy is then not reached.
            e.printStackTrace();
        }
    }

    public void loadRes() {
    }


    public void releaseRes() {
    }


    public void initAll() {
        // A logic thread stopped by destroyAll finishes its frame and its cleanup first, so it
        // never sees the run flag set again nor tears down what is built here.
        if (m_thread != null) {
            try {
                m_thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Every subsystem must exist before the thread starts, because logic and the static
        // getters use them without null checks.
        GAME_CONTROL = new GameControl();
        GAME_CONTROL.initAll();

        GAME_GROUND = new GameGround();
        GAME_GROUND.initAll();

        GAME_UI = new GameUi();
        GAME_UI.initAll();

        GAME_ROLE = new GameRole();
        GAME_ROLE.initAll();

        GAME_BOSS = new GameBoss();
        GAME_BOSS.initAll();

        GAME_SKILL = new GameSkill();
        GAME_SKILL.initAll();

        GAME_ENEMY = new Vector[VECTOR_ENEMY_CNT];
        for (int i = 0; i < VECTOR_ENEMY_CNT; ++i)
            GAME_ENEMY[i] = new Vector<GameEnemy>();

        GAME_BULLET = new Vector[VECTOR_BULLET_CNT];
        for (int i = 0; i < VECTOR_BULLET_CNT; ++i)
            GAME_BULLET[i] = new Vector<GameBullet>();

        // The flag is set before start so that the new thread's loop does not exit at once.
        m_bIsRun = true;
        m_thread = new Thread(GAME_LOGIC);
        m_thread.start();

        m_bIsLoading = false;
    }


    /**
     * Returns without waiting; the actual cleanup happens in destroy on the logic thread, after
     * its current frame.
     */
    public void destroyAll() {
        m_bIsPause = false;
        m_bIsRun = false;
    }


    public void resetAll() {
        GAME_CONTROL.resetAll();
        GAME_GROUND.resetAll();
        GAME_UI.resetAll();
        GAME_ROLE.resetAll();
        GAME_BOSS.resetAll();
        GAME_SKILL.resetAll();
        GAME_BOSS.resetAll();

        MainGame.getInstance().setState(MainGame.STATE_GENERAL);

        // Walks each vector from the end so that removing by index never shifts an element not yet
        // visited. The standby vector is emptied too, so the next get call creates fresh objects.
        int i, j;
        for (i = 0; i < VECTOR_ENEMY_CNT; ++i) {
            for (j = GAME_ENEMY[i].size() - 1; j > -1; --j) {
                ((GameEnemy) GAME_ENEMY[i].get(j)).destroyAll();
                GAME_ENEMY[i].remove(j);
            }
        }

        for (i = 0; i < VECTOR_BULLET_CNT; ++i) {
            for (j = GAME_BULLET[i].size() - 1; j > -1; --j) {
                ((GameBullet) GAME_BULLET[i].get(j)).destroyAll();
                GAME_BULLET[i].remove(j);
            }
        }
        m_bIsPause = false;
        System.gc();
    }

    /**
     * Draws from back to front, with each layer covering earlier ones: ground back, enemies, boss,
     * ground middle, lower UI, role, bullets, upper UI, skill, ground front.
     */
    public void paint(GraphicsGL gl) {
        // 以下画顺序不能乱
        GAME_GROUND.paintGroundBack(gl);

        drawEnemy(gl);

        GAME_BOSS.paint(gl);
        GAME_GROUND.paintGroundMiddle(gl);

        GAME_UI.paintDown(gl);

        //游戏角色绘制
        GAME_ROLE.paint(gl);

        // Draws from a snapshot so that the logic thread can move bullets during painting. If the
        // vector shrank between size() and toArray, toArray null-marks the slot after the last
        // element, which the null check skips.
        GameBullet[] bBullet = new GameBullet[GAME_BULLET[VECTOR_BULLET_LOGIC].size()];
        bBullet = GAME_BULLET[VECTOR_BULLET_LOGIC].toArray(bBullet);
        int i;
        for (i = 0; i < bBullet.length; ++i) {
            if (bBullet[i] != null)
                bBullet[i].paint(gl);
        }
        GAME_UI.paintUp(gl);

        GAME_SKILL.paint(gl);

        GAME_GROUND.paintGroundFront(gl);

    }

    /**
     * 逻辑处理
     */
    private void logic() {
        // 引导逻辑

        GameGuide ggd = GameGuide.getGameGuide();
        // Each guide branch returns, so while a guide step is pending, nothing below runs,
        // including the pause check. Any touch completes the first plot step, and resetKey clears
        // that touch so it does not reach the game.
        if (ggd.guideState[GameGuide.GUIDE_GAME_PLOT_0] == GameGuide.STATE_GUIDE_NOT_YET && ggd.getStep() == GameGuide.GUIDE_GAME_PLOT_0) {
            if (Util.rx != -1 && Util.ry != -1) {
                ggd.setState(GameGuide.GUIDE_GAME_PLOT_0, GameGuide.STATE_GUIDE_COMPLETE);
                Util.resetKey();
            }
            return;
        }

        // isPlot gives a guide index for the current big and small level, or -1; it is called
        // again to get the index that is marked with state 1.
        if (ggd.isPlot(GAME_LOGIC.getGameControl().getBigLevel(), GAME_LOGIC.getGameControl().getSmallLevel()) != -1) {
            if (Util.rx != -1 && Util.ry != -1) {
                ggd.setState(ggd.isPlot(GAME_LOGIC.getGameControl().getBigLevel(), GAME_LOGIC.getGameControl().getSmallLevel()), 1);
                Util.resetKey();
            }
            return;
        }

        // 技能的引导
        if (ggd.guideState[GameGuide.GUIDE_GAME_ATK] == GameGuide.STATE_GUIDE_NOT_YET && ggd.getStep() == GameGuide.GUIDE_GAME_ATK) {
            // Attack-guide input completes the step, but unlike the other steps this one does not
            // clear the input.
            if (Util.px != -1 || Util.dx != -1)
                ggd.setState(GameGuide.GUIDE_GAME_ATK, GameGuide.STATE_GUIDE_COMPLETE);
            return;
        }

        // 切枪时线性引导
        if (ggd.isGuideChooseGun() && ggd.curStage == GameGuide.STAGE_0) {
            GameUi ui = GAME_LOGIC.getGameUi();
            // The tap must land in a square of side centreW centred on (centreX, centreY). For
            // example, centre 400,240 and width 80 give the box from 360,200 with size 80.
            if (Util.isPointCollision(Util.rx, Util.ry, ui.centreX - ui.centreW / 2, ui.centreY - ui.centreW / 2, ui.centreW, ui.centreW)) {
                Util.resetKey();
                ui.setChangeGunState(GameUi.STATE_CHANG_GUN_POP);
                ggd.curStage = GameGuide.STAGE_1;
            }
            return;
        } else if (ggd.isGuideChooseGun() && ggd.curStage == GameGuide.STAGE_1 && GAME_LOGIC.getGameUi().curChangeGunState == GameUi.STATE_CHANG_GUN_OPEN) {
            GAME_LOGIC.getGameUi().logicGuideChooseGun();
            return;
        }

        if (m_bIsPause)
            return;

        // Control logic runs only once MainGame.count exceeds 40; the other subsystems advance
        // before that.
        if (MainGame.count > 40) {
            // 游戏控制逻辑
            GAME_CONTROL.logic();
        }

        // 背景相关逻辑
        GAME_GROUND.logic();

        // UI的逻辑处理
        GAME_UI.logic();

        // 主角逻辑处理
        GAME_ROLE.logic();


        // BOSS逻辑
        GAME_BOSS.logic();

        // 技能逻辑
        GAME_SKILL.logic();

        // 玩家子弹逻辑
        Vector vector = GAME_BULLET[VECTOR_BULLET_LOGIC];
        // Iterates backwards, so an element that removes itself from this vector during its logic
        // shifts only indices already visited.
        int i = vector.size() - 1;
        for (; i > -1; --i) {
            ((GameBullet) vector.get(i)).logic();
        }

        vector = GAME_ENEMY[VECTOR_ENEMY_LOGIC];
        for (i = vector.size() - 1; i > -1; --i) {
            ((GameEnemy) vector.get(i)).logic();
        }

    }

    /**
     * Disposes each subsystem and nulls its reference, so the static getters return null until the
     * next initAll. It then empties and drops the pools and releases unused resources.
     */
    private void destroy() {
        System.out.println("清理GameLogic");
        GAME_CONTROL.destroyAll();
        GAME_CONTROL = null;
        GAME_GROUND.destroyAll();
        GAME_GROUND = null;
        GAME_UI.destroyAll();
        GAME_UI = null;
        GAME_ROLE.destroyAll();
        GAME_ROLE = null;
        GAME_BOSS.destroyAll();
        GAME_BOSS = null;
        GAME_SKILL.destroyAll();
        GAME_SKILL = null;

        int i, j;
        for (i = 0; i < VECTOR_ENEMY_CNT; ++i) {
            for (j = GAME_ENEMY[i].size() - 1; j > -1; --j) {
                ((GameEnemy) GAME_ENEMY[i].get(j)).destroyAll();
                GAME_ENEMY[i].remove(j);
            }
            GAME_ENEMY[i] = null;
        }

        for (i = 0; i < VECTOR_BULLET_CNT; ++i) {
            for (j = GAME_BULLET[i].size() - 1; j > -1; --j) {
                ((GameBullet) GAME_BULLET[i].get(j)).destroyAll();
                GAME_BULLET[i].remove(j);
            }
            GAME_BULLET[i] = null;
        }

        GAME_ENEMY = null;
        GAME_BULLET = null;
        AnuResManager.releaseUnused();
        System.gc();
    }

    public void setPause(boolean bIsPause) {
        m_bIsPause = bIsPause;
    }

    public boolean isPause() {
        return m_bIsPause;
    }

    public static GameLogic getInstance() {
        return GAME_LOGIC;
    }

    public static GameControl getGameControl() {
        return GAME_CONTROL;
    }

    public static GameGround getGameGround() {
        return GAME_GROUND;
    }

    public static GameUi getGameUi() {
        return GAME_UI;
    }

    public static GameRole getGameRole() {
        return GAME_ROLE;
    }

    public static GameBoss getGameBoss() {
        return GAME_BOSS;
    }

    public static GameSkill getGameSkill() {
        return GAME_SKILL;
    }

    /**
     * kinds must be one of the VECTOR_ENEMY_* indexes; the live vector is returned, not a copy.
     */
    public static Vector<GameEnemy> getListEnemy(int kinds) {
        return GAME_ENEMY[kinds];
    }

    public static Vector<GameBullet> getListBullet(int kinds) {
        return GAME_BULLET[kinds];
    }

    /**
     * The loop retries the removal from "from" until it succeeds, then retries the add to "to". The
     * element ends up in exactly one of the two vectors.
     */
    public static void moveElement(int from, int to, GameEnemy enemy) {
        // The enemy must be in "from"; otherwise remove keeps returning false and the loop never
        // ends. Vector.add always returns true, so the add step finishes on its first try.
        boolean b = false;

        while (true) {
            if (b == false)
                b = GAME_ENEMY[from].remove(enemy);
            else {
                if (GAME_ENEMY[to].add(enemy))
                    break;
            }
        }
    }

    /**
     * Same as the enemy version: the bullet must be in "from", and the add completes at once.
     */
    public static void moveElement(int from, int to, GameBullet bullet) {
        boolean b = false;
        while (true) {
            if (b == false)
                b = GAME_BULLET[from].remove(bullet);
            else if (GAME_BULLET[to].add(bullet)) {
                break;
            }
        }
    }

    /** 获得一个Enemy, 需要重置 */
    public static GameEnemy getGameEnemy(int x, int y) {
        // Grows the pool when standby is empty. It returns the first standby enemy but leaves it
        // in standby, so the caller has to move it out with moveElement or the next call hands
        // back the same object.
        if (GAME_ENEMY[VECTOR_ENEMY_STANDBY].size() < 1)
            GAME_ENEMY[VECTOR_ENEMY_STANDBY].add(new GameEnemy());

        GameEnemy ge = GAME_ENEMY[VECTOR_ENEMY_STANDBY].get(0);
        ge.setLand(false);
        ge.setBirthPos(x, y);
        ge.resetAll();
        return ge;
    }

    /** 获得一个Enemy, 需要重置 */
    public static GameEnemy getLandEnemy(int x, int y) {
        // Like getGameEnemy, but it marks the enemy as land-based and sets its land position
        // before the reset.
        if (GAME_ENEMY[VECTOR_ENEMY_STANDBY].size() < 1)
            GAME_ENEMY[VECTOR_ENEMY_STANDBY].add(new GameEnemy());

        GameEnemy ge = GAME_ENEMY[VECTOR_ENEMY_STANDBY].get(0);
        ge.setLand(true);
        ge.setLandPos(x, y);
        ge.resetAll();
        return ge;
    }

    /** 获得一个Enemy, 不需要重置 */
    public static GameEnemy getGameEnemy(int x) {
        // x is ignored, and nothing is created; on an empty standby vector, Vector.get(0) throws
        // ArrayIndexOutOfBoundsException.
        return GAME_ENEMY[VECTOR_ENEMY_STANDBY].get(0);
    }

    /** 获得一个GameBullet, 需要重置 */
    public static GameBullet getGameBullet() {
        // Like getGameEnemy: it creates a bullet only when standby is empty, and the bullet stays
        // in standby until it is moved.
        if (GAME_BULLET[VECTOR_BULLET_STANDBY].size() < 1)
            GAME_BULLET[VECTOR_BULLET_STANDBY].add(new GameBullet());

        GameBullet gb = GAME_BULLET[VECTOR_BULLET_STANDBY].get(0);
        gb.resetAll();
        return gb;
    }

    public static int getFPS() {
        return GAME_LOGIC.m_nFPS;
    }

    /**
     * 绘制地图上的怪物
     */

    private void drawEnemy(GraphicsGL gl) {
        // Sorts indexes by bottom y so that enemies lower on screen draw over higher ones. With
        // bottoms 300, 120 and 200, the swaps give the order [1,2,0], drawing 120, 200, 300.
        GameEnemy[] be = new GameEnemy[GAME_ENEMY[VECTOR_ENEMY_LOGIC].size()];
        be = GAME_ENEMY[VECTOR_ENEMY_LOGIC].toArray(be);
        //得到队列的长度
        int len = be.length;
        int[] number = new int[len];//定义一个长度为len的数组
        int j;
        for (j = 0; j < len; j++) {
            number[j] = j;
        }

        int i;
        /**
         * 按怪物底部的y值从小到大排序索引，使靠上的怪物先画
         */
        for (i = 0; i < len - 1; i++) {
            if (number[i] <= be.length - 1) {
                // Null slots come from toArray when the vector shrank during the copy; they are
                // skipped here and when drawing.
                if (be[number[i]] == null) {
                    //如果发现有空值存在，在不再循环前面的动作，就直接进行下一个循环
                    continue;    //直接进行下一个循环
                } else {
                    for (j = i + 1; j < len; j++) {
                        if (number[j] <= be.length - 1) {
                            if (be[number[j]] == null) {
                                continue;    //直接进行下一个循环
                            } else {
                                //比较两个数组中的y值，如果当前值比前一个值小了，则交换它们的索引值
                                int dj, di;
                                dj = be[number[i]].getBottomY();
                                di = be[number[j]].getBottomY();
                                if (di < dj) {
                                    int temp;
                                    temp = number[i];
                                    number[i] = number[j];
                                    number[j] = temp;
                                }
                            }
                        }
                    }
                }
            }
        }
        //根据排序的结果，重新绘制当前的敌人
        for (i = 0; i < len; i++) {
            if (number[i] <= be.length - 1) {
                if (be[number[i]] == null) {
                    continue;    //直接进行下一个循环
                } else {
                    be[number[i]].paint(gl);
                }
            }
        }
    }

}
