/*
 * Runs the game's tutorial and story overlay as one shared instance. Each step id is the current
 * guideStep and also an index into guideState, which records whether that step is done; the array
 * is saved to a private file on every state change and read back in the constructor. Each frame,
 * paint reads guideStep, and curStage for some steps, then dims the screen around a highlighted
 * rectangle with an animated pointer, or draws a character, talk block and plot image. loadType
 * must be set before loadRes runs, because it picks the guide image set or the per-level plot
 * images; on GL devices the screen manager is asked to load them instead of loading them at once.
 * The is... predicates combine completion state with level and game values to decide when a guide
 * should start.
 */
package com.obvitix.darkfire.game;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.pyy.Cartoon;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.tools.DeviceConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class GameGuide extends StandardElement {
    private Image women;
    /**
     * Current step, one of the GUIDE_ constants; paint and logic switch on it, and setting it does
     * not save anything.
     */
    public int guideStep;
    /**
     * Step ids run from 0 to 20 with no gaps, so each one is also the index of its entry in
     * guideState.
     */
    public static final int GUIDE_CHOOSE_LEVEL = 0;
    public static final int GUIDE_ENTER_GAME = 1;
    public static final int GUIDE_GAME_PLOT_0 = 2;
    public static final int GUIDE_GAME_ATK = 3;
    public static final int GUIDE_GAME_SKILL = 4;
    public static final int GUIDE_BUY_GUN = 5;
    public static final int GUIDE_DIALOG_OK = 6;
    public static final int GUIDE_EQUIP_GUN = 7;
    public static final int GUIDE_ENTER_GAME2 = 8;
    public static final int GUIDE_CHOOSE_GUN = 9;
    public static final int GUIDE_GUN_TIPS = 10;
    public static final int GUIDE_UP_SKILL = 11;
    public static final int GUIDE_RE_LIFE = 12;
    public static final int GUIDE_GAME_PLOT_1 = 13;
    public static final int GUIDE_GAME_PLOT_2 = 14;
    public static final int GUIDE_GAME_PLOT_3 = 15;
    public static final int GUIDE_GAME_PLOT_4 = 16;
    public static final int GUIDE_GAME_PLOT_5 = 17;
    public static final int GUIDE_GAME_PLOT_6 = 18;
    public static final int GUIDE_GAME_PLOT_7 = 19;
    public static final int GUIDE_GAME_PLOT_8 = 20;
    
    /**
     * Values for loadType, which selects the image set that loadRes loads.
     */
    public static final int LOAD_GUIDE = 0;
    public static final int LOAD_PLOT = 1;
    
    /**
     * Sub-stages for the steps that draw in several phases: choose gun, up skill and relife.
     */
    public static final int STAGE_0 = 0;
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    
    public static final int STATE_GUIDE_NOT_YET  = 0;
    public static final int STATE_GUIDE_COMPLETE = 1;
    
    public int loadType;
    
    /**
     * One entry per step id, 21 in all. saveData and readData store them in this order as plain
     * ints, so reordering or resizing this array changes how an existing save file is read.
     */
    public int[] guideState = {
            STATE_GUIDE_NOT_YET,  //guide choose level
            STATE_GUIDE_NOT_YET,  //guide enter game
            STATE_GUIDE_NOT_YET,	 //guide plot 0
            STATE_GUIDE_NOT_YET,  //guide atk
            STATE_GUIDE_NOT_YET,  //guide skill
            STATE_GUIDE_NOT_YET,  //guide buy gun
            STATE_GUIDE_NOT_YET,  //guide dialog ok
            STATE_GUIDE_NOT_YET,  //guide equip gun
            STATE_GUIDE_NOT_YET,  //guide enter game 2
            STATE_GUIDE_NOT_YET,  //guide choose gun
            STATE_GUIDE_NOT_YET,  //guide gun tips
            STATE_GUIDE_NOT_YET,  //guide up skill
            STATE_GUIDE_NOT_YET,  //guide relife
            STATE_GUIDE_NOT_YET,
            STATE_GUIDE_NOT_YET,
            STATE_GUIDE_NOT_YET,
            STATE_GUIDE_NOT_YET,
            STATE_GUIDE_NOT_YET,
            STATE_GUIDE_NOT_YET,
            STATE_GUIDE_NOT_YET,
            STATE_GUIDE_NOT_YET
    };
    /**
     * Only consulted for GUIDE_CHOOSE_GUN, GUIDE_UP_SKILL and GUIDE_RE_LIFE; other classes set it
     * directly.
     */
    public int curStage = STAGE_0;
    /**
     * Frame counter bumped once per paint and wrapped to 0 above 999999999; drawPoint uses it to
     * pace the pointer animation.
     */
    private int count;
    private Image point;
    private Cartoon pointCt;
    private Image talkBlock;
    private Image generalAtk;
    private Image gunTips;
    private Image buyGunTips;
    private Image upSkillTips;
    private Image[] plot;
    /**
     * Maps big level to a plot image slot, or -1 for no plot. For example, big level 4 gives slot
     * 3, which isPlot turns into step GUIDE_GAME_PLOT_1+3-1 = 15 (GUIDE_GAME_PLOT_3); loadRes
     * loads Plot3.png into plot[3], and paint draws plot[15-13+1] = plot[3].
     */
    private int[] plotIndex = { 0, 1, 2, -1, 3, 4, 5, -1, 6, 7, -1, 8 };
    
    private static GameGuide gameGuide;
    
    /**
     * Saved state is read first, so the constructed guide already reflects completed steps before
     * its images load.
     */
    public GameGuide() {
        readData();
        load();
        for (int i = 0; i < guideState.length; i++) {
        }
    }
    
    /**
     * loadType is assigned before either branch because loadRes, whether called here or later by
     * the screen manager, reads it to choose what to load.
     */
    public void load(){
    	if( DeviceConfig.SUPPORT_GL ) {
	        this.loadType = LOAD_GUIDE;
			MainActivity.getScrMgr().dynamicRes(this, 16);
    	} else {
    		this.loadType = LOAD_GUIDE;
    		loadRes();
    	}
    }
    
    /**
     * Same as load, but loadRes then replaces the plot images for the level in Data.curBigLevel
     * and Data.curSmallLevel.
     */
    public void loadPlot(){
    	if( DeviceConfig.SUPPORT_GL ) {
			this.loadType = LOAD_PLOT;
			MainActivity.getScrMgr().dynamicRes(this, 16);
    	} else {
    		this.loadType = LOAD_PLOT;
    		loadRes();
    	}
    }
    
    public void release(){
    	if( DeviceConfig.SUPPORT_GL ) {
    		MainActivity.getScrMgr().dynamicRes(this, 256);
    	} else {
    		releaseRes();
    	}
    }
    
    /**
     * Created on the first call; that call reads the save file and starts loading the guide
     * images.
     */
    public static GameGuide getGameGuide() {
        if (gameGuide == null) {
            gameGuide = new GameGuide();
        }
        return gameGuide;
    }
    
    public void setStep(int step) {
    	this.guideStep = step;
    }
    
    /**
     * Frames spent showing the gun tips; paintGunTips completes that step once this passes 40.
     */
    private int curTipsTime = 0;
    
    public int getStep() {
    	return guideStep;
    }
    
    /**
     * Writes the whole array to the file on every call. index must be a step id from 0 to 20.
     */
    public void setState(int index, int state) {
    	this.guideState[index] = state;
    	saveData();
    }
    
    /**
     * Dims everything outside the rectangle (x, y, w, h) in an 800 by 480 area with four fills.
     * For x=27, y=384, w=97, h=83 these cover the left strip 0..27 at full height, the top 27..800
     * by 0..384, the right 124..800 by 384..467 and the bottom 27..800 by 467..480. The colour is
     * reset afterwards so later drawing is not tinted.
     */
    private void drawLightBlock(GraphicsGL g, int x, int y, int w, int h) {
        g.setColor(0x91000000);
        g.fillRect(0, 0, x, 480);
        g.fillRect(x, 0, 800-x, y);
        g.fillRect(x+w, y, 800-w-x, h);
        g.fillRect(x, y+h, 800-x, 480-y-h);
        g.setColor(0xffffffff);
    }
    
    public void paintChooseLevel(GraphicsGL g) {
        drawLightBlock(g, 27, 384, 97, 83);
        drawPoint(g, 75, 410);
    }
    
    /**
     * True only while the skill guide is unfinished, MainGame.count is above 100, the control
     * level is 0 and skill 0 can be used.
     */
    public boolean isGuideSkill() {
    	return this.guideState[GUIDE_GAME_SKILL] == STATE_GUIDE_NOT_YET && MainGame.count > 100 && GameLogic.getGameControl().getLevel()==0
    			&& GameLogic.getGameUi().getIsCanUseSkill(0);
    }
    
    /**
     * Chains after the second enter-game step: it needs that step complete, this one not, level 1
     * and MainGame.count above 5.
     */
    public boolean isGuideChooseGun() {
    	return this.guideState[GUIDE_ENTER_GAME2] == STATE_GUIDE_COMPLETE && this.guideState[GUIDE_CHOOSE_GUN] == STATE_GUIDE_NOT_YET && MainGame.count > 5 && GameLogic.getGameControl().getLevel()==1;
    }
    
    public boolean isGuideGunTips() {
    	return this.guideState[GUIDE_CHOOSE_GUN] == STATE_GUIDE_COMPLETE && this.guideState[GUIDE_GUN_TIPS] == STATE_GUIDE_NOT_YET;
    }
    
    public boolean isWuXianWuDi() {
    	return isGuideBoss() && Data.isWuXianWuDi;
    }
    
    /**
     * Checks Data.nowBigLevel and Data.nowSmallLevel; isLoadGuideBoss makes the same test on
     * Data.curBigLevel and Data.curSmallLevel, which loadRes relies on.
     */
    public boolean isGuideBoss() {
    	return Data.nowBigLevel==0 && Data.nowSmallLevel==2 && this.guideState[GUIDE_RE_LIFE] == STATE_GUIDE_NOT_YET;
    }
    
    public boolean isLoadGuideBoss() {
    	return Data.curBigLevel==0 && Data.curSmallLevel==2 && this.guideState[GUIDE_RE_LIFE] == STATE_GUIDE_NOT_YET;
    }

    /**
     * Returns the plot step started for this level, or -1. Big level 0 and big levels with no plot
     * (plotIndex -1) never show a plot here, and a plot only starts on small level 0 of a big level
     * whose plot step is not yet complete.
     * bigLevel must be below plotIndex.length (12).
     */
    public int isPlot(int bigLevel, int smallLevel){
    	if( bigLevel==0 || this.plotIndex[bigLevel]==-1 )
    		return -1;
    	// plot steps start at GUIDE_GAME_PLOT_1 for plot index 1
    	int plotStep = GUIDE_GAME_PLOT_1+this.plotIndex[bigLevel]-1;
    	// Starting a plot also makes it the current guideStep, so paint draws it on the next
    	// frame.
    	if( this.guideState[plotStep] == STATE_GUIDE_NOT_YET && smallLevel==0) {
    		setStep(plotStep);
    		return plotStep;
    	}
    	return -1;
    }
    
    /**
     * pointCt exists only after the LOAD_GUIDE images are loaded. Because count rises once per
     * paint, the animation advances one frame every third paint.
     */
    public void drawPoint(GraphicsGL g, int x, int y) {
        pointCt.setPos(x, y);
        pointCt.draw(g);
        if (count%3==0) {
            pointCt.tick();
        }
    }
    
    private void paintEnterGame(GraphicsGL g) {
        drawLightBlock(g, 626, 419, 172, 64);
        drawPoint(g, 712, 436);
    }    
    
    /**
     * Dims the full screen, then draws the character, talk block and plot[index]; that slot must
     * have been filled by loadPlot.
     */
    private void paintGamePlot(GraphicsGL g, int index) {
        g.setColor(0x91000000);
        g.fillRect(0, 0, 800, 480);
        g.setColor(0xffffffff);
        g.drawImage(women, 120, 480, 1048592);
        g.drawImage(talkBlock, 220, 390, 65537);
        g.drawImage(plot[index], 270, 390, 65537);
    }
    
    /**
     * Unlike paintGamePlot, this leaves the screen undimmed, so a highlight drawn just before
     * stays visible.
     */
    private void paintGamePlot1(GraphicsGL g, int index) {
    	g.drawImage(women, 120, 480, 1048592);
		GlTools.drawRegion(g, talkBlock, 480, 430, false, 0.0f, 0.92f);
		g.drawImage(plot[index], 270, 430, 65537);
    }
    
    private void paintGameAtk(GraphicsGL g) {
        g.drawImage(generalAtk, 400, 240, 65552);
    }

    private void paintGameSkill(GraphicsGL g) {
        drawPoint(g, 48, 440);
    }
    
    private void paintBuyGun(GraphicsGL g) {
        drawLightBlock(g, 180, 217, 112, 44);
        drawPoint(g, 236, 224);
    }
    
    /**
     * Uses the same highlight as paintOkSkill; the two differ only in the tip image.
     */
    private void paintDialogOk(GraphicsGL g) {
        drawLightBlock(g, 214, 292, 172, 64);
        drawPoint(g, 300, 309);
    	g.drawImage(women, 120, 480, 1048592);
		g.drawImage(talkBlock, 220, 410, 65537);
		g.drawImage(buyGunTips, 270, 410, 65537);
    }
    
    private void paintEquipGun(GraphicsGL g) {
        drawLightBlock(g, 180, 247, 112, 44);
        drawPoint(g, 236, 254);
    }
    
    private void paintEnterGame2(GraphicsGL g) {
    	drawLightBlock(g, 626, 419, 172, 64);
        drawPoint(g, 712, 436);
    }
    
    private void paintChooseGun(GraphicsGL g) {
    	drawLightBlock(g, 493, 412, 70, 70);
    	drawPoint(g, 528, 432);
    }
    
    /**
     * Draws nothing unless the game UI's curChangeGunState is 2.
     */
    private void paintChooseGun2(GraphicsGL g) {
    	if( GameLogic.getGameUi().curChangeGunState != 2) {
    		return;
    	}
    	drawLightBlock(g, 493, 299, 70, 70);
    	drawPoint(g, 528, 319);
    }
    
    /**
     * Completion depends only on frame count: on the 41st call the step is marked complete and
     * saved. guideStep does not change here, but isGuideGunTips becomes false.
     */
    private void paintGunTips(GraphicsGL g) {
    	g.drawImage(gunTips, 400, 240, 65552);
    	curTipsTime++;
    	if( curTipsTime>40 ) {
    		setState(GUIDE_GUN_TIPS, STATE_GUIDE_COMPLETE);
    	}
    }
    
    /**
     * Highlights a button and shows the relife text from plot[9] without dimming the full screen;
     * paintReLife1 shows the same text over a full dim.
     */
    private void paintReLife(GraphicsGL g) {
    	drawLightBlock(g, 504, 332, 172, 64);
        drawPoint(g, 590, 349);
    	paintGamePlot1(g, 9);
    }
    
    private void paintReLife1(GraphicsGL g) {
    	paintGamePlot(g, 9);
    }
    
    private void paintGoCharacter(GraphicsGL g) {
    	drawLightBlock(g, 167, 8, 146, 56);
        drawPoint(g, 240, 21);
    }
    
    private void paintUpSkill(GraphicsGL g) {
    	drawLightBlock(g, 156, 238, 74, 75);
    	drawPoint(g, 193, 260);
    }
    
    private void paintOkSkill(GraphicsGL g) {
        drawLightBlock(g, 214, 292, 172, 64);
        drawPoint(g, 300, 309);
    	g.drawImage(women, 120, 480, 1048592);
        g.drawImage(talkBlock, 220, 410, 65537);
        g.drawImage(upSkillTips, 270, 410, 65537);
    }
    
    @Override
    public void destroyAll() {
    	if( DeviceConfig.SUPPORT_GL ) {
    		MainActivity.getScrMgr().dynamicRes(this, 256);
    	} else {
    		releaseRes();
    	}
    }
    
    /**
     * Plot steps 13 to 20 map to plot slots 1 to 8. For example, GUIDE_GAME_PLOT_5 (17) gives
     * 17-13+1 = slot 5.
     */
    public void paint(GraphicsGL g) {
        count++;
        if (count > 999999999) {
            count = 0;
        }
        switch (guideStep) {
        case GUIDE_CHOOSE_LEVEL:
            paintChooseLevel(g);
            break;
        case GUIDE_ENTER_GAME:
            paintEnterGame(g);
            break;
        case GUIDE_GAME_PLOT_0:
        	paintGamePlot(g, 0);
        	break;
        case GUIDE_GAME_ATK:
            paintGameAtk(g);
            break;
        case GUIDE_GAME_SKILL:
            paintGameSkill(g);
            break;
        case GUIDE_BUY_GUN:
        	paintBuyGun(g);
        	break;
        case GUIDE_DIALOG_OK:
        	paintDialogOk(g);
        	break;
        case GUIDE_EQUIP_GUN:
        	paintEquipGun(g);
        	break;
        case GUIDE_ENTER_GAME2:
        	paintEnterGame2(g);
        	break;
        case GUIDE_CHOOSE_GUN:
        	// Stages other than 0 and 1 draw nothing for this step.
        	switch (curStage) {
        	case STAGE_0:
        		paintChooseGun(g);
        		break;
        	case STAGE_1:
        		paintChooseGun2(g);
        		break;
        	default:
        		break;
        	}
        	break;
        case GUIDE_GUN_TIPS:
        	paintGunTips(g);
        	break;
        case GUIDE_UP_SKILL:
        	switch (curStage) {
        	case STAGE_0:
        		paintGoCharacter(g);
        		break;
        	case STAGE_1:
        		paintUpSkill(g);
        		break;
        	case STAGE_2:
        		paintOkSkill(g);
        		break;
        	}
        	break;
        case GUIDE_RE_LIFE:
        	switch (curStage) {
        	case STAGE_0:
        		paintReLife(g);
        		break;
        	case STAGE_1:
        		paintReLife1(g);
        		break;
        	}
        	break;
        case GUIDE_GAME_PLOT_1:
        case GUIDE_GAME_PLOT_2:
        case GUIDE_GAME_PLOT_3:
        case GUIDE_GAME_PLOT_4:
        case GUIDE_GAME_PLOT_5:
        case GUIDE_GAME_PLOT_6:
        case GUIDE_GAME_PLOT_7:
        case GUIDE_GAME_PLOT_8:
        	int index = guideStep - GUIDE_GAME_PLOT_1;
        	paintGamePlot(g, index+1);
        	break;
        }
    }

    /**
     * Only steps 0 to 9 are dispatched here.
     */
    public void logic() {
        switch (guideStep) {
        case GUIDE_CHOOSE_LEVEL:
            logicChooseLevel();
            break;
        case GUIDE_ENTER_GAME:
            logicEnterGame();
            break;
        case GUIDE_GAME_PLOT_0:
        	logicGamePlot();
        	break;
        case GUIDE_GAME_ATK:
        	logicGameAtk();
        	break;
        case GUIDE_GAME_SKILL:
        	logicGameSkill();
        	break;
        case GUIDE_BUY_GUN:
        	logicBuyGun();
        	break;
        case GUIDE_DIALOG_OK:
        	logicDialogOk();
        	break;
        case GUIDE_EQUIP_GUN:
        	logicEquipGun();
        	break;
        case GUIDE_ENTER_GAME2:
        	logicEnterGame2();
        	break;
        case GUIDE_CHOOSE_GUN:
        	switch (curStage) {
        	case STAGE_0:
        		logicChooseGun();
        		break;
        	case STAGE_1:
        		logicChooseGun2();
        		break;
        	default: 
        		break;
        	}
        	break;
        }
    }

    public void logicChooseLevel() {
    }
    
    private void logicEnterGame() {
    }
    
    private void logicGamePlot() {
    }
    
    private void logicGameAtk() {
    }
    
    private void logicGameSkill() {
    }
    
    private void logicBuyGun() {
    }
    
    private void logicDialogOk() {
    }
    
    private void logicEquipGun() {
    }
    
    private void logicEnterGame2() {
    }
    
    private void logicChooseGun() {
    }
    
    private void logicChooseGun2() {
    }
    
    @Override
    public void resetAll() {

    }

    /**
     * The plot array is created once with 10 slots: 0 to 8 for plotIndex values and 9 for the
     * relife text.
     */
    @Override
    public void loadRes() {
        if( plot==null )
        	this.plot = new Image[10];
        switch (loadType) {
        case LOAD_GUIDE:
            women = GlTools.createImage("MainGame/Guide/Women.png");
            point = GlTools.createImage("MainGame/Guide/Point.png");
            pointCt = new Cartoon(point, 3);
            talkBlock = GlTools.createImage("MainGame/Guide/TalkBlock.png");
            generalAtk = GlTools.createImage("MainGame/Guide/GeneralAtk.png");
            gunTips = GlTools.createImage("MainGame/Guide/GunTips.png");
            buyGunTips = GlTools.createImage("MainGame/Guide/BuyGunTips.png");
            upSkillTips = GlTools.createImage("MainGame/Guide/UpSkillTips.png");
            break;
        case LOAD_PLOT:
        	// Earlier plot images are destroyed first, so at most the current level's plot and the
        	// relife image stay loaded.
        	for( int i=0; i<plot.length; i++ ) {
        		if( plot[i]!=null ) {
        			plot[i].destroy();
        			plot[i] = null;
        		}
        	}
        	// Computed before the -1 test, but the && below never reads guideState when plotIndex
        	// is -1. For big level 0 the index is 0, so plotStep is 12 (GUIDE_RE_LIFE), and slot 0
        	// loads only while that step is unfinished on small level 0. Data.curBigLevel must be
        	// below 12.
        	int plotStep = GUIDE_GAME_PLOT_1+this.plotIndex[Data.curBigLevel]-1;
        	if( this.plotIndex[Data.curBigLevel]!=-1 && this.guideState[plotStep] == STATE_GUIDE_NOT_YET && Data.curSmallLevel==0) {
        		plot[this.plotIndex[Data.curBigLevel]] = GlTools.createImage("MainGame/Guide/Plot"+this.plotIndex[Data.curBigLevel]+".png");
        	}
        	
        	// Slot 9 is the image the relife guide draws at both its stages. It is only loaded
        	// while the relife guide is not yet complete on big level 0, small level 2.
        	if( isLoadGuideBoss() ) {
        		plot[9] = GlTools.createImage("MainGame/Guide/Plot"+9+".png");
        	}
        	
        	for( int i=0; i<plot.length; i++ ) {
        		if( plot[i]!=null ) {
        		}
        	}
        	break;
        }
    }

	/**
	 * Every guide image is dereferenced without a null check, so the LOAD_GUIDE set must be
	 * loaded. plot is set to null, and loadRes creates it again.
	 */
	@Override
	public void releaseRes() {
		women.destroy();
        women = null;
        point.destroy();
        point = null;
        pointCt = null;
        talkBlock.destroy();
        talkBlock = null;
        buyGunTips.destroy();
        buyGunTips = null;
        upSkillTips.destroy();
        upSkillTips = null;
        for (int i = 0; i < plot.length; i++) {
        	if (plot[i] != null) {
                plot[i].destroy();
                plot[i] = null;
            }
		}
        plot = null;
        generalAtk.destroy();
        generalAtk = null;
        gunTips.destroy();
        gunTips = null;
	}
	
	/**
	 * Each entry is written as a 4-byte int with DataOutputStream, in the app's private storage
	 * with mode 0. Any exception is swallowed, so a failed save is silent.
	 */
	public void saveData() {
		try {
            FileOutputStream fileOut = MainActivity.getInstance().openFileOutput("saveGuide.wx", 0);
            DataOutputStream dout = new DataOutputStream(fileOut);
            for (int i = 0; i < this.guideState.length; i++) {
            	dout.writeInt(guideState[i]);
            }
            dout.close();
            fileOut.close();
        } catch (Exception e) {
            return;
        }
	}
	
	/**
	 * If the file is missing, openFileInput throws and the catch keeps the defaults. A file
	 * shorter than the array stops with an exception partway through, so the entries already read
	 * keep their saved values and the rest keep their defaults.
	 */
	public void readData() {
		try {
            if (MainActivity.getInstance().openFileInput("saveGuide.wx") != null) {
                FileInputStream fileIn = MainActivity.getInstance().openFileInput("saveGuide.wx");
                DataInputStream din = new DataInputStream(fileIn);
                for (int i = 0; i < this.guideState.length; i++) {
                	guideState[i] = din.readInt();
                }
                din.close();
                fileIn.close();
            }
        } catch (Exception e) {
            return;
        }
	}

	@Override
	public void initAll() {
	}
}
