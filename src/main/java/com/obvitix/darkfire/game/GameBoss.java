/*
 * Runs a boss enemy that is active only on small level 5 or during the guide's boss step. Each
 * logic tick advances timers for a regular shot, a skill volley and a glow shown before the
 * volley, adds damage marks as HP falls, and moves the boss between three fixed x stops. paint
 * draws the shadow, body, side parts, glow, marks, HP bar and, at low HP, a laser that drains the
 * role's HP; in the dying state it plays six explosions and then declares the battle won. loadRes
 * builds every image and cartoon and ends with initData, which reads boomCt and bossImg, so it
 * must run before resetAll, logic or paint. Bullets are taken from GameLogic's pool and moved from
 * its standby list to its logic list.
 */
package com.obvitix.darkfire.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.map.GameMap;
import com.obvitix.darkfire.pyy.Cartoon;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.tools.CollisionTools;
import com.obvitix.darkfire.tools.DeviceConfig;

/**
 * Follows the StandardElement lifecycle: initAll loads, resetAll restarts a fight with the loaded
 * resources, and destroyAll releases them.
 */
public class GameBoss extends StandardElement {

    /**
     * logic and paint both switch on curState; setState moves between stand and move, and changeHp
     * enters the die state.
     */
    private static final int STATE_STAND = 0;
    private static final int STATE_MOVE = 1;
    private static final int STATE_SKILL = 2;
    private static final int STATE_DIE = 3;
    /**
     * Centre of the boss on screen; drawBoss overwrites curY every frame with midY plus the bob
     * offset, so moves only ever change curX.
     */
    private int curX;
    private int curY;
    /**
     * Hit box set by setPos to 70% of the boss image and centred on curX/curY.
     */
    private int hitX;
    private int hitY;
    private int hitW;
    private int hitH;
    private int moveSpeed;
    private int curState;
    /**
     * Frames spent standing, reset to 0 by setState(STATE_STAND); it also paces the body's
     * breathing in drawBoss and the laser flicker. During a move it stays at its last stand value,
     * so breathing advances every frame if that value is even and not at all if it is odd.
     */
    private int count;
    private Image bossImg;
    private Cartoon bossCt;
    private Cartoon bossLeftCt;
    private Cartoon bossRightCt;
    private Image actionImg;
    private Image effect;
    private Image lasterFire;
    private Cartoon lasterFireCt;
    private Image boomImg;
    private Cartoon[] boomCt;
    private Image hurt;
    private Cartoon[] hurtCt;
    private Image downHpRect;
    private Image upHpRect;
    private int maxHp;
    private int curHp;
    /**
     * Frame counters for the regular shot, the skill volley and the pre-volley glow, each compared
     * against its own limit in logic.
     */
    private int curGeneralAtkTime;
    private int curSkillAtkTime;
    private int curLightTime;
    /**
     * Drawn once per initData in 0..20 and added to both the skill limit and the glow limit, so
     * within one fight the skill period stays fixed.
     */
    private int randomSkillDelay;
    /**
     * Shared index into shadowScale, bossScale and standeY, which all have 8 entries.
     */
    private int curScaleIndex;
    private int curChangeColorTime;
    private int curBoomIndex;
    private int curBoomTime;
    private int curBigLevel;
    private int curSmallLevel;
    /**
     * MainGame.count at the moment the glow started; paint turns the glow off once more than 35
     * frames have passed.
     */
    private int effectTime;
    private boolean isEffect;
    private boolean isHit;
    /**
     * Cleared at the start of every skill volley.
     */
    public boolean isBigBulletShoot;
    /**
     * Big bullet of the latest skill volley; null until the first volley.
     */
    private GameBullet bigBullet;
    /**
     * Paint-frame counter used to pace the side-part animations; it wraps to 0 past 99999999.
     */
    private int count2 = 0;
    private Image shadow;

    /**
     * A stand ends once count exceeds a threshold redrawn each tick between these bounds.
     */
    private int minStandFrame = 45;
    private int maxStandFrame = 55;
    /**
     * The boss only stops at these three x positions. Moves advance by moveSpeed per tick, so the
     * gaps between stops must be multiples of moveSpeed: setState compares curX to a stop with ==.
     */
    private int leftX = 200;
    private int midX = 400;
    private int rightX = 600;
    private int midY = 150;
    /**
     * speedX is +moveSpeed or -moveSpeed during a move; oldX is the stop the current move started
     * from and decides the next direction.
     */
    private int speedX;
    private int oldX;


    /**
     * bulletShoot holds the regular-shot image at 0, the small skill bullet at 1 and the big skill
     * bullet at 2; bulletBoom holds the impact image shared by all three.
     */
    private Image[] bulletShoot = new Image[3];
    private Image[] bulletBoom = new Image[1];
    /**
     * Defaults only; initData replaces both from the level tables.
     */
    private int maxGeneralAtkTime = 20;
    private int maxSkillAtkTime = 100;

    /**
     * Eight-step breathing cycle: at step 0 the body is at full scale with its shadow at 0.96. At
     * step 4 the body is at 96%, drops 5 px and the shadow reaches full size.
     */
    private float[] shadowScale = {0.96f, 0.97f, 0.98f, 0.99f, 1f, 0.99f, 0.98f, 0.97f};
    private int[] bossScale = {100, 99, 98, 97, 96, 97, 98, 99};
    private int[] standeY = {0, 1, 2, 4, 5, 4, 2, 1};
    /**
     * The red hit tint is cleared once curChangeColorTime exceeds 3, that is, on the fourth logic
     * tick after a hit.
     */
    private int maxChangeColorTime = 3;

