/*
 * Draws the battlefield floor in three layers. paintGroundBack lays down the level background and
 * a spinning door at every enemy spawn cell. paintGroundMiddle adds rain or snow when the current
 * level is listed for it. paintGroundFront ages, then draws, short-lived effects queued through
 * the two addEffect overloads. Weather positions, the door angle and both effect lists persist in
 * fields, so each paint call both draws and advances them; after releaseRes the images and lists
 * are null, so loadRes must run again before painting or adding effects.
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
import com.obvitix.darkfire.tools.DeviceConfig;

import java.util.Vector;

public class GameGround extends StandardElement {
    private Image numImg1;
    public Image skillEffect, bulletEffect;
    private Image landImg, door, pa;
    private Image rainBig, rainMid, rainSmall, rainDown, snow;
    private Image backGroundImg;
    //地面的漂浮特效
    private Vector<int[]> m_vEffects;
    //位图字体跳动特效
    private static final int EFFECTS_X = 0;
    private static final int EFFECTS_Y = 1;
    private static final int EFFECTS_OFFSET = 2;
    private static final int EFFECTS_ALPHA = 3;
    private static final int EFFECTS_NUM = 4;
    private static final int EFFECTS_TYPE = 5;
    private static final int EFFECTS_SCALE = 6;
    private static final int EFFECT_INDEX = 7;
    /**
     * EFFECTS_CNT is the record length, 8, one slot for each index constant above.
     */
    private static final int EFFECTS_CNT = 8;
    private Vector<CartoonEffect> vCartoonEffect;
    /**
     * Fifteen splash animations; this length also sizes isDrawRainCt and rainDownX/Y, which are
     * indexed in step with it.
     */
    private Cartoon rainCt[] = new Cartoon[15];
    /**
     * Stays false until a big drop first recycles, so no splash plays in the opening frames of
     * rain; initRain clears it again.
     */
    private boolean isDrawRain = false;

    /**
     * Round-robin pointer into rainCt for waking idle splashes.
     */
    private int rainDownIndex = 0;
    private boolean isDrawRainCt[] = new boolean[rainCt.length];

    /**
     * These scales are reused by the snow layers.
     */
    private float rainBigScial = 1.5f, rainMidScial = 1.0f;
    //速度
    private int rainBigSpeedX = 20, rainBigSpeedY = 40, rainMidSpeedX = 10, rainMidSpeedY = 20;
    private int rainBigX[] = new int[15], rainBigY[] = new int[15], rainMidX[] = new int[50], rainMidY[] = new int[50], rainDownX[] = new int[rainCt.length], rainDownY[] = new int[rainCt.length];
    /**
     * Origin for new drops and flakes, 200 left of and 400 above the top-left corner, with random
     * offsets added.
     */
    private int firstRainX = -200, firstRainY = -400;


    private int snowBigSpeedX = 4, snowBigSpeedY = 7, snowMidSpeedX = 2, snowMidSpeedY = 4;
    private int snowBigX[] = new int[20], snowBigY[] = new int[20], snowMidX[] = new int[30], snowMidY[] = new int[30];

    private int angle = 0;
    /**
     * Level numbers compared with GameControl.getLevel(); no number appears in both lists.
     */
    private int snowLevel[] = {7, 10, 20, 21, 43, 45, 51, 53, 61, 65};
    private int rainLevel[] = {2, 5, 15, 16, 25, 30, 33, 38, 40, 54, 58, 68, 69};
    // 跳动数字的位移轨迹
    private int setX[] = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 73, 76};
    /**
     * setX and setY each have 16 entries, one point per frame of a type 1 number.
     */
    private int setY[] = {-6, -10, -13, -10, -6, -1, 5, 12, 20, 29, 39, 50, 62, 70, 66, 70};

    public GameGround() {
    }


    public void paintGroundBack(GraphicsGL gl) {
        // The background is drawn first so the doors land on top of it.
        gl.drawImage(backGroundImg, 0, 0, 4097);
        int level = GameLogic.getGameControl().getLevel();
        for (int i = 0, len = Data.allEnemyBirthPosData[level].length; i < len; i++) {
            // Each spawn record holds the row in slot 0 and the column in slot 1; GameMap turns
            // them into pixels, and the door is raised 30 pixels above the cell.
            int x = GameMap.getX(Data.allEnemyBirthPosData[level][i][1]);
            int y = GameMap.getY(Data.allEnemyBirthPosData[level][i][0]) - 30;
            GlTools.drawRegion(gl, door, x, y, false, angle, 1f);
        }
        // Two degrees per call, wrapping at 360, gives each door one full turn every 180 frames.
        angle += 2;
        if (angle >= 360) {
            angle = 0;
        }
    }


    public void paintGroundMiddle(GraphicsGL gl) {
        // Rain is tested first, so a level listed for both would get rain only.
        if (isRain()) {
            drawRain(gl);
        } else if (isSnow()) {
            drawSnow(gl);
        }
    }

    /**
     * Seeds both rain layers and both snow layers above the screen, staggered by index: big drop i
     * starts near y = -400 - 100*i, so drop 14 waits about 1400 pixels higher and the layer
     * trickles in instead of arriving as one sheet. It also picks splash spots and clears every
     * splash flag.
     */
    private void initRain() {

        for (int i = 0; i < rainBigX.length; i++) {
            rainBigX[i] = firstRainX + Util.getRandom(-200, 700);
            rainBigY[i] = firstRainY + Util.getRandom(-100, 100) - i * 100;
        }

        for (int i = 0; i < rainMidX.length; i++) {
            rainMidX[i] = firstRainX + Util.getRandom(-200, 700);
            rainMidY[i] = firstRainY + Util.getRandom(-100, 100) - i * 50;
        }

        // Splash spots fall within x 100..700 and y 100..380, inside the 800 by 480 area the
        // recycle checks use.
        for (int i = 0; i < rainDownX.length; i++) {
            rainDownX[i] = Util.getRandom(100, 700);
            rainDownY[i] = Util.getRandom(100, 380);
        }

        for (int i = 0; i < isDrawRainCt.length; i++) {
            isDrawRainCt[i] = false;
        }
        isDrawRain = false;

        for (int i = 0; i < snowBigX.length; i++) {
            snowBigX[i] = firstRainX + Util.getRandom(-200, 700);
            snowBigY[i] = firstRainY + Util.getRandom(-100, 100) - i * 20;
        }

        for (int i = 0; i < snowMidX.length; i++) {
            snowMidX[i] = firstRainX + Util.getRandom(-200, 700);
            snowMidY[i] = firstRainY + Util.getRandom(-100, 100) - i * 20;
        }


    }

    /**
     * Moves and redraws every drop once per call, so speeds are in pixels per frame.
     */
    private void drawRain(GraphicsGL gl) {

        for (int i = 0; i < rainBigX.length; i++) {
            gl.drawRegion(rainBig, rainBigX[i], rainBigY[i], false, 0.0f, rainBigScial);
            rainBigX[i] += rainBigSpeedX;
            rainBigY[i] += rainBigSpeedY;

            // A drop recycles only once it is past both x 800 and y 480; a big drop from x 0, y
            // -400 clears y at frame 23 but x only at frame 41, falling below the bottom edge for
            // 18 more frames first.
            if (rainBigX[i] > 800 && rainBigY[i] > 480) {
                isDrawRain = true;
                // Only the first rainCt.length big drops, 15, can switch on a splash, so the index
                // stays inside isDrawRainCt.
                if (i < rainCt.length) {
                    isDrawRainCt[i] = true;
                }
                rainBigX[i] = firstRainX + Util.getRandom(-200, 700);
                // Recycled drops get no per-index stagger, unlike those seeded in initRain.
                rainBigY[i] = firstRainY + Util.getRandom(-100, 100);
            }
        }

        for (int i = 0; i < rainMidX.length; i++) {
            gl.drawRegion(rainMid, rainMidX[i], rainMidY[i], false, 0.0f, rainMidScial);
            rainMidX[i] += rainMidSpeedX;
            rainMidY[i] += rainMidSpeedY;

            if (rainMidX[i] > 800 && rainMidY[i] > 480) {
                rainMidX[i] = firstRainX + Util.getRandom(-200, 700);
                rainMidY[i] = firstRainY + Util.getRandom(-100, 100);
            }
        }


        /** 落地状态绘制 **/
        if (isDrawRain) {
            // Each active splash is drawn at its spot and advanced; when its animation ends it
            // takes a new random spot, rewinds to action 0 and frees its slot.
            for (int i = 0; i < rainCt.length; i++) {
                if (this.isDrawRainCt[i]) {
                    rainCt[i].setPos(rainDownX[i], rainDownY[i]);
                    rainCt[i].draw(gl);
                    rainCt[i].tick();
                    if (rainCt[i].isOver) {
                        rainDownX[i] = Util.getRandom(100, 700);
                        rainDownY[i] = Util.getRandom(100, 380);
                        rainCt[i].setAction(0);
                        isDrawRainCt[i] = false;
                    }
                }
            }
            // count % 1 is zero every frame, so one idle slot can be woken per frame. The pointer
            // moves on only after waking a slot, so a slot still playing holds it: if slot 4 is
            // busy, no new splash starts until slot 4 ends.
            if (MainGame.count % 1 == 0) {
                if (rainDownIndex >= rainCt.length) {
                    rainDownIndex = 0;
                }
                if (!isDrawRainCt[rainDownIndex]) {
                    isDrawRainCt[rainDownIndex] = true;
                    rainDownIndex++;
                    if (rainDownIndex >= rainCt.length) {
                        rainDownIndex = 0;
                    }
                }
            }
        }
    }

    /**
     * Snow uses the rain scales 1.5 and 1.0, one Snow image for both layers and slower speeds;
     * recycled flakes get x offsets of -300..700, reaching further left than rain.
     */
    private void drawSnow(GraphicsGL gl) {
        for (int i = 0; i < snowBigX.length; i++) {
            gl.drawRegion(snow, snowBigX[i], snowBigY[i], false, 0.0f, rainBigScial);
            snowBigX[i] += snowBigSpeedX;
            snowBigY[i] += snowBigSpeedY;

            if (snowBigX[i] > 800 && snowBigY[i] > 480) {
                snowBigX[i] = firstRainX + Util.getRandom(-300, 700);
                snowBigY[i] = firstRainY + Util.getRandom(-100, 100);
            }
        }

        for (int i = 0; i < snowMidX.length; i++) {
            gl.drawRegion(snow, snowMidX[i], snowMidY[i], false, 0.0f, rainMidScial);
            snowMidX[i] += snowMidSpeedX;
            snowMidY[i] += snowMidSpeedY;

            if (snowMidX[i] > 800 && snowMidY[i] > 480) {
                snowMidX[i] = firstRainX + Util.getRandom(-300, 700);
                snowMidY[i] = firstRainY + Util.getRandom(-100, 100);
            }
        }

    }

    /**
     * Linear scan of snowLevel for the current level; isRain does the same with rainLevel.
     */
    private boolean isSnow() {
        int level = GameLogic.getGameControl().getLevel();
        for (int i = 0; i < snowLevel.length; i++) {
            if (snowLevel[i] == level) {
                return true;
            }
        }
        return false;
    }

    private boolean isRain() {
        int level = GameLogic.getGameControl().getLevel();
        for (int i = 0; i < rainLevel.length; i++) {
            if (rainLevel[i] == level) {
                return true;
            }
        }
        return false;
    }

    public void paintGroundFront(GraphicsGL gl) {
        // Ageing runs before painting, so a new record is first drawn with alpha 245 and a record
        // is dropped before a negative alpha is ever drawn.
        logicEffects();
        paintEffects(gl);
    }

    public void logic() {

    }

    @Override
    public void initAll() {
        if (DeviceConfig.SUPPORT_GL) {
            MainActivity.getScrMgr().dynamicRes(this, 16);
        } else {
            loadRes();
        }

        // initRain needs no images, so it runs after either branch and restarts all weather on
        // each initAll.
        initRain();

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
    public void resetAll() {
    }

    @Override
    public void loadRes() {
        // The background file comes from Data.curBigLevel, so 3 gives MainGame/Map/Floor3.jpg; any
        // earlier background is destroyed first so repeated loads do not keep two.
        int type = Data.curBigLevel;
        if (backGroundImg != null) {
            backGroundImg.destroy();
            backGroundImg = null;
        }

        backGroundImg = GlTools.createImage("MainGame/Map/Floor" + String.valueOf(type) + ".jpg");
        numImg1 = GlTools.createImage("MainGame/Ui/Num1.png");
        // Fresh lists discard any effects still queued from before.
        m_vEffects = new Vector<int[]>();
        vCartoonEffect = new Vector<CartoonEffect>();
        landImg = GlTools.createImage("MainGame/Enemy/Land.png");
        skillEffect = GlTools.createImage("MainGame/Ui/SkillEffect.png");
        bulletEffect = GlTools.createImage("MainGame/Boss/BulletEffect.png");
        door = GlTools.createImage("MainGame/Enemy/Door.png");
        pa = GlTools.createImage("MainGame/Ui/Pa.png");

        rainBig = GlTools.createImage("MainGame/Ui/Weather/Rain0.png");
        rainMid = GlTools.createImage("MainGame/Ui/Weather/Rain1.png");
        rainSmall = GlTools.createImage("MainGame/Ui/Weather/Rain2.png");
        rainDown = GlTools.createImage("MainGame/Ui/Weather/RainDown.png");

        // The splash cartoons wrap rainDown, so they are built after it loads, and drawRain relies
        // on them existing.
        for (int i = 0; i < rainCt.length; i++) {
            rainCt[i] = new Cartoon(rainDown, 3);
        }

        snow = GlTools.createImage("MainGame/Ui/Weather/Snow.png");
    }

    @Override
    public void releaseRes() {
        // Every image field and both lists end null here.
        m_vEffects.clear();
        m_vEffects = null;
        vCartoonEffect.clear();
        vCartoonEffect = null;
        backGroundImg.destroy();
        backGroundImg = null;
        numImg1.destroy();
        numImg1 = null;
        skillEffect.destroy();
        skillEffect = null;
        bulletEffect.destroy();
        bulletEffect = null;
        landImg.destroy();
        landImg = null;
        door.destroy();
        door = null;
        pa.destroy();
        pa = null;
        rainBig.destroy();
        rainBig = null;
        rainMid.destroy();
        rainMid = null;
        rainSmall.destroy();
        rainSmall = null;
        rainDown.destroy();
        rainDown = null;
        snow.destroy();
        snow = null;
    }

    /**
     * 地面漂浮文字效果
     **/
    public void addEffect(int num, int x, int y, int type) {
        // Records are int[8] indexed by the EFFECTS_ constants; scale is a percentage, 80 for most
        // types and 140 for type 4, which paintEffects shrinks back to 100.
        int[] effect = new int[EFFECTS_CNT];
        effect[EFFECTS_X] = x;
        effect[EFFECTS_Y] = y;
        effect[EFFECTS_OFFSET] = 0;
        effect[EFFECTS_ALPHA] = 255;
        effect[EFFECTS_NUM] = num;
        effect[EFFECTS_TYPE] = type;
        effect[EFFECTS_SCALE] = 80;
        if (effect[EFFECTS_TYPE] == 4) {
            effect[EFFECTS_SCALE] = 140;
        }
        effect[EFFECT_INDEX] = 0;
        m_vEffects.add(effect);
    }

    /**
     * Only types 2, 3 and 5 get a cartoon: the landing, skill and bullet images; paintEffects sets
     * each type's timing and position.
     */
    public void addEffect(int type, int x, int y) {
        CartoonEffect ct = new CartoonEffect(x, y, type);
        switch (type) {
            case 2:
                ct.ct = new Cartoon(landImg, 7);
                ct.ct.setAnchor(1048592);
                break;
            case 3:
                ct.ct = new Cartoon(skillEffect, 5);
                break;
            case 5:
                ct.ct = new Cartoon(bulletEffect, 4);
                break;
        }
        vCartoonEffect.add(ct);
    }

    private void logicEffects() {
        // Walking backwards keeps removeElementAt from shifting records not yet visited. Each
        // frame offset drops 3 and alpha 10, so from 255 a record is drawn 25 times, ending at
        // offset -75, and is removed when alpha reaches -5.
        for (int i = m_vEffects.size() - 1; i > -1; i--) {
            int[] cnt = m_vEffects.elementAt(i);
            cnt[EFFECTS_OFFSET] -= 3;
            cnt[EFFECTS_ALPHA] -= 10;
            if (cnt[EFFECTS_ALPHA] < 0) {
                m_vEffects.removeElementAt(i);
            }
        }
    }

    private void paintEffects(GraphicsGL gl) {
        // The array holds the vector's own int[] records, so scale and index changes made here
        // carry to the next frame.
        int[][] effects = new int[m_vEffects.size()][];
        m_vEffects.toArray(effects);
        for (int i = 0; i < effects.length; i++) {

            gl.setAlpha(effects[i][EFFECTS_ALPHA]);

            // Type 0 draws two numbers at one point shifted by the offset, growing the scale 3 per
            // frame: 80 on the first draw, 152 on the 25th.
            if (effects[i][EFFECTS_TYPE] == 0) {
                GameTools.drawNum(gl, numImg1, true, 13, 13, effects[i][EFFECTS_X], effects[i][EFFECTS_Y] + effects[i][EFFECTS_OFFSET], effects[i][EFFECTS_SCALE], 1048832);
                GameTools.drawNum(gl, numImg1, false, effects[i][EFFECTS_NUM], 13, effects[i][EFFECTS_X], effects[i][EFFECTS_Y] + effects[i][EFFECTS_OFFSET], effects[i][EFFECTS_SCALE], 1048577);
                effects[i][EFFECTS_SCALE] += 3;
            } else if (effects[i][EFFECTS_TYPE] == 1) {
                // Type 1 ignores the offset and follows setX/setY: its first draw sits at x-5,
                // y-6, and the second and third numbers sit 30 pixels right of the first.
                GameTools.drawNum(gl, numImg1, true, 12, 13, effects[i][EFFECTS_X] - setX[effects[i][EFFECT_INDEX]], effects[i][EFFECTS_Y] + setY[effects[i][EFFECT_INDEX]], 1048832);
                GameTools.drawNum(gl, numImg1, true, 13, 13, effects[i][EFFECTS_X] - setX[effects[i][EFFECT_INDEX]] + 30, effects[i][EFFECTS_Y] + setY[effects[i][EFFECT_INDEX]], 1048832);
                GameTools.drawNum(gl, numImg1, false, effects[i][EFFECTS_NUM], 13, effects[i][EFFECTS_X] - setX[effects[i][EFFECT_INDEX]] + 30, effects[i][EFFECTS_Y] + setY[effects[i][EFFECT_INDEX]], 1048577);
                effects[i][EFFECT_INDEX]++;
                // The index stops at 15, the last point (x-76, y+70), where the number rests until
                // its alpha runs out.
                if (effects[i][EFFECT_INDEX] >= setX.length - 1) {
                    effects[i][EFFECT_INDEX] = setX.length - 1;
                }
            } else if (effects[i][EFFECTS_TYPE] == 4) {
                // Type 4 draws pa at scale/100, shrinking 10 points per frame: 1.4, 1.3, 1.2, 1.1,
                // then holding at 1.0.
                GlTools.drawRegion(gl, pa, effects[i][EFFECTS_X], effects[i][EFFECTS_Y], false, 0f, effects[i][EFFECTS_SCALE] / 100f);
                effects[i][EFFECTS_SCALE] -= 10;
                if (effects[i][EFFECTS_SCALE] < 100) {
                    effects[i][EFFECTS_SCALE] = 100;
                }
            }
        }
        // Alpha is reset so the cartoons and later drawing are opaque.
        gl.setAlpha(255);

        // Iterating a copy lets finished cartoons be removed from vCartoonEffect inside the loop.
        CartoonEffect[] ctAry = new CartoonEffect[vCartoonEffect.size()];
        vCartoonEffect.toArray(ctAry);
        for (int i = 0; i < ctAry.length; i++) {
            if (ctAry[i] != null) {
                // Landing animations are drawn 24 pixels below their stored y.
                if (ctAry[i].type == 2) {
                    ctAry[i].ct.setPos(ctAry[i].x, ctAry[i].y + 24);
                } else {
                    ctAry[i].ct.setPos(ctAry[i].x, ctAry[i].y);
                }
                ctAry[i].ct.draw(gl);
            }

            switch (ctAry[i].type) {
                case 2:

                    // Landing animations advance on even frames only. When curFrameNum reaches the
                    // action's frame count minus 2 on an even frame, the enemy on that block (row
                    // y / blockH, column x / blockW) moves from standby to logic, entering play
                    // just before the animation ends; the same even-frame test stops the move
                    // repeating on the following odd frame, and removal is checked only when the
                    // hand-off does not fire.
                    if (MainGame.count % 2 == 0) {
                        ctAry[i].ct.tick();
                    }
                    if (ctAry[i].ct.curFrameNum == ctAry[i].ct.actionFrameNums[ctAry[i].ct.curAction] - 2
                            && MainGame.count % 2 == 0) {
                        GameLogic.moveElement(GameLogic.VECTOR_ENEMY_STANDBY, GameLogic.VECTOR_ENEMY_LOGIC, GameLogic.getLandEnemy(ctAry[i].y / GameMap.blockH, ctAry[i].x / GameMap.blockW));
                    } else {
                        if (ctAry[i].ct.isOver) {
                            vCartoonEffect.remove(ctAry[i]);
                        }
                    }
                    break;
                case 3:
                    // Skill effects tick every second frame and are removed once finished.
                    if (MainGame.count % 2 == 0) {
                        ctAry[i].ct.tick();
                        if (ctAry[i].ct.isOver) {
                            vCartoonEffect.remove(ctAry[i]);
                        }
                    }
                    break;
                case 5:
                    // count % 1 is always zero, so bullet effects tick every frame; a finished one
                    // is hidden with setDraw(false) before removal.
                    if (MainGame.count % 1 == 0) {
                        ctAry[i].ct.tick();
                        if (ctAry[i].ct.isOver) {
                            ctAry[i].ct.setDraw(false);
                            vCartoonEffect.remove(ctAry[i]);
                        }
                    }
                    break;
            }
        }
    }

}
