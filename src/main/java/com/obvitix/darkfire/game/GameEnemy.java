/*
 * Runs one enemy unit through its whole life. resetAll picks a random type, builds its animations,
 * takes hit points, attack, reward and a colour variant from the Data tables, and plans an A* path
 * from its spawn block to a point near the role. logic moves the state machine forward each frame:
 * it walks the path, hits the role or its shield on a timer, vanishes and reappears for types that
 * can hide, and after death fades out and moves itself from the logic list to the standby list.
 * paint draws the current animation with a tint and alpha chosen from the state, the hit flag and
 * the variant, plus an hp bar and a burst of debris sprites. setState and setDir both use enemyCt,
 * so they only work after resetAll has built it.
 */
package com.obvitix.darkfire.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.map.GameMap;
import com.obvitix.darkfire.pyy.AStar;
import com.obvitix.darkfire.pyy.Cartoon;
import com.obvitix.darkfire.pyy.MathFP;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.CollisionTools;
import com.obvitix.darkfire.tools.MathTools;

import java.util.Vector;

/**
 * Instances are reused: dying enemies go to the standby list, and resetAll keeps any Cartoon
 * objects it already has, only resetting their data.
 */
public class GameEnemy extends StandardElement {
    /**
     * paint and logic both switch on these values. Move, attack, die and disappear share one
     * drawing path, while appear draws only appearCt.
     */
    public static final int STATE_MOVE = 0;
    public static final int STATE_ATK = 1;
    public static final int STATE_DIE = 2;
    public static final int STATE_DISAPPEAR = 3;
    public static final int STATE_APPEAR = 4;
    /**
     * Action indices into enemyCt. Index 4 is the death animation, whose image and frame count
     * resetAll takes from the explosion tables. Facing right reuses the left actions with the
     * mirror flag set.
     */
    private static final int ACTION_LEFT_MOVE = 0;
    private static final int ACTION_DOWN_MOVE = 1;
    private static final int ACTION_LEFT_ATK = 2;
    private static final int ACTION_DOWN_ATK = 3;
    private static final int ACTION_DIE = 4;
    /**
     * Direction codes. DIR_RIGHT is drawn as DIR_LEFT mirrored, and DIR_UP sets no action in
     * setDir or setState.
     */
    private static final int DIR_UP = 1;
    private static final int DIR_DOWN = 2;
    private static final int DIR_LEFT = 3;
    private static final int DIR_RIGHT = 4;
    private static final int angleSpeed = 9;
    public static final int[][][] splitPos = new int[][][]{{{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}, {{1, 2}, {}}};
    /**
     * Column indices into each 8-float row of splitData. For example, splitData[i][SPLIT_TIME] is
     * the number of frames piece i falls before its first bounce.
     */
    private static final int SPLIT_X = 0;
    private static final int SPLIT_Y = 1;
    private static final int SPLIT_SPEEDX = 2;
    private static final int SPLIT_SPEEDY = 3;
    private static final int SPLIT_ANGLE = 4;
    private static final int SPLIT_X_A = 5;
    private static final int SPLIT_TIME = 6;
    private static final int SPLIT_ANGLE_SPEED = 7;
    /**
     * One A* instance shared by every enemy; resetAll asks it for each new path.
     */
    public static AStar aStar = new AStar();
    private Cartoon appearCt;
    private Cartoon enemyCt;
    private Cartoon disappearCt;
    private int curX;
    private int curY;
    private int curRow;
    private int curCol;
    public int curState;
    private int tarRow;
    private int tarCol;
    private int tarX;
    private int tarY;
    /**
     * speed is the pixels moved per logic frame, midSpeed the normal speed after the colour
     * variant is applied, and minSpeed the slowed speed of 1.
     */
    private int speed;
    private int midSpeed;
    private int minSpeed;
    private int maxLessenSpeedTime;
    /**
     * Counts frames spent at minSpeed after the display skill ends; once it passes
     * maxLessenSpeedTime (4), speed goes back to midSpeed, so a slow lasts five frames.
     */
    private int curLessenSpeedTime;
    private int hp;
    private int maxHp;
    private int atk;
    /**
     * curAtkTime holds the app-timer value of the last hit; maxAtkTime comes from ENEMY_DATA
     * column 4.
     */
    private long curAtkTime;
    private int maxAtkTime;
    private int maxChangeColorTime;
    private int curChangeColorTime;
    private int shadowH;
    private int def;
    private int enemyH;
    /**
     * Each path row is a {column, row} block pair; logicMove works only on row 0 and drops it once
     * that block is reached.
     */
    private int[][] path;
    private int dir;
    private int lastDir;
    private int enemyType;
    private int colorType;
    /**
     * When set, resetAll spawns at landRow/landCol instead of the birth block.
     */
    private boolean isLand;
    private int landRow;
    private int landCol;
    /**
     * Top-left corner and size of the hit box. hitX and hitY are recomputed from curX and curY
     * before each collision test and in the death drawing.
     */
    private int hitX;
    private int hitY;
    private int hitW;
    private int hitH;
    /**
     * The walk or attack animation advances once every everyFrameNum logic frames, read from
     * ENEMY_DATA column 8.
     */
    private int everyFrameNum;
    private int sumFrameNum;
    /**
     * Death fade: alpha drops by everyAddAlpha (17) per frame, so 255 reaches 0 after 15 steps.
     */
    private int curDieAlpha;
    private boolean isDisappearIng;
    private int everyAddAlpha;
    private boolean isHit;
    /**
     * isCanHide lets the next surviving hit start a disappear; isEsse false makes paint draw the
     * enemy at alpha 85.
     */
    private boolean isCanHide;
    private boolean isEsse;
    private int speedX;
    private int speedY;
    private long curDisappearTime;
    private int maxDisappearTime;
    private int rewardMoney;
    private int bloodTime;
    /**
     * Percent chances for the red, green, blue and yellow variants, taken from the current wave's
     * row of allLevelEnemyData.
     */
    private int randomRed;
    private int randomGreen;
    private int randomBlue;
    private int randomYellow;
    /**
     * Twelve debris slots are set up and moved, but drawSplit only draws the first splitNum of
     * them.
     */
    private Image[] splitImg;
    private float[][] splitData;
    private boolean isSplit;
    private int splitNum;
    private int curSplitFrame;
    private int maxSplitFrame;
    private int curSplitDelay;
    private int maxSplitDelay;
    private int curJumpFrame;
    private int maxJumpFrame;

    /**
     * initAll is empty, so a new enemy has no enemyCt and cannot be painted or steered until
     * resetAll runs.
     */
    public GameEnemy() {
        this.maxDisappearTime = 2000;
        this.isCanHide = false;
        this.isEsse = true;
        this.path = null;
        this.curState = STATE_MOVE;
        this.maxLessenSpeedTime = 4;
        this.maxChangeColorTime = 4;
        this.curDieAlpha = 255;
        this.everyAddAlpha = 17;
        this.splitImg = new Image[12];
        this.splitData = new float[12][8];
        this.maxSplitFrame = 15;
        this.maxJumpFrame = 8;
        this.maxSplitDelay = 25;
        this.initAll();
    }

    public void paint(GraphicsGL g) {
        switch (this.curState) {
            case STATE_MOVE:
            case STATE_ATK:
            case STATE_DIE:
            case STATE_DISAPPEAR: {
                // The sprite is drawn shadowH pixels below the logical position.
                this.enemyCt.setPos(this.curX, this.curY + this.shadowH);
                // Tint order: a dying enemy is never tinted, a hit flashes red, and otherwise
                // colorType 0–4 picks the variant tint set in resetAll.
                if (this.curState == STATE_DIE) {
                    this.enemyCt.setColorType(Cartoon.COLOR_NONE);
                } else if (this.isHit) {
                    this.enemyCt.setColorType(Cartoon.COLOR_RED);
                } else {
                    switch (this.colorType) {
                        case 0: {
                            this.enemyCt.setColorType(Cartoon.COLOR_NONE);
                            break;
                        }
                        case 1: {
                            this.enemyCt.setColorType(Cartoon.COLOR_RED2);
                            break;
                        }
                        case 2: {
                            this.enemyCt.setColorType(Cartoon.COLOR_GREEN);
                            break;
                        }
                        case 3: {
                            this.enemyCt.setColorType(Cartoon.COLOR_BLUE);
                            break;
                        }
                        case 4: {
                            this.enemyCt.setColorType(Cartoon.COLOR_YELLOW);
                            break;
                        }
                    }
                }
                // While the death animation plays it is centred on the middle of the hit box and
                // scaled by ENEMY_DATA column 10. When it ends, the last frame is held and drawn
                // at curDieAlpha.
                if (this.curState == STATE_DIE && !this.enemyCt.isOver) {
                    this.hitX = this.curX - this.hitW / 2;
                    this.hitY = this.curY - (this.enemyH - this.hitH) / 2 - this.hitH;
                    this.enemyCt.setPos(this.curX, this.hitY + this.hitH / 2);
                    this.enemyCt.setScale(Data.ENEMY_DATA[this.enemyType][10]);
                    this.enemyCt.draw(g);
                } else if (this.curState != STATE_DIE) {
                    if (this.isEsse) {
                        this.enemyCt.setAlpha(255);
                    } else {
                        this.enemyCt.setAlpha(85);
                    }
                    this.enemyCt.draw(g);
                } else if (this.curState == STATE_DIE && this.enemyCt.isOver) {
                    this.hitX = this.curX - this.hitW / 2;
                    this.hitY = this.curY - (this.enemyH - this.hitH) / 2 - this.hitH;
                    this.enemyCt.setPos(this.curX, this.hitY + this.hitH / 2);
                    this.enemyCt.setScale(Data.ENEMY_DATA[this.enemyType][10]);
                    this.enemyCt.setCurFrameNum(this.enemyCt.getMaxCurFrameNum() - 1);
                    this.enemyCt.setAlpha(this.curDieAlpha);
                    this.enemyCt.draw(g);
                    // Puts the global alpha back so later drawing is not faded.
                    g.setAlpha(255);
                }
                // The vanish effect is drawn over the enemy and advances only on even
                // MainGame.count values, which halves its speed.
                if (this.curState == STATE_DISAPPEAR && this.isDisappearIng && this.disappearCt != null) {
                    this.disappearCt.setPos(this.curX, this.curY);
                    this.disappearCt.draw(g);
                    if (MainGame.count % 2 == 0) {
                        this.disappearCt.tick();
                    }
                }
                if (this.isHit) {
                    this.drawHp(g);
                }
                // Debris moves forward from paint rather than logic, so its speed follows the
                // paint rate.
                this.drawSplit(g);
                this.tickSplit();
                return;
            }
            // Only the appear effect is drawn. logic returns to STATE_MOVE once appearCt reports
            // isOver.
            case STATE_APPEAR: {
                this.appearCt.setPos(this.curX, this.curY);
                this.appearCt.draw(g);
                if (MainGame.count % 2 == 0) {
                    this.appearCt.tick();
                }
            }
        }
    }

    public void logic() {
        switch (this.curState) {
            case STATE_MOVE:
            case STATE_ATK:
            case STATE_DIE:
            case STATE_DISAPPEAR: {
                // Wraps the counter to 0 after 99999999 so the modulo tests below never see
                // overflow; STATE_APPEAR does not count.
                ++this.sumFrameNum;
                if (this.sumFrameNum <= 99999999) break;
                this.sumFrameNum = 0;
            }
        }
        // The death animation ticks on every even frame, even during time stop. Other animations
        // tick on multiples of everyFrameNum and freeze during time stop. With everyFrameNum 3
        // they tick on frames 3, 6, 9 and so on.
        if (this.curState == STATE_DIE) {
            if (this.sumFrameNum % 2 == 0) {
                this.enemyCt.tick();
            }
        } else if (this.sumFrameNum % this.everyFrameNum == 0 && !GameLogic.getGameSkill().isTimeStop()) {
            this.enemyCt.tick();
        }
        switch (this.curState) {
            case STATE_MOVE:
            case STATE_DISAPPEAR: {
                // While the display skill is on, speed is pinned to minSpeed; the counter below
                // restores it once the skill ends.
                if (GameLogic.getGameSkill().isDisplay()) {
                    this.speed = this.minSpeed;
                }
                if (this.speed == this.minSpeed && !GameLogic.getGameSkill().isDisplay()) {
                    ++this.curLessenSpeedTime;
                    if (this.curLessenSpeedTime > this.maxLessenSpeedTime) {
                        this.curLessenSpeedTime = 0;
                        this.setMidSpeed();
                    }
                }
                // The red hit tint is cleared only here, after more than maxChangeColorTime (4)
                // frames, so it is cleared only while moving or disappearing.
                if (this.isHit) {
                    ++this.curChangeColorTime;
                    if (this.curChangeColorTime > this.maxChangeColorTime) {
                        this.curChangeColorTime = 0;
                        this.enemyCt.setColorType(Cartoon.COLOR_NONE);
                        this.setHit(false);
                    }
                }
                // Time stop freezes movement and the hiding timer; the tint handling above still
                // runs.
                if (GameLogic.getGameSkill().isTimeStop()) {
                    return;
                }
                this.logicMove();
                // Everything below applies only to a hidden enemy, which keeps walking while
                // hidden.
                if (this.curState != STATE_DISAPPEAR) break;
                // The display or time-stop skill forces a hidden enemy back into view and into
                // STATE_MOVE at once.
                if (GameLogic.getGameSkill().isDisplay() || GameLogic.getGameSkill().isTimeStop()) {
                    this.isEsse = true;
                    this.setState(STATE_MOVE);
                    return;
                }
                // When the vanish effect finishes, the enemy switches to its translucent drawing.
                if (this.isDisappearIng && this.disappearCt.isOver) {
                    this.isDisappearIng = false;
                    this.isEsse = false;
                }
                // curDisappearTime is set by setState(STATE_DISAPPEAR). Once more than
                // maxDisappearTime (2000) timer units pass, the reappear effect starts.
                long acuTm = MainActivity.getScrMgr().getAppTimer();
                if (acuTm - this.curDisappearTime <= this.maxDisappearTime) break;
                this.curDisappearTime = acuTm;
                this.setState(STATE_APPEAR);
                break;
            }
            case STATE_ATK: {
                long time;
                if (GameLogic.getGameSkill().isTimeStop()) {
                    return;
                }
                time = MainActivity.getScrMgr().getAppTimer();
                // A hit lands only when the attack animation has finished and more than maxAtkTime
                // has passed. Clearing isOver makes the next hit wait for another full animation.
                // With maxAtkTime 1000 and a hit at 5000, the next hit needs a time above 6000 and
                // a finished animation.
                if (!this.enemyCt.isOver || time - this.curAtkTime <= this.maxAtkTime) break;
                this.enemyCt.isOver = false;
                this.curAtkTime = time;
                // An active shield takes the damage instead of the role.
                if (GameLogic.getGameSkill().isShield()) {
                    GameLogic.getGameSkill().setHit(true);
                    GameLogic.getGameSkill().addAbsorbHp(-this.atk);
                    break;
                }
                GameLogic.getGameRole().changeHp(-this.atk);
                break;
            }
            case STATE_DIE: {
                // Both this test and the death-animation tick use even sumFrameNum, so this block
                // runs on the even frames while frame 2 of the death animation is shown.
                if (this.enemyCt.getCurFrameNum() == 2 && this.sumFrameNum % 2 == 0) {
                    this.bloodTime = 0;
                    // Types 1 and 16 explode in a 70×70 box centred on the enemy. The dying enemy
                    // itself is skipped, because isMoveHit is false outside the move and attack
                    // states. A neighbour killed here enters STATE_DIE through changeHp, so
                    // explosions can chain.
                    if (this.enemyType == 1 || this.enemyType == 16) {
                        Vector<GameEnemy> listEnemy = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
                        for (int i = 0; i < listEnemy.size(); ++i) {
                            GameEnemy gameEnemy = listEnemy.elementAt(i);
                            if (!gameEnemy.isMoveHit(this.curX - 35, this.curY - 35, 70, 70, 0, 0)) continue;
                            gameEnemy.changeHp(-220);
                            gameEnemy.setMinSpeed();
                            gameEnemy.setHit(true);
                        }
                        // The role takes 10 from the blast, or the shield absorbs 10 when it is
                        // active.
                        if (GameLogic.getGameRole().isHitMe(this.curX - 35, this.curY - 35, 70, 70)) {
                            if (GameLogic.getGameSkill().isShield()) {
                                GameLogic.getGameSkill().setHit(true);
                                GameLogic.getGameSkill().addAbsorbHp(-10);
                            } else {
                                GameLogic.getGameRole().changeHp(-10);
                            }
                        }
                    }

                    // Debris starts when Util.getRandom(0, 99) returns below 40.
                    if (Util.getRandom(0, 99) < 40) {
                        this.startSplit(Util.getRandom(11, 14));
                    }
                }
                // After the death animation ends, the last frame is held for 35 frames and then
                // fades by 17 per frame. bloodTime 36 gives 238, and at bloodTime 50 alpha reaches
                // 0 and the enemy moves to the standby list.
                if (!this.enemyCt.isOver) break;
                ++this.bloodTime;
                if (this.bloodTime > 35) {
                    this.curDieAlpha -= this.everyAddAlpha;
                }
                if (this.curDieAlpha > 0) break;
                GameLogic.moveElement(GameLogic.VECTOR_ENEMY_LOGIC, GameLogic.VECTOR_ENEMY_STANDBY, this);
                break;
            }
            case STATE_APPEAR: {
                // The remaining path is kept, so after reappearing the enemy goes on walking from
                // where it was.
                if (!this.appearCt.isOver) break;
                this.isEsse = true;
                this.setState(STATE_MOVE);
            }
        }
    }

    /**
     * Besides storing the state, each case sets up animation, mirroring and side effects;
     * STATE_APPEAR and STATE_DISAPPEAR leave the cartoon unchanged.
     */
    public void setState(int state) {
        this.curState = state;
        switch (this.curState) {
            case STATE_MOVE: {
                this.enemyCt.setMirror(false);
                this.enemyCt.setAnchor(1048592);
                break;
            }
            case STATE_ATK: {
                this.enemyCt.setMirror(false);
                this.enemyCt.setAnchor(1048592);
                this.isEsse = true;
                // dir was set to lastDir by logicMove just before, so the attack faces the side
                // chosen in resetAll.
                switch (this.dir) {
                    case DIR_UP: {
                        System.out.println("我靠，怎么搞的，怎么能往上攻击呢");
                        this.enemyCt.setMirror(false);
                        break;
                    }
                    case DIR_DOWN: {
                        this.enemyCt.setAction(ACTION_DOWN_ATK);
                        this.enemyCt.setMirror(false);
                        break;
                    }
                    case DIR_LEFT: {
                        this.enemyCt.setAction(ACTION_LEFT_ATK);
                        this.enemyCt.setMirror(false);
                        break;
                    }
                    case DIR_RIGHT: {
                        this.enemyCt.setAction(ACTION_LEFT_ATK);
                        this.enemyCt.setMirror(true);
                        break;
                    }
                }
                break;
            }
            case STATE_DIE: {
                int i;
                this.enemyCt.setAnchor(65552);
                // The death animation is mirrored when curX is 400 or more.
                if (this.curX >= 400) {
                    this.enemyCt.setMirror(true);
                } else {
                    this.enemyCt.setMirror(false);
                }
                this.enemyCt.setDelay(1);
                this.enemyCt.setAction(ACTION_DIE);
                // The reward is paid the moment the state becomes STATE_DIE, so callers must not
                // set STATE_DIE twice for one kill.
                this.rewardMoney();
                // Counts listed enemies whose death animation is still playing. At 15 or more, no
                // death sound is played, which limits overlapping sounds.
                Vector<GameEnemy> listEnemy = GameLogic.getListEnemy(GameLogic.VECTOR_ENEMY_LOGIC);
                Data.curDieNum = 0;
                for (i = 0; i < listEnemy.size(); ++i) {
                    if (listEnemy.elementAt(i).curState != STATE_DIE) continue;
                    // Only a listed enemy whose death animation still plays counts.
                    if (!listEnemy.elementAt(i).enemyCt.isOver) {
                        ++Data.curDieNum;
                    }
                }
                // Exploding types always shake the screen but play the boom only under the same
                // 15-death limit.
                if (this.enemyType == 1 || this.enemyType == 16) {
                    MainActivity.getScrMgr().openConcussionScreen();
                    if (Data.curDieNum < 15) {
                        AudioTools.playSound("Sound/Die_Boom.mp3", 0);
                        break;
                    }
                    break;
                }
                if (Data.curDieNum >= 15) break;
                AudioTools.playSound("Sound/Die_Normal.mp3", 0);
                break;
            }
            case STATE_DISAPPEAR: {
                // Starts the hiding timer that logic compares against maxDisappearTime.
                this.curDisappearTime = MainActivity.getScrMgr().getAppTimer();
            }
        }
    }

    /**
     * Must run after setBirthPos, setLand and setLandPos, because it reads curRow and curCol to
     * place the enemy. It also reads the current level and wave from GameControl.
     */
    @Override
    public void resetAll() {
        this.isHit = false;
        this.curDieAlpha = 255;
        this.enemyType = GameLogic.getGameControl().getRandomEnemyType();
        this.isDisappearIng = false;
        this.isCanHide = false;
        // Only types 0 and 15 can hide. Their appear and disappear cartoons are created once and
        // reused; every other type keeps isCanHide false.
        if (this.enemyType == 0 || this.enemyType == 15) {
            Image[] img = new Image[]{MainGame.appearImg};
            int[] frameNum = new int[]{6};
            if (this.appearCt == null) {
                this.appearCt = new Cartoon(img, frameNum);
            }
            img = new Image[]{MainGame.disappearImg};
            frameNum = new int[]{6};
            if (this.disappearCt == null) {
                this.disappearCt = new Cartoon(img, frameNum);
            }
            this.isCanHide = true;
            this.appearCt.setAnchor(1048592);
            this.disappearCt.setAnchor(1048592);
            this.appearCt.setAction(0);
            this.disappearCt.setAction(0);
        }
        // Each action code picks a sheet by range: 300 and up sheet 3, 200–299 sheet 2, 100–199
        // sheet 1, 0–99 sheet 0. A negative code leaves the slot null, so code 215 picks
        // enemyImg[type][2].
        int[] allActKind = Data.ENEMY_RES_DATA[this.enemyType][0];
        int[] frameNum = Data.ENEMY_RES_DATA[this.enemyType][1];
        Image[] img = new Image[5];
        for (int i = 0; i < allActKind.length; ++i) {
            if (allActKind[i] >= 300) {
                img[i] = MainGame.enemyImg[this.enemyType][3];
                continue;
            }
            if (allActKind[i] >= 200) {
                img[i] = MainGame.enemyImg[this.enemyType][2];
                continue;
            }
            if (allActKind[i] >= 100) {
                img[i] = MainGame.enemyImg[this.enemyType][1];
                continue;
            }
            if (allActKind[i] < 0) continue;
            img[i] = MainGame.enemyImg[this.enemyType][0];
        }
        // Normal types draw a random explosion from every sheet but the last; types 1 and 16
        // always use the last. The matching frame count comes from ENEMY_DIE_FRAME at the same
        // index.
        int index = MathTools.getRandom(0, MainGame.enemyBoomImg.length - 2);
        if (this.enemyType == 1 || this.enemyType == 16) {
            index = MainGame.enemyBoomImg.length - 1;
        }
        img[4] = MainGame.enemyBoomImg[index];
        // Per-action frame counts are copied into a 5-slot array, and slot 4 is then overwritten
        // with the explosion's frame count.
        int[] dieFrame = new int[5];
        for (int i = 0; i < frameNum.length; ++i) {
            dieFrame[i] = frameNum[i];
        }
        dieFrame[4] = Data.ENEMY_DIE_FRAME[index];
        if (this.enemyCt == null) {
            this.enemyCt = new Cartoon(img, dieFrame);
        } else {
            this.enemyCt.setData(img, dieFrame);
        }
        this.enemyCt.setColorType(Cartoon.COLOR_NONE);
        this.enemyCt.setAlpha(255);
        this.enemyCt.setAnchor(1048592);
        // enemyH falls back to 80 when the first action has no image. It feeds the vertical
        // hit-box offset.
        if (img[0] == null) {
            System.out.println("img[o] = null enemyType = " + this.enemyType);
            this.enemyH = 80;
        } else {
            this.enemyH = img[0].getHeight();
        }
        int curLevel = GameLogic.getGameControl().getLevel();
        if (this.isLand) {
            this.curRow = this.landRow;
            this.curCol = this.landCol;
        }
        // Converts the spawn block to pixel coordinates; the path below starts from curCol and
        // curRow.
        this.curX = GameMap.getX(this.curCol);
        this.curY = GameMap.getY(this.curRow);
        GameRole role = GameLogic.getGameRole();
        // The target is on an arc around the role, 70 pixels lower, at a random angle of 35 to
        // 145. Angles below 50 face left, above 130 face right, and the rest face down, so angle
        // 40 gives DIR_LEFT.
        int angle = MathTools.getRandom(35, 145);
        this.tarX = role.getX() + 120 * MathFP.cos(angle * 25736 / 360) / 4096;
        this.tarY = role.getY() + 70 - 120 * MathFP.sin(angle * 25736 / 360) / 4096;
        // The target block is the pixel target divided by the block size; A* routes to that block.
        this.tarRow = this.tarY / GameMap.blockH;
        this.tarCol = this.tarX / GameMap.blockW;
        if (angle >= 0 && angle < 50) {
            this.lastDir = DIR_LEFT;
        } else if (angle > 130 && angle <= 180) {
            this.lastDir = DIR_RIGHT;
        } else {
            this.lastDir = DIR_DOWN;
        }
        // ENEMY_DATA columns used here: 0 speed, 1 hp, 2 attack, 3 defence, 4 attack interval, 5
        // and 6 hit size, 7 reward, 8 frame step, 9 shadow offset, 10 death scale.
        this.speed = Data.ENEMY_DATA[this.enemyType][0];
        this.minSpeed = 1;
        this.hp = Data.ENEMY_DATA[this.enemyType][1];
        this.atk = Data.ENEMY_DATA[this.enemyType][2];
        // Difficulty 0 uses the general hp and reward ratios and any other value the hell ratios,
        // both indexed by curBigLevel.
        if (Data.curDifficulty == 0) {
            this.hp = (int)(this.hp * Data.generalAddHpRatio[Data.curBigLevel]);
            this.rewardMoney = (int)(Data.ENEMY_DATA[this.enemyType][7] * Data.generalRewardRatio[Data.curBigLevel]);
        } else {
            this.hp = (int)(this.hp * Data.hellAddHpRatio[Data.curBigLevel]);
            this.rewardMoney = (int)(Data.ENEMY_DATA[this.enemyType][7] * Data.hellRewardRatio[Data.curBigLevel]);
        }
        this.def = Data.ENEMY_DATA[this.enemyType][3];
        this.maxAtkTime = Data.ENEMY_DATA[this.enemyType][4];
        this.everyFrameNum = Data.ENEMY_DATA[this.enemyType][8];
        this.shadowH = Data.ENEMY_DATA[this.enemyType][9];
        // setDir copies speed into speedX and speedY now, so the variant changes below do not
        // reach them until the next setDir.
        this.setDir(DIR_DOWN);
        this.setState(STATE_MOVE);
        this.hitW = Data.ENEMY_DATA[this.enemyType][5];
        this.hitH = Data.ENEMY_DATA[this.enemyType][6];
        // dir is always DIR_DOWN here after setDir(DIR_DOWN), so findPath always gets mode 0.
        if (this.dir == DIR_UP || this.dir == DIR_DOWN) {
            this.path = aStar.findPath(this.curCol, this.curRow, this.tarCol, this.tarRow, 0);
        } else {
            this.path = aStar.findPath(this.curCol, this.curRow, this.tarCol, this.tarRow, 1);
        }
        // The thresholds add up in the order red, blue, green, yellow. With red 10, blue 5, green
        // 20 and yellow 5, a roll of 0–9 is red, 10–14 blue, 15–34 green, 35–39 yellow, and
        // anything else is plain.
        int curWave = GameLogic.getGameControl().getCurLevelCurWave();
        this.randomRed = Data.allLevelEnemyData[curLevel][curWave][3];
        this.randomGreen = Data.allLevelEnemyData[curLevel][curWave][4];
        this.randomYellow = Data.allLevelEnemyData[curLevel][curWave][6];
        this.randomBlue = Data.allLevelEnemyData[curLevel][curWave][5];
        int ran = MathTools.getRandom(0, 99);
        if (ran < this.randomRed) {
            this.colorType = 1;
            // Red example: speed 4 becomes 6, hp 100 becomes 150, and reward 50 becomes 55.
            this.speed = this.speed * 150 / 100;
            this.hp = this.hp * 150 / 100;
            this.atk = this.atk * 150 / 100;
            this.rewardMoney = this.rewardMoney * 11 / 10;
        } else if (ran < this.randomRed + this.randomBlue) {
            this.colorType = 3;
            this.speed = this.speed * 70 / 100;
            this.hp *= 2;
            this.atk = this.atk * 120 / 100;
            this.rewardMoney = this.rewardMoney * 6 / 5;
        } else if (ran < this.randomRed + this.randomBlue + this.randomGreen) {
            this.colorType = 2;
            this.hp = this.hp * 70 / 100;
            this.atk = this.atk * 100 / 100;
        } else if (ran < this.randomRed + this.randomBlue + this.randomGreen + this.randomYellow) {
            this.colorType = 4;
            this.speed = this.speed * 120 / 100;
            this.hp = this.hp * 200 / 100;
            this.atk = this.atk * 150 / 100;
            this.rewardMoney = this.rewardMoney * 3 / 2;
        } else {
            this.colorType = 0;
        }
        // Integer scaling can round speed down to 0 (1 × 70 / 100 is 0), so it is clamped to 1.
        if (this.speed < 1) {
            this.speed = 1;
        }
        this.midSpeed = this.speed;
        // Final hp is cut to 60%, so 150 becomes 90; maxHp stores it for the hp bar's ratio.
        this.hp = this.hp * 6 / 10;
        this.maxHp = this.hp;
    }

    @Override
    public void releaseRes() {
        if (this.enemyCt != null) {
            this.enemyCt = null;
        }
        if (this.appearCt != null) {
            this.appearCt = null;
        }
        if (this.disappearCt != null) {
            this.disappearCt = null;
        }
        if (this.path != null) {
            for (int i = 0; i < this.path.length; ++i) {
                this.path[i] = null;
            }
            this.path = null;
        }
    }

    /**
     * Sets the walking action and mirroring for the direction. speedX and speedY take the current
     * speed and only feed the collision tests; logicMove moves using speed itself.
     */
    public void setDir(int dir) {
        this.dir = dir;
        switch (this.dir) {
            case DIR_UP: {
                System.out.println("我靠，这是什么情况，怎么能往上跑呢");
                this.enemyCt.setMirror(false);
                this.speedX = 0;
                this.speedY = -this.speed;
                break;
            }
            case DIR_DOWN: {
                this.enemyCt.setAction(ACTION_DOWN_MOVE);
                this.enemyCt.setMirror(false);
                this.speedX = 0;
                this.speedY = this.speed;
                break;
            }
            case DIR_LEFT: {
                this.enemyCt.setAction(ACTION_LEFT_MOVE);
                this.enemyCt.setMirror(false);
                this.speedX = -this.speed;
                this.speedY = 0;
                break;
            }
            case DIR_RIGHT: {
                this.enemyCt.setAction(ACTION_LEFT_MOVE);
                this.enemyCt.setMirror(true);
                this.speedX = this.speed;
                this.speedY = 0;
            }
        }
    }

    // Walks block by block along the path, then steps to the exact target and starts attacking.
    private final void logicMove() {
        int deltaColumn;
        int deltaRow;
        // The loop only repeats to skip waypoints already reached; every movement branch returns
        // after a single step, so the enemy moves on one axis per frame.
        while (this.path != null && this.path.length > 0) {
            // The current block is the pixel position divided by the block size. With blockW 40,
            // curX 130 lies in column 3, so a waypoint in column 5 gives deltaColumn 2 and a step
            // right.
            deltaColumn = this.path[0][0] - this.curX / GameMap.blockW;
            deltaRow = this.path[0][1] - this.curY / GameMap.blockH;
            if (deltaColumn == 0 && deltaRow == 0) {
                // A reached waypoint is removed through AStar.resizeArray, and the new head is
                // checked in the same frame.
                if (this.path.length > 1) {
                    this.path = AStar.resizeArray(this.path, 0, -1);
                    continue;
                }
                if (this.path.length != 1) continue;
                // On the last block the enemy closes in on the exact target, X first and then Y,
                // one speed step at a time. With curX 200, tarX 205 and speed 6, neither X step
                // applies, so it moves on to Y and then snaps.
                if (this.curX + this.speed < this.tarX) {
                    this.curX += this.speed;
                    return;
                }
                if (this.curX - this.speed > this.tarX) {
                    this.curX -= this.speed;
                    return;
                }
                if (this.curY + this.speed < this.tarY) {
                    this.curY += this.speed;
                    return;
                }
                if (this.curY - this.speed > this.tarY) {
                    this.curY -= this.speed;
                    return;
                }
                // Snaps to the target, faces lastDir, allows one more hide, and starts attacking.
                this.curX = this.tarX;
                this.curY = this.tarY;
                this.dir = this.lastDir;
                this.isCanHide = true;
                this.setState(STATE_ATK);
                return;
            }
            // Row differences are handled before column differences, so paths are walked
            // vertically first within each waypoint.
            if (deltaRow < 0) {
                if (this.dir != DIR_UP) {
                    this.setDir(DIR_UP);
                }
                this.curY -= this.speed;
                return;
            }
            if (deltaRow > 0) {
                if (this.dir != DIR_DOWN) {
                    this.setDir(DIR_DOWN);
                }
                this.curY += this.speed;
                return;
            }
            if (deltaColumn < 0) {
                if (this.dir != DIR_LEFT) {
                    this.setDir(DIR_LEFT);
                }
                this.curX -= this.speed;
                return;
            }
            if (deltaColumn > 0) {
                if (this.dir != DIR_RIGHT) {
                    this.setDir(DIR_RIGHT);
                }
                this.curX += this.speed;
                return;
            }
        }
    }

    /**
     * Dead enemies never count. The distance runs from the enemy point raised by shadowH to a
     * point 20 below the role, and it hits when within r.
     */
    public boolean isBoltHit(int r) {
        if (this.hp <= 0) {
            return false;
        }
        GameRole role = GameLogic.getGameRole();
        int dis = Util.getDistance(this.curX - role.getX(), this.curY - this.shadowH - (role.getY() + 20));
        return dis <= r;
    }

    /**
     * Only moving or attacking enemies can be struck. The hit box is refreshed first, and the
     * CollisionTools result is returned, or null in any other state.
     */
    public int[] getHitPos(int x, int y, int w, int h, int speedX, int speedY) {
        if (this.curState == STATE_MOVE || this.curState == STATE_ATK) {
            this.hitX = this.curX - this.hitW / 2;
            // The box is centred on curX and its bottom sits (enemyH − hitH) / 2 above curY. With
            // curY 300, enemyH 80 and hitH 40, hitY is 240 and the box spans 240–280.
            this.hitY = this.curY - (this.enemyH - this.hitH) / 2 - this.hitH;
            return CollisionTools.isCrossCollision(x, y, w, h, speedX, speedY, this.hitX, this.hitY, this.hitW, this.hitH, this.speedX, this.speedY);
        }
        return null;
    }

    /**
     * Same test as getHitPos, reduced to whether any collision result came back.
     */
    public boolean isMoveHit(int x, int y, int w, int h, int speedX, int speedY) {
        if (this.curState == STATE_MOVE || this.curState == STATE_ATK) {
            this.hitX = this.curX - this.hitW / 2;
            this.hitY = this.curY - (this.enemyH - this.hitH) / 2 - this.hitH;
            return CollisionTools.isCrossCollision(x, y, w, h, speedX, speedY, this.hitX, this.hitY, this.hitW, this.hitH, this.speedX, this.speedY) != null;
        }
        return false;
    }

    /**
     * Damage is passed as a negative value. At 0 or below the enemy dies and the UI kill time is
     * set. Otherwise a hide-capable enemy not under display or time stop vanishes and loses
     * isCanHide until it reaches its target.
     */
    public void changeHp(int value) {
        this.hp += value;
        if (this.hp <= 0) {
            this.setState(STATE_DIE);
            GameLogic.getGameUi().setKillTime();
        } else if (this.isCanHide && !GameLogic.getGameSkill().isDisplay() && !GameLogic.getGameSkill().isTimeStop()) {
            this.isCanHide = false;
            this.isDisappearIng = true;
            this.isEsse = false;
            this.setState(STATE_DISAPPEAR);
        }
    }

    public Cartoon getEnemyCt() {
        return this.enemyCt;
    }

    public void setMinSpeed() {
        this.speed = this.minSpeed;
    }

    public void setMidSpeed() {
        this.speed = this.midSpeed;
    }

    public int getSpeed() {
        return this.speed;
    }

    public int getMidSpeed() {
        return this.midSpeed;
    }

    public int getMinSpeed() {
        return this.minSpeed;
    }

    /**
     * While dying, the value is 100 pixels higher than usual.
     */
    public int getBottomY() {
        if (this.curState == STATE_DIE) {
            return this.curY - this.shadowH - 100;
        }
        return this.curY - this.shadowH;
    }

    /**
     * Adds the reward to the gold total and shows it as a floating effect at the enemy's position.
     */
    private void rewardMoney() {
        Data.gold += this.rewardMoney;
        GameLogic.getGameGround().addEffect(this.rewardMoney, this.curX, this.curY, 0);
    }

    public void setHit(boolean isHit) {
        this.isHit = isHit;
    }

    public void setLand(boolean isLand) {
        this.isLand = isLand;
    }

    public void setLandPos(int row, int col) {
        this.landRow = row;
        this.landCol = col;
    }

    /**
     * Sets the spawn block that resetAll turns into the starting pixel position unless isLand is
     * set.
     */
    public void setBirthPos(int row, int col) {
        this.curRow = row;
        this.curCol = col;
    }

    public int getX() {
        return this.curX;
    }

    public int getY() {
        return this.curY;
    }

    public int getCurHp() {
        return this.hp;
    }

    /**
     * The bar is hitW + 6 wide, minus 10 when over 50, and 7 pixels tall above the enemy. With
     * hitW 40 and hp 30 of 90, the bar is 46 wide with 15 filled.
     */
    public void drawHp(GraphicsGL g) {
        int competitor = this.hp;
        if (competitor <= 0) {
            return;
        }
        int hpW = this.hitW + 6;
        if (hpW > 50) {
            hpW -= 10;
        }
        int ex = this.curX - hpW / 2;
        int ey = this.curY - this.hitH * 4 / 3;
        g.setColor(-1442840576);
        g.fillRect(ex, ey, hpW, 7);
        g.setColor(-3145728);
        g.fillRect(ex, ey, hpW * competitor / this.maxHp, 7);
        // Puts the draw colour back after the bar.
        g.setColor(-1);
    }

    /**
     * Every debris slot starts at the hit-box centre, 24 pixels lower, using the hit box last
     * computed for the dying enemy. A random pattern sets its upward launch and sideways drift,
     * and the spin is an even value from 8 to 16.
     */
    private void startSplit(int enemyType) {
        this.splitNum = Util.getRandom(4, 8);
        this.curSplitFrame = 0;
        this.curSplitDelay = 0;
        this.curJumpFrame = 0;
        this.isSplit = true;
        for (int i = 0; i < this.splitImg.length; ++i) {
            this.splitImg[i] = MainGame.splitImg[Util.getRandom(0, MainGame.splitImg.length - 1)];
        }
        for (int i = 0; i < this.splitData.length; ++i) {
            this.splitData[i][SPLIT_X] = this.hitX + this.hitW / 2;
            this.splitData[i][SPLIT_Y] = this.hitY + this.hitH / 2 + 24;
            // Each pattern sets a negative vertical speed, meaning upward, a sideways speed and
            // acceleration, and the number of frames before the bounce.
            switch (Util.getRandom(0, 8)) {
                case 0: {
                    this.splitData[i][SPLIT_SPEEDX] = 0.06f * MathTools.getRandom(3, 5);
                    this.splitData[i][SPLIT_SPEEDY] = -(0.38f * MathTools.getRandom(69, 70));
                    this.splitData[i][SPLIT_TIME] = 16.0f;
                    this.splitData[i][SPLIT_X_A] = -0.005f;
                    break;
                }
                case 1: {
                    this.splitData[i][SPLIT_SPEEDX] = 0.06f * MathTools.getRandom(65, 68);
                    this.splitData[i][SPLIT_SPEEDY] = -(0.38f * MathTools.getRandom(64, 66));
                    this.splitData[i][SPLIT_TIME] = 16.0f;
                    this.splitData[i][SPLIT_X_A] = -0.03f;
                    break;
                }
                case 2: {
                    this.splitData[i][SPLIT_SPEEDX] = 0.06f * MathTools.getRandom(80, 80);
                    this.splitData[i][SPLIT_SPEEDY] = -(0.38f * MathTools.getRandom(64, 64));
                    this.splitData[i][SPLIT_TIME] = 16.0f;
                    this.splitData[i][SPLIT_X_A] = -0.015f;
                    break;
                }
                case 3: {
                    this.splitData[i][SPLIT_SPEEDX] = 0.06f * MathTools.getRandom(100, 100);
                    this.splitData[i][SPLIT_SPEEDY] = -(0.38f * MathTools.getRandom(61, 61));
                    this.splitData[i][SPLIT_TIME] = 16.0f;
                    this.splitData[i][SPLIT_X_A] = 0.0f;
                    break;
                }
                case 4: {
                    this.splitData[i][SPLIT_SPEEDX] = 0.06f * MathTools.getRandom(78, 82);
                    this.splitData[i][SPLIT_SPEEDY] = -(0.38f * MathTools.getRandom(56, 56));
                    this.splitData[i][SPLIT_TIME] = 16.0f;
                    this.splitData[i][SPLIT_X_A] = 0.015f;
                    break;
                }
                case 5: {
                    this.splitData[i][SPLIT_SPEEDX] = 0.06f * MathTools.getRandom(37, 41);
                    this.splitData[i][SPLIT_SPEEDY] = -(0.38f * MathTools.getRandom(50, 51));
                    this.splitData[i][SPLIT_TIME] = 16.0f;
                    this.splitData[i][SPLIT_X_A] = 0.03f;
                    break;
                }
                case 6: {
                    this.splitData[i][SPLIT_SPEEDX] = 0.06f * MathTools.getRandom(3, 5);
                    this.splitData[i][SPLIT_SPEEDY] = -(0.38f * MathTools.getRandom(48, 49));
                    this.splitData[i][SPLIT_TIME] = 16.0f;
                    this.splitData[i][SPLIT_X_A] = 0.005f;
                    break;
                }
                case 7: {
                    this.splitData[i][SPLIT_SPEEDX] = 0.06f * MathTools.getRandom(38, 41);
                    this.splitData[i][SPLIT_SPEEDY] = -(0.38f * MathTools.getRandom(58, 59));
                    this.splitData[i][SPLIT_TIME] = 15.0f;
                    this.splitData[i][SPLIT_X_A] = 0.0075f;
                    break;
                }
                case 8: {
                    this.splitData[i][SPLIT_SPEEDX] = 0.06f * MathTools.getRandom(40, 43);
                    this.splitData[i][SPLIT_SPEEDY] = -(0.38f * MathTools.getRandom(56, 57));
                    this.splitData[i][SPLIT_TIME] = 15.0f;
                    this.splitData[i][SPLIT_X_A] = 0.0075f;
                    break;
                }
            }
            this.splitData[i][SPLIT_ANGLE_SPEED] = Util.getRandom(4, 8) * 2;
            // Even slots are mirrored so the debris spreads to both sides, and they spin the
            // opposite way in tickSplit.
            if (i % 2 == 0) {
                this.splitData[i][SPLIT_SPEEDX] = -this.splitData[i][SPLIT_SPEEDX];
                this.splitData[i][SPLIT_X_A] = -this.splitData[i][SPLIT_X_A];
            }
            this.splitData[i][SPLIT_ANGLE] = 0.0f;
        }
    }

    /**
     * Gravity adds 2.3 per frame until SPLIT_TIME. Once curSplitFrame passes 15, curJumpFrame
     * counts up: at 1 the vertical speed flips and halves as a bounce, and at 8 the pieces stop
     * moving. After 25 such frames the debris is turned off.
     */
    private void tickSplit() {
        if (!this.isSplit) {
            return;
        }
        for (int i = 0; i < this.splitData.length; ++i) {
            if (this.curSplitFrame < (int)this.splitData[i][SPLIT_TIME]) {
                this.splitData[i][SPLIT_SPEEDY] += 2.3;
                this.splitData[i][SPLIT_SPEEDX] += this.splitData[i][SPLIT_X_A];
                continue;
            }
            if (this.curJumpFrame == 1) {
                this.splitData[i][SPLIT_SPEEDY] = -this.splitData[i][SPLIT_SPEEDY] / 2.0f;
                this.splitData[i][SPLIT_SPEEDY] += 2.3;
                this.splitData[i][SPLIT_SPEEDX] += this.splitData[i][SPLIT_X_A];
                continue;
            }
            if (this.curJumpFrame >= this.maxJumpFrame) continue;
            this.splitData[i][SPLIT_SPEEDY] += 2.3;
            this.splitData[i][SPLIT_SPEEDX] += this.splitData[i][SPLIT_X_A];
        }
        for (int j = 0; j < this.splitData.length; ++j) {
            // Positions and spin freeze once curJumpFrame reaches maxJumpFrame, while the fade in
            // drawSplit goes on.
            if (this.curJumpFrame >= this.maxJumpFrame) continue;
            this.splitData[j][SPLIT_X] += this.splitData[j][SPLIT_SPEEDX];
            this.splitData[j][SPLIT_Y] += this.splitData[j][SPLIT_SPEEDY];
            if (j % 2 == 0) {
                this.splitData[j][SPLIT_ANGLE] -= this.splitData[j][SPLIT_ANGLE_SPEED];
                continue;
            }
            this.splitData[j][SPLIT_ANGLE] += this.splitData[j][SPLIT_ANGLE_SPEED];
        }
        ++this.curSplitFrame;
        if (this.curSplitFrame > this.maxSplitFrame) {
            ++this.curSplitDelay;
            if (this.curSplitDelay >= this.maxSplitDelay) {
                this.isSplit = false;
            }
            ++this.curJumpFrame;
        }
    }

    private void drawSplit(GraphicsGL g) {
        if (!this.isSplit) {
            return;
        }
        if (this.splitImg == null) {
            return;
        }
        // Debris fades with curSplitDelay: delay 10 gives alpha 165, and 25 gives 30 just before
        // it is turned off.
        g.setAlpha(255 - this.curSplitDelay * 9);
        for (int i = 0; i < this.splitNum; ++i) {
            if (this.splitImg[i] == null) continue;
            GlTools.drawRegion(g, this.splitImg[i], (int)this.splitData[i][SPLIT_X], (int)this.splitData[i][SPLIT_Y], false, this.splitData[i][SPLIT_ANGLE], 1.0f);
        }
        g.setAlpha(255);
    }

    /**
     * Empty; these lifecycle hooks do nothing for enemies, and all real setup happens in resetAll.
     */
    @Override
    public void loadRes() {
    }

    @Override
    public void destroyAll() {
    }

    @Override
    public void initAll() {
    }
}