    /**
     * Six explosion offsets drawn at random in loadRes (x in -60..60, y in -50..50) for the death
     * sequence; with maxBoomTime 3, a new explosion starts every fourth paint frame.
     */
    private int[][] boomPos = new int[6][2];
    private int maxBoomTime = 3;

    /**
     * Offsets for up to three damage marks; an x of 0 means that mark has not been placed yet.
     */
    private int[][] hurtPos = new int[3][2];

    /**
     * loadRes recreates hurtCt, because releaseRes sets it to null.
     */
    public GameBoss() {
        hurtCt = new Cartoon[hurtPos.length];
    }

    @Override
    public void initAll() {
        // With GL the screen manager is handed this element and a flag value; otherwise loadRes
        // runs directly.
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
     * Only restarts fight state; images and cartoons made by loadRes are kept.
     */
    @Override
    public void resetAll() {
        initData();
    }

    /**
     * Restores per-fight state. It needs boomCt and bossImg from loadRes, because it rewinds the
     * explosions and setPos reads the image size.
     */
    private void initData() {
        for (int i = 0; i < hurtPos.length; i++) {
            hurtPos[i][0] = 0;
            hurtPos[i][1] = 0;
        }
        curSmallLevel = Data.curSmallLevel;
        curBigLevel = Data.curBigLevel;
        isEffect = false;
        randomSkillDelay = Util.getRandom(0, 20);
        curScaleIndex = 0;
        count = 0;
        setPos(midX, midY);
        // Difficulty 0 reads the bossAtkTime/bossHp tables; any other difficulty reads the tables
        // ending in 2. Each is indexed by the big level.
        if (Data.curDifficulty == 0) {
            maxGeneralAtkTime = Data.bossAtkTime[curBigLevel][0];
            maxSkillAtkTime = Data.bossAtkTime[curBigLevel][1];
            maxHp = Data.bossHp[curBigLevel];
            // The guide boss on the guide's first stage overrides the table: a regular shot
            // roughly every 7 ticks, a volley every 85 ticks plus the random delay, and 150000 HP.
            if (isGuideBoss()) {
                maxGeneralAtkTime = 7;
                maxSkillAtkTime = 85;
                maxHp = 150000;
            }
            curHp = maxHp;
        } else {
            maxGeneralAtkTime = Data.bossAtkTime2[curBigLevel][0];
            maxSkillAtkTime = Data.bossAtkTime2[curBigLevel][1];
            maxHp = Data.bossHp2[curBigLevel];
            curHp = maxHp;
        }
        // The stops are 200 px apart, so 4 px per tick gives 50 ticks per move and lands exactly
        // on each stop.
        moveSpeed = 4;
        curGeneralAtkTime = 0;
        curSkillAtkTime = 0;
        curLightTime = 0;
        curBoomIndex = 0;
        // Rewinds every explosion cartoon so a new death sequence starts from frame 0.
        for (int i = 0; i < boomCt.length; i++) {
            boomCt[i].setAction(0);
        }
        setState(STATE_STAND);
    }

    /**
     * True only while the guide has its boss loaded and is at its first stage; initData and both
     * attack methods use it to raise HP or damage.
     */
    private boolean isGuideBoss() {
        GameGuide guide = GameGuide.getGameGuide();
        return guide.isLoadGuideBoss() && guide.curStage == GameGuide.STAGE_0;
    }

    /**
     * Draws one frame by state; the die state draws only explosions, not the body.
     */
    public void paint(GraphicsGL g) {
        if (!isBoss()) return;
        count2++;
        if (count2 > 99999999) {
            count2 = 0;
        }
        switch (curState) {
            case STATE_STAND:
                // Shadow sits 80 px below the centre and its scale follows the breathing cycle.
                g.drawRegion(shadow, curX, curY + 80, false, 0f, shadowScale[curScaleIndex]);
                // For art sets 0 and 1 the side parts are drawn first, behind the body; for the
                // other sets they are drawn over it.
                if (resIndex[curBigLevel] == 0 || resIndex[curBigLevel] == 1) {
                    drawAction(g);
                    drawBoss(g);
                } else {
                    drawBoss(g);
                    drawAction(g);
                }
                if (isEffect) {
                    // The glow blinks on for 4 of every 8 frames. The 35-frame timeout is only
                    // checked in the visible half, so it can end up to 4 frames late.
                    if (MainGame.count % 8 < 4) {
                        g.drawImage(effect, curX, curY + effectSetH[curBigLevel], 65552);
                        if (MainGame.count - effectTime > 5 * 7) {
                            isEffect = false;
                        }
                    }
                }
                // Only placed marks (non-zero x) are drawn; their offsets are relative to the
                // centre, so marks follow the boss.
                for (int i = 0; i < hurtPos.length; i++) {
                    if (hurtPos[i][0] != 0) {
                        hurtCt[i].setPos(curX + hurtPos[i][0], curY + hurtPos[i][1]);
                        hurtCt[i].draw(g);
                        hurtCt[i].tick();
                    }
                }
                drawHp(g);
                // The laser is only attempted while standing; drawLaster adds its own further
                // conditions.
                drawLaster(g);
                break;
            // Same drawing as standing, without the laser.
            case STATE_MOVE:
                g.drawRegion(shadow, curX, curY + 80, false, 0f, shadowScale[curScaleIndex]);
                if (resIndex[curBigLevel] == 0 || resIndex[curBigLevel] == 1) {
                    drawAction(g);
                    drawBoss(g);
                } else {
                    drawBoss(g);
                    drawAction(g);
                }
                if (isEffect) {
                    if (MainGame.count % 8 < 4) {
                        g.drawImage(effect, curX, curY + effectSetH[curBigLevel], 65552);
                        if (MainGame.count - effectTime > 5 * 7) {
                            isEffect = false;
                        }
                    }
                }
                for (int i = 0; i < hurtPos.length; i++) {
                    if (hurtPos[i][0] != 0) {
                        hurtCt[i].setPos(curX + hurtPos[i][0], curY + hurtPos[i][1]);
                        hurtCt[i].draw(g);
                        hurtCt[i].tick();
                    }
                }
                drawHp(g);
                break;
            case STATE_DIE:
                // Every fourth frame one more explosion joins. After 4 frames one plays, after 24
                // frames all six; the clamp keeps the loop inside boomCt.
                curBoomTime++;
                if (curBoomTime > maxBoomTime) {
                    curBoomTime = 0;
                    curBoomIndex++;
                    if (curBoomIndex > boomPos.length) {
                        curBoomIndex = boomPos.length;
                    }
                }
                for (int i = 0; i < curBoomIndex; i++) {
                    boomCt[i].setPos(curX + boomPos[i][0], curY + boomPos[i][1]);
                    boomCt[i].draw(g);
                    boomCt[i].tick();
                    // A finished explosion hides itself; isDraw on the last one then marks the end
                    // of the sequence.
                    if (boomCt[i].isOver) {
                        boomCt[i].setDraw(false);
                    }
                }
                // Once the sixth explosion has finished, the battle is won; checking the pause
                // flag first makes setBattleWin run only on the first such frame.
                if (!boomCt[boomPos.length - 1].isDraw) {
                    if (!GameLogic.getInstance().isPause()) {
                        GameLogic.getGameUi().setBattleWin();
                        GameLogic.getInstance().setPause(true);
                    }
                }
                break;
        }
    }

    /**
     * Per big level tables with 12 entries that repeat every 4. resIndex picks the art set,
     * effectSetH is the y offset below the centre where the glow and laser start, and the others
     * size and place the side-part animation.
     */
    private int effectSetH[] = new int[]{65, 60, 64, 64, 65, 60, 64, 64, 65, 60, 64, 64};
    private int[] resIndex = new int[]{0, 1, 3, 2, 0, 1, 3, 2, 0, 1, 3, 2};
    private int[] actionFrames = new int[]{2, 4, 2, 3, 2, 4, 2, 3, 2, 4, 2, 3};
    private int[] frameDelay = new int[]{2, 3, 5, 4, 2, 3, 5, 4, 2, 3, 5, 4};
    private int[] actionX = new int[]{67, 78, 91, 106, 67, 78, 91, 106, 67, 78, 91, 106};
    private int[] actionY = new int[]{79, 67, 2, 49, 79, 67, 2, 49, 79, 67, 2, 49};

    /**
     * Draws one animation twice, with the right copy mirrored, actionX px to each side of the
     * centre.
     */
    private void drawAction(GraphicsGL g) {
        if (isHit) {
            bossLeftCt.setColorType(Cartoon.COLOR_RED);
        }
        bossLeftCt.setPos(curX - actionX[curBigLevel], curY + actionY[curBigLevel]);
        bossLeftCt.draw(g);
        if (isHit) {
            bossRightCt.setColorType(Cartoon.COLOR_RED);
        }
        bossRightCt.setPos(curX + actionX[curBigLevel], curY + actionY[curBigLevel]);
        bossRightCt.draw(g);
        // Both copies step together only when count2 is divisible by the level's delay; a delay of
        // 5 advances one frame every fifth paint.
        if (count2%frameDelay[curBigLevel] == 0) {
            bossLeftCt.tick();
            bossRightCt.tick();
        }
    }

    /**
     * Sets the body's y from the breathing cycle, then advances that cycle when count is even.
     */
    private void drawBoss(GraphicsGL g) {
        if (isHit) {
            bossCt.setColorType(Cartoon.COLOR_RED);
        }
        curY = midY + standeY[curScaleIndex];
        bossCt.setPos(curX, curY);
        bossCt.setScale(bossScale[curScaleIndex]);
        bossCt.draw(g);
        if (count % 2 == 0) {
            curScaleIndex++;
            if (curScaleIndex >= bossScale.length) {
                curScaleIndex = 0;
            }
        }
    }

    // 技能小子弹相对大子弹落点的偏移
    private int[][][] skillSmallBulletPos = {
            {{50, 0}, {35, -35}, {-35, -35}, {-50, 0}, {-35, 35}, {35, 35}},
            {{50, 0}, {35, -35}, {-35, -35}, {-50, 0}, {-35, 35}, {35, 35},
                    {0, 70}, {70, 35}, {70, -35}, {0, -70}, {-70, -35}, {-70, 35}},
            {{0, 70}, {70, 35}, {70, -35}, {0, -70}, {-70, -35}, {-70, 35}},
            {{50, 0}, {35, -35}, {-35, -35}, {-50, 0}, {-35, 35}, {35, 35},
                    {0, 70}, {0, -70}},
            {{70, 0}, {-70, 0}, {0, 50}, {0, -50}, {35, -35}, {-35, -35}, {35, 35}, {-35, 35}},
            {{50, 0}, {35, -35}, {-35, -35}, {-50, 0}, {-35, 35}, {35, 35},
                    {70, 35}, {70, -35}, {-70, -35}, {-70, 35}},
            {{0, -60}, {0, -90}, {0, -120}, {0, -150}, {25, -50}, {-25, -50}, {25, -80}, {-25, -80}, {25, -110}, {-25, -110}},
            {{50, 0}, {0, -50}, {-50, 0}, {50, 50},},
            {{40, 40}, {40, -40}, {-40, -40}, {-40, 40},},
            {{0, 80}, {-80, 0}, {80, 0}, {0, -80}},
            {{70, 70}, {70, -70}, {-70, -70}, {-70, 70}},
            {{50, 0}, {0, -50}, {-50, 0}, {50, 50}, {0, 80}, {-80, 0}, {80, 0}, {0, -80}},
            {{50, 0}, {0, -50}, {-50, 0}, {50, 50}, {0, 80}, {-80, 0}, {80, 0}, {0, -80},
                    {0, 110}, {-110, 0}, {110, 0}, {0, -110}},
            {{40, 40}, {40, -40}, {-40, -40}, {-40, 40}, {70, 70}, {70, -70}, {-70, -70}, {-70, 70}},
            {{40, 40}, {40, -40}, {-40, -40}, {-40, 40}, {70, 70}, {70, -70}, {-70, -70}, {-70, 70},
                    {100, 100}, {100, -100}, {-100, -100}, {-100, 100}},
            {{50, 0}, {0, -50}, {-50, 0}, {50, 50}, {40, 40}, {40, -40}, {-40, -40}, {-40, 40}},
            {{0, 80}, {-80, 0}, {80, 0}, {0, -80}, {70, 70}, {70, -70}, {-70, -70}, {-70, 70}},
            {{0, 110}, {-110, 0}, {110, 0}, {0, -110}, {100, 100}, {100, -100}, {-100, -100}, {-100, 100}},
            {{50, 0}, {0, -50}, {-50, 0}, {50, 50}, {0, 80}, {-80, 0}, {80, 0}, {0, -80}, {40, 40}, {40, -40}, {-40, -40}, {-40, 40},
                    {70, 70}, {70, -70}, {-70, -70}, {-70, 70}},
            {{50, 0}, {0, -50}, {-50, 0}, {50, 50}, {0, 80}, {-80, 0}, {80, 0}, {0, -80}, {0, 110}, {-110, 0}, {110, 0}, {0, -110},
                    {40, 40}, {40, -40}, {-40, -40}, {-40, 40}, {70, 70}, {70, -70}, {-70, -70}, {-70, 70},
                    {100, 100}, {100, -100}, {-100, -100}, {-100, 100}},
            //弧形
            {{50, 0}, {-50, 0}, {-35, 35}, {0, 50}, {35, 35},},
            {{50, 0}, {-50, 0}, {-35, 35}, {0, 50}, {35, 35},
                    {25, -35}, {-25, -35},},
            {{50, 0}, {-50, 0}, {-35, 35}, {0, 50}, {35, 35},
                    {25, -35}, {-25, -35}, {25, -60}, {-25, -60},},
            {{50, 0}, {-50, 0}, {-35, 35}, {0, 50}, {35, 35},
                    {25, -35}, {-25, -35}, {25, -60}, {-25, -60}, {25, -85}, {-25, -85},},
            {{50, 0}, {-50, 0}, {-35, 35}, {0, 50}, {35, 35},
                    {80, 0}, {-80, 0}, {-55, 55}, {0, 80}, {55, 55}},
            {{50, 0}, {-50, 0}, {-35, 35}, {0, 50}, {35, 35},
                    {25, -35}, {-25, -35}, {80, 0}, {-80, 0}, {-55, 55}, {0, 80}, {55, 55}, {52, -35}, {-52, -35}},
            {{50, 0}, {-50, 0}, {-35, 35}, {0, 50}, {35, 35},
                    {25, -35}, {-25, -35}, {25, -60}, {-25, -60}, {25, -85}, {-25, -85},
                    {80, 0}, {-80, 0}, {-55, 55}, {0, 80}, {55, 55}, {52, -35}, {-52, -35}},
    };

    public void logic() {
        if (!isBoss()) return;

        //怪物攻击计数
        //攻击的速度和数量
        curGeneralAtkTime++;
        // The random -4..5 is redrawn each tick, so the gap between regular shots varies. With a
        // limit of 20 a shot fires somewhere between ticks 17 and 26.
        if (curGeneralAtkTime > maxGeneralAtkTime + Util.getRandom(-4, 5)) {
            curGeneralAtkTime = 0;
            startGeneralAtk(1);
        }

        curSkillAtkTime++;
        // Each volley picks a random row of skillSmallBulletPos as its pattern.
        if (curSkillAtkTime > maxSkillAtkTime + randomSkillDelay) {
            curSkillAtkTime = 0;
            startSkillAtk(Util.getRandom(0, skillSmallBulletPos.length - 1));
        }
        curLightTime++;
        // Starts the glow warning. It first fires 10 ticks before the first volley, for example at
        // tick 91 against 101 with a limit of 100 and delay 0. Its counter resets on its own, so
        // later glows are not tied to later volleys.
        if (!isEffect) {
            if (curLightTime > maxSkillAtkTime + randomSkillDelay - 10) {
                //光的提示时间
                curLightTime = 0;
                isEffect = true;
                effectTime = MainGame.count;
            }
        }
        // Clears the red tint on the body and both side parts, then the hit flag.
        if (isHit) {
            curChangeColorTime++;
            if (curChangeColorTime > maxChangeColorTime) {
                curChangeColorTime = 0;
                bossCt.setColorType(Cartoon.COLOR_NONE);
                bossLeftCt.setColorType(Cartoon.COLOR_NONE);
                bossRightCt.setColorType(Cartoon.COLOR_NONE);
                setHit(false);
            }
        }
        // Integer percentages: with maxHp 1000, curHp 799 gives 79 and places the first mark. A
        // random x of 0 leaves the mark unplaced, so it is drawn again on the next tick.
        if (curHp * 100 / maxHp < 80) {
            if (hurtPos[0][0] == 0) {
                hurtPos[0][0] = Util.getRandom(-60, 60);
                hurtPos[0][1] = Util.getRandom(-50, 50);
            }
        }
        if (curHp * 100 / maxHp < 50) {
            if (hurtPos[1][0] == 0) {
                hurtPos[1][0] = Util.getRandom(-60, 60);
                hurtPos[1][1] = Util.getRandom(-50, 50);
            }
        }
        if (curHp * 100 / maxHp < 20) {
            if (hurtPos[2][0] == 0) {
                hurtPos[2][0] = Util.getRandom(-60, 60);
                hurtPos[2][1] = Util.getRandom(-50, 50);
            }
        }
        switch (curState) {
            case STATE_STAND:
                count++;
                // A stand ends only when the threshold is passed and the breathing cycle is back
                // at step 0, so a move always starts at full size.
                if (count > Util.getRandom(minStandFrame, maxStandFrame)) {
                    if (curScaleIndex == 0) {
                        setState(STATE_MOVE);
                    }
                }
                break;
            case STATE_MOVE:
                // setPos also refreshes the hit box. Example: leaving 600 at -4 per tick, curX
                // reaches 400 on the 50th tick, and the boss stands there.
                curX += speedX;
                setPos(curX, curY);
                if (speedX < 0) {
                    if (oldX == rightX) {
                        if (curX <= midX) {
                            setState(STATE_STAND);
                        }
                    } else if (oldX == midX) {
                        if (curX <= leftX) {
                            setState(STATE_STAND);
                        }
                    } else {
                        System.out.println("错啦");
                    }
                } else if (speedX > 0) {
                    if (oldX == leftX) {
                        if (curX >= midX) {
                            setState(STATE_STAND);
                        }
                    } else if (oldX == midX) {
                        if (curX >= rightX) {
                            setState(STATE_STAND);
                        }
                    } else {
                        System.out.println("错啦");
                    }
                }
                break;
            case STATE_SKILL:
                break;
            case STATE_DIE:
                break;
        }
    }

    @Override
    public void loadRes() {
        curSmallLevel = Data.curSmallLevel;
        curBigLevel = Data.curBigLevel;
        // releaseRes drops these arrays, so a later load makes them again.
        hurtCt = new Cartoon[hurtPos.length];
        bulletShoot = new Image[3];
        bulletBoom = new Image[1];
        lasterFire = GlTools.createImage("MainGame/Boss/LasterFire.png");
        lasterFireCt = new Cartoon(lasterFire, 3);
        hurt = GlTools.createImage("MainGame/Boss/Hurt.png");
        hurtCt[0] = new Cartoon(hurt, 3);
        hurtCt[1] = new Cartoon(hurt, 3);
        hurtCt[2] = new Cartoon(hurt, 3);
        upHpRect = GlTools.createImage("MainGame/Boss/UpHpRect.png");
        downHpRect = GlTools.createImage("MainGame/Boss/DownHpRect.png");
        // Glow, side-part and body images are chosen by the level's art set.
        effect = GlTools.createImage("MainGame/Boss/Effect" + resIndex[curBigLevel] + ".png");
        actionImg = GlTools.createImage("MainGame/Boss/Action" + resIndex[curBigLevel] + ".png");
        bossLeftCt = new Cartoon(actionImg, actionFrames[curBigLevel]);
        bossRightCt = new Cartoon(actionImg, actionFrames[curBigLevel]);
        // The right copy is mirrored so both side parts face outward from one image.
        bossRightCt.setMirror(true);
        shadow = GlTools.createImage("MainGame/Boss/Shadow.png");
        bossImg = GlTools.createImage("MainGame/Boss/Boss" + resIndex[curBigLevel] + ".png");
        bossCt = new Cartoon(bossImg, 1);
        for (int i = 0; i < bulletShoot.length; i++) {
            bulletShoot[i] = GlTools.createImage("MainGame/Boss/BulletShoot" + i + ".png");
        }
        for (int i = 0; i < bulletBoom.length; i++) {
            bulletBoom[i] = GlTools.createImage("MainGame/Boss/BulletBoom" + i + ".png");
        }
        boomImg = GlTools.createImage("MainGame/Bullet/BulletBoom4.png");
        boomCt = new Cartoon[boomPos.length];
        for (int i = 0; i < boomCt.length; i++) {
            boomCt[i] = new Cartoon(boomImg, 10);
        }
        // Explosion offsets are drawn once per load, so repeated fights with the same loaded
        // resources reuse the same pattern.
        for (int i = 0; i < boomPos.length; i++) {
            boomPos[i][0] = Util.getRandom(-60, 60);
            boomPos[i][1] = Util.getRandom(-50, 50);
        }
        // Finishes with a full state reset, which needs the cartoons and images created above.
        initData();
    }

    @Override
    public void releaseRes() {
        lasterFire.destroy();
        lasterFire = null;
        lasterFireCt.destroy();
        lasterFireCt = null;
        hurt.destroy();
        hurt = null;
        for (int i = 0; i < hurtCt.length; i++) {
            hurtCt[i].destroy();
            hurtCt[i] = null;
        }
        hurtCt = null;
        effect.destroy();
        effect = null;
        shadow.destroy();
        shadow = null;
        bossImg.destroy();
        bossImg = null;
        bossCt.destroy();
        bossCt = null;
        bossLeftCt.destroy();
        bossLeftCt = null;
        bossRightCt.destroy();
        bossRightCt = null;
        for (int i = 0; i < bulletShoot.length; i++) {
            bulletShoot[i].destroy();
            bulletShoot[i] = null;
        }
        bulletShoot = null;
        for (int i = 0; i < bulletBoom.length; i++) {
            bulletBoom[i].destroy();
            bulletBoom[i] = null;
        }
        bulletBoom = null;
        boomImg.destroy();
        boomImg = null;
        for (int i = 0; i < boomCt.length; i++) {
            boomCt[i].destroy();
            boomCt[i] = null;
        }
        boomCt = null;
        upHpRect.destroy();
        upHpRect = null;
        downHpRect.destroy();
        downHpRect = null;
    }

    /**
     * Enters a state. Standing restarts the frame count; a move restarts breathing and picks a
     * direction from the current stop.
     */
    private void setState(int state) {
        curState = state;
        switch (curState) {
            case STATE_STAND:
                count = 0;
                break;
            case STATE_MOVE:
                curScaleIndex = 0;
                // From an outer stop the boss heads back to the middle. From the middle it
                // continues in its direction of travel, and goes left if no side has been visited
                // yet. This gives the cycle middle, left, middle, right, middle, left.
                if (curX == leftX) {
                    speedX = moveSpeed;
                    oldX = leftX;
                } else if (curX == rightX) {
                    speedX = -moveSpeed;
                    oldX = rightX;
                } else if (curX == midX) {
                    if (oldX == leftX) {
                        oldX = midX;
                        speedX = moveSpeed;
                    } else if (oldX == rightX) {
                        oldX = midX;
                        speedX = -moveSpeed;
                    } else {
                        oldX = midX;
                        speedX = -moveSpeed;
                    }
                }
                break;
            case STATE_SKILL:
                break;
            case STATE_DIE:

                break;
        }
    }

    /**
     * Example: a 200x160 body image gives a 140x112 hit box whose top-left is at curX-70, curY-56.
     */
    private void setPos(int x, int y) {
        curX = x;
        curY = y;
        hitW = (bossImg.getWidth() * 7) / 10;
        hitH = (bossImg.getHeight() * 7) / 10;
        hitX = curX - hitW / 2;
        hitY = curY - hitH / 2;
    }

    public int getX() {
        return curX;
    }

    public int getY() {
        return curY;
    }

    /**
     * Rebuilds the box from the current centre, since drawBoss may have moved curY since setPos.
     * The boss counts as stationary and the other box moves by the given speed; the result of
     * CollisionTools is returned unchanged.
     */
    public int[] getHitPos(int x, int y, int w, int h, int speedX, int speedY) {
        hitX = curX - hitW / 2;
        hitY = curY - hitH / 2;
        return CollisionTools.isCrossCollision(x, y, w, h, speedX, speedY, hitX, hitY, hitW, hitH, 0, 0);
    }

    /**
     * Same test as getHitPos; any non-null result counts as a hit.
     */
    public boolean isMoveHit(int x, int y, int w, int h, int speedX, int speedY) {
        hitX = curX - hitW / 2;
        hitY = curY - hitH / 2;
        return CollisionTools.isCrossCollision(x, y, w, h, speedX, speedY, hitX, hitY, hitW, hitH, 0, 0) != null;
    }

    /**
     * value is added, so damage is passed as a negative number. HP is not clamped: any call that
     * leaves it at or below 0 enters the die state and records the kill time.
     */
    public void changeHp(int value) {
        curHp += value;
        if (curHp <= 0) {
            setState(STATE_DIE);
            GameLogic.getGameUi().setKillTime();
        }
    }

    public void setHit(boolean isHit) {
        this.isHit = isHit;
    }

    /**
     * Fires num regular shots, each aimed at a random cell of Data.roleHitData. Column 1 gives the
     * map x and column 0 the map y.
     */
    private void startGeneralAtk(int num) {
        for (int i = 0; i < num; i++) {
            int a = Util.getRandom(0, 2);
            a = 0;
            int tarIndex = Util.getRandom(0, Data.roleHitData.length - 1);
            int targetX = GameMap.getX(Data.roleHitData[tarIndex][1]);
            int targetY = GameMap.getY(Data.roleHitData[tarIndex][0]);
            int frame = Util.getRandom(50, 60);
            int startX = 0, startY = 0;
            switch (a) {
                case 0:
                    // Shots start just above the visible top, anywhere across x 0..800.
                    startX = Util.getRandom(0, 800);
                    startY = Util.getRandom(-48, 0);
                    break;
                case 1:
                    startX = Util.getRandom(-80, 0);
                    startY = Util.getRandom(0, 240);
                    break;
                case 2:
                    startX = Util.getRandom(800, 880);
                    startY = Util.getRandom(0, 240);
                    break;
            }
            // Speed is the distance divided by 50..60 frames. Example: start (400,-20), target
            // (400,400), 60 frames gives speedY 7.0, reaching the target on frame 60.
            float speedX = (float) (targetX - startX) / frame;
            float speedY = (float) (targetY - startY) / frame;
            GameBullet gameBullet = GameLogic.getGameBullet();
            gameBullet.setSpeedX(speedX);
            gameBullet.setSpeedY(speedY);
            gameBullet.setHitW(30);
            gameBullet.setHitH(30);
            gameBullet.setPos(startX, startY);
            gameBullet.setCamp(1);
            // Base damage 3; 12 against the guide boss, otherwise 2 when nowBigLevel is below 3.
            gameBullet.setHurt(3);
            if (isGuideBoss()) {
                gameBullet.setHurt(12);
            } else if (Data.nowBigLevel < 3) {
                gameBullet.setHurt(2);
            }
            int hp = 1;
            gameBullet.setMaxHp(hp);
            gameBullet.setCurHp(hp);
            // Two flight cartoons and one impact cartoon, with frame counts 3, 3 and 6.
            Image[] imgData = new Image[]{bulletShoot[0], bulletShoot[0], bulletBoom[0]};
            int[] cartoonData = new int[]{3, 3, 6};
            gameBullet.setCartoonData(imgData, cartoonData);
            // Activating a pooled bullet means moving it from the standby list to the logic list.
            GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, gameBullet);

        }
    }

    /**
     * num selects the pattern row. A big bullet appears at a random point in x 200..600, y
     * 100..200, and one small bullet is launched for each offset in the row toward a point around
     * it.
     */
    private void startSkillAtk(int num) {
        isBigBulletShoot = false;

        int tarX = Util.getRandom(200, 600);
        int tarY = Util.getRandom(100, 200);
        // The drift target is a map cell with x and y each 10 or 11.
        int targetX = GameMap.getX(Util.getRandom(10, 11));
        int targetY = GameMap.getY(Util.getRandom(10, 11));


        int frame = Util.getRandom(50, 60);
        // Integer division truncates: a 130 px gap over 55 frames gives a drift of 2 per frame.
        int speedX = (targetX - tarX) / frame;
        int speedY = (targetY - tarY) / frame;
        int length = skillSmallBulletPos[num].length;

        GameBullet gameBullet = GameLogic.getGameBullet();
        gameBullet.setSpeedX(0);
        gameBullet.setSpeedY(0);
        // The big bullet has no own speed, only the shared drift passed to setSpeed2.
        gameBullet.setSpeed2(speedX, speedY);
        gameBullet.setPos(tarX, tarY);
        gameBullet.setCamp(1);
        gameBullet.setHurt(5);
        if (isGuideBoss()) {
            gameBullet.setHurt(20);
        }
        float ratio = 0;
        int halfSpriteLen = 0;
        int hp;
        if (Data.curDifficulty == 0) {
            ratio = 2.0f;
            halfSpriteLen = (int) (halfSpriteLen * Data.generalAddHpRatio[Data.curBigLevel] * 2);
            hp = halfSpriteLen;
        } else {
            ratio = 1.7f;
            halfSpriteLen = (int) (halfSpriteLen * Data.hellAddHpRatio[Data.curBigLevel] * ratio);
            hp = halfSpriteLen;
        }
        gameBullet.setMaxHp(hp);
        gameBullet.setCurHp(hp);
        // Big-bullet hit box is 50x50 with base damage 5, raised to 20 against the guide boss.
        gameBullet.setHitW(50);
        gameBullet.setHitH(50);
        bigBullet = gameBullet;
        Image[] imgData = new Image[]{bulletShoot[2], bulletShoot[2], bulletBoom[0]};
        int[] cartoonData = new int[]{3, 3, 6};
        gameBullet.setCartoonData(imgData, cartoonData);
        GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, gameBullet);
        for (int i = 0; i < length; i++) {
            // Landing point of this small bullet, taken as an offset from the big bullet's spawn
            // point.
            targetX = tarX + skillSmallBulletPos[num][i][0];
            targetY = tarY + skillSmallBulletPos[num][i][1];
            int a = Util.getRandom(0, 359);
            // A random direction of length 30. The bullet is placed 26 steps out along it and
            // flies the opposite way, so after 26 steps of its own velocity it reaches its landing
            // point, and the volley closes in from all sides.
            int startX = (int) Util.getAngleX(30, a);
            int startY = (int) Util.getAngleY(30, a);
            gameBullet = GameLogic.getGameBullet();
            gameBullet.setSpeedX(-startX);
            gameBullet.setSpeedY(-startY);
            gameBullet.setSpeed2(speedX, speedY);
            gameBullet.setPos(targetX + 26 * startX, targetY + 26 * startY);
            gameBullet.setTarPos(targetX, targetY);
            gameBullet.setCamp(1);
            // Small bullets deal 2, or 8 against the guide boss, and have a 26x26 hit box.
            gameBullet.setHurt(2);
            if (isGuideBoss()) {
                gameBullet.setHurt(8);
            }
            hp = 1;
            gameBullet.setMaxHp(hp);
            gameBullet.setCurHp(hp);
            gameBullet.setHitW(26);
            gameBullet.setHitH(26);
            imgData = new Image[]{bulletShoot[1], bulletShoot[1], bulletBoom[0]};
            cartoonData = new int[]{3, 3, 6};
            gameBullet.setCartoonData(imgData, cartoonData);
            GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, gameBullet);
        }

    }

    public GameBullet getBigBullet() {
        return bigBullet;
    }

    /**
     * True on small level 5 or while the guide reports a boss; logic and paint do nothing
     * otherwise. curSmallLevel is only refreshed by loadRes and initData.
     */
    public boolean isBoss() {
        if (curSmallLevel == 5) {
            return true;
        }

        if (GameGuide.getGameGuide().isGuideBoss()) {
            return true;
        }

        return false;
    }

    private void drawHp(GraphicsGL gl) {
        // The bar is centred on the boss and sits 35 px below the top edge of the body image.
        int x = curX - downHpRect.getWidth() / 2;
        int y = curY - bossImg.getHeight() / 2 + 35;
        gl.drawImage(downHpRect, x, y, 4097);
        // The fill is clipped in proportion to HP and drawn 1 px right and 2 px down from the
        // frame. Example: a 100 px image at 250/1000 HP shows 25 px.
        gl.drawRegion(upHpRect, 0, 0, upHpRect.getWidth() * curHp / maxHp, upHpRect.getHeight(), 0, x + 1, y + 2, 4097);
    }

    /**
     * Laser width and height; drawLaster recomputes both every frame before drawing.
     */
    private int lasterW = 21;
    private int lasterH = 200;

    /**
     * 绘制激光
     *
     * @param g
     */
    private void drawLaster(GraphicsGL g) {

        // The laser fires only at 30% HP or less (maxHp 1000, curHp 300 qualifies), only during
        // the first 20 frames of a stand, and only at the middle stop.
        if (curHp * 100 / maxHp > 30) {
            return;
        }
        if (count >= 20) {
            return;
        }
        if (curState != STATE_STAND) {
            return;
        }
        if (curX != midX) {
            return;
        }

        // Width pulses over an 11-frame cycle: 25 for frames 0..5, 21 at 6, 17 at 7..9 and 21 at
        // 10.
        if (count % 11 < 6) {
            lasterW = 25;
        } else if (count % 11 == 6) {
            lasterW = 21;
        } else if (count % 11 == 7 || count % 11 == 8 || count % 11 == 9) {
            lasterW = 17;
        } else { //10
            lasterW = 21;
        }
        // The beam runs from the glow point down to 90 px above y 480. Example: curY 150 with
        // offset 65 gives 480-215-90 = 175 px.
        lasterH = 480 - (curY + effectSetH[curBigLevel]) - 90;
        drawLaster(g, 0);
        lasterFireCt.setPos(curX, curY + effectSetH[curBigLevel]);
        lasterFireCt.draw(g);
        lasterFireCt.tick();


        //对激光进行碰撞测试
        if (count % 2 == 0 && GameLogic.getGameRole().getCurHp() > 0 && MainGame.blockState == MainGame.STATE_GENERAL) {
            if (GameLogic.getGameSkill().isShield()) {
                GameLogic.getGameSkill().setHit(true);
                GameLogic.getGameSkill().addAbsorbHp(-1);
            } else {
                GameLogic.getGameRole().changeHp(-1);
            }
            GameLogic.getGameGround().addEffect(5, Util.getRandom(-10, 10) + 400, Util.getRandom(-10, 10) + 390);
        }

        // Restores white so later drawing is not tinted.
        g.setColor(0xffffffff);
    }

    /**
     * Paints the beam in three nested layers: a blue band lasterW+8 wide with fading 2 px stripes
     * on each side, a pale core lasterW wide with fading 1 px edges, and an inner strip lasterW-12
     * wide. With lasterW 25 the band starts at curX-16 and is 33 px wide.
     */
    private void drawLaster(GraphicsGL g, int delY) {
        int alphaLow = 0x33;
        int alphaLowUp = 0x66;
        int alphaUp = 0x99;
        int alphaHigh = 0xcc;
        int alphaHigh2 = 0xff;
        g.setColor(0xff1254ee);
        g.fillRect(curX - lasterW / 2 - 4, curY + effectSetH[curBigLevel], lasterW + 8, lasterH);
        g.setAlpha(alphaHigh);
        g.fillRect(curX - (lasterW / 2 + 4) - 1, curY + effectSetH[curBigLevel],
                2, lasterH);
        g.fillRect(curX + (lasterW / 2 + 4) + 1, curY + effectSetH[curBigLevel],
                2, lasterH);
        g.setAlpha(153);
        g.fillRect(curX - (lasterW / 2 + 4) - 3, curY + effectSetH[curBigLevel],
                2, lasterH);
        g.fillRect(curX + (lasterW / 2 + 4) + 3, curY + effectSetH[curBigLevel],
                2, lasterH);
        g.setAlpha(alphaLowUp);
        g.fillRect(curX - (lasterW / 2 + 4) - 5, curY + effectSetH[curBigLevel],
                2, lasterH);
        g.fillRect(curX + (lasterW / 2 + 4) + 5, curY + effectSetH[curBigLevel],
                2, lasterH);
        g.setAlpha(alphaLow);
        g.fillRect(curX - (lasterW / 2 + 4) - 7, curY + effectSetH[curBigLevel],
                2, lasterH);
        g.fillRect(curX + (lasterW / 2 + 4) + 7, curY + effectSetH[curBigLevel],
                2, lasterH);


        g.setAlpha(alphaHigh2);
        g.setColor(0xffcefffd);
        g.fillRect(curX - lasterW / 2, curY + effectSetH[curBigLevel],
                lasterW, lasterH);
        g.setAlpha(204);
        g.fillRect(curX - (lasterW / 2) - 1, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.fillRect(curX + (lasterW / 2) + 1, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.setAlpha(alphaUp);
        g.fillRect(curX - (lasterW / 2) - 2, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.fillRect(curX + (lasterW / 2) + 2, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.setAlpha(alphaLowUp);
        g.fillRect(curX - (lasterW / 2) - 3, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.fillRect(curX + (lasterW / 2) + 3, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.setAlpha(alphaLow);
        g.fillRect(curX - (lasterW / 2) - 4, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.fillRect(curX + (lasterW / 2) + 4, curY + effectSetH[curBigLevel],
                1, lasterH);

        g.setAlpha(alphaHigh2);
        g.setColor(0xfffffddd);
        g.fillRect(curX - lasterW / 2 + 6, curY + effectSetH[curBigLevel],
                lasterW - 12, lasterH);
        g.setAlpha(alphaHigh);
        g.fillRect(curX - (lasterW / 2 - 6) - 1, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.fillRect(curX + (lasterW / 2 - 6) + 1, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.setAlpha(153);
        g.fillRect(curX - (lasterW / 2 - 6) - 2, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.fillRect(curX + (lasterW / 2 - 6) + 2, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.setAlpha(alphaLowUp);
        g.fillRect(curX - (lasterW / 2 - 6) - 3, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.fillRect(curX + (lasterW / 2 - 6) + 3, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.setAlpha(alphaLow);
        g.fillRect(curX - (lasterW / 2 - 6) - 4, curY + effectSetH[curBigLevel],
                1, lasterH);
        g.fillRect(curX + (lasterW / 2 - 6) + 4, curY + effectSetH[curBigLevel],
                1, lasterH);
        // Resets alpha and colour so the next draw calls are unaffected.
        g.setAlpha(alphaHigh2);

        g.setColor(0xffffffff);
    }
}
