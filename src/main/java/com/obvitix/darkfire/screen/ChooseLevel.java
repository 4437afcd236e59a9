/*
 * Runs the level-selection screen. Each logic() call first moves the shooting stars. It then gives
 * input to whichever overlay is active: the sign-in screen, the first-time guide or the casino.
 * With none active, it maps a tap on the map to one of twelve regions and decorates the six level
 * buttons from that region's scores in Data. It also switches between general and hell difficulty.
 * Picking a level writes Data.curBigLevel and Data.curSmallLevel and starts a short frame
 * countdown, after which enterGame() moves to ChooseGun. setBigLevel and setDifficulty use buttons
 * and images created in loadRes, so they need loadRes to have run first.
 */
package com.obvitix.darkfire.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameGuide;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.pyy.MathFP;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.tools.AudioTools;

public class ChooseLevel extends StandardScreen 
{
	/**
	 * Frame counter that wraps to 0 after 99999999; paint() uses count % 12 to swap the casino
	 * button between its two images every six frames.
	 */
	private int count = 0;
	
	/**
	 * Mirrors Data.curDifficulty and holds DIFFICULTY_GENERAL (0) or DIFFICULTY_HELL (1); paint()
	 * reads it to choose which score table marks a level as new.
	 */
	private int curDifficulty;
	public  Image jewelNum;
	private Image newImg;
	private Image levelNumImg;
	private Image hellTipsImg;
	//菜单容器
	private Image menuGround;
	private Image casino;
	private Image casino1;
	//返回
	private Image returnImg;
	private Button button_return;
	private Button button_casino;
	private static final int DIFFICULTY_GENERAL = 0;
	private static final int DIFFICULTY_HELL = 1;
	/**
	 * One image per region, drawn at the top-left point in areaPos with the same index; that index
	 * is also the row used in pointArea and in both score tables.
	 */
	private Image [] areaImg = new Image [12];
	private int  [][] areaPos = 
	{
		{3,154},
		{40,230},
		{180,283},
		{301,224},
		{168,128},		
		{71,131},
		{99,172},
		{177,202},
		{594,30},
		{592,0},
		{620,0},
		{662,51},		
	};
	/**
	 * Only the length of this array (12) is used here, as the loop bound for drawing region
	 * labels.
	 */
	private int [] textIndex = 
	{
		2,4,3,4,1,4,0,4,5,6,7,8,
	};
	/**
	 * Anchor for each region's label; paint() adds 16 to both coordinates before drawing.
	 */
	private int [][] textPos = 
	{
		{48,216},
		{107,302},	
		{266,328},
		{348,276},
		{278,179},
		{154,146},		
		{142,221},
		{236,254},
		{648,122},	
		{632,29},
		{721,35},
		{749,125},	
	};
	/**
	 * Tap areas per region: each row holds the four numbers passed to Util.isPointCollision after
	 * the point. A region can list several rows so that an irregular outline is covered by a few
	 * boxes.
	 */
	private int [][][] pointArea = 
	{
		//一地区
		{{25,197,54,75},{78,187,37,78},{114,187,24,31}},	
		//二地区
		{{70,273,71,81},{140,292,55,68}},
		//三地区
		{{199,313,122,50},{322,333,62,30}},
		//四地区
		{{325,254,63,72},{387,241,36,103}},		
		//五地区
		{{273,221,112,23},{200,172,143,48},{231,152,108,19}},
		//六地区
		{{87,141,105,45},{192,143,23,27}},		
		//七地区
		{{116,218,29,47},{145,189,51,97}},		
		//八地区
		{{199,225,69,87},{268,246,54,67}},		
		//九地区
		{{598,77,105,125}},
		//十地区
		{{604,2,89,74}},		
		//十一地区
		{{693,0,102,75}},
		//十二地区
		{{704,78,94,115}},		
	};
	
	/**
	 * While true, logic() forwards every frame to screenSign and does nothing else, and paint()
	 * dims the screen and draws it on top.
	 */
	private boolean isSign;
	private StandardScreen screenSign;
	//小关卡块
	private Image smallLevelBlock;
	private Image curSmallLevelBlock;
	private Image otherSmallLevelBlock;
	/**
	 * Six level buttons; button i matches column i of the current region's score row and x
	 * position smallLevelX[i].
	 */
	private Button button_smallLevel[] = new Button [6];
	private int smallBlockY = 425;
	//X坐标依次递增130;
	private int smallLevelX[] = 
	{
		75,205,335,465,595,725,
	};
	//奖章;
	private Image scoreImg[] = new Image[3];
	
	//新;
	private float newScial = 1.0f;
	
	//难度;
	private Image difficultyBlock;
	private Image curGeneral;
	private Image curHell;
	private Image otherGeneral;
	private Image otherHell;
	private Image text0Img;
	private Image text1Img;
	private Button button_General;
	private Button button_Hell;
	private Image lockImg;
	private Image lockImg1;
	
	//星星;
	private Image starImg;
	/**
	 * Current star positions. They start away from firstStarX/firstStarY and are moved onto those
	 * points on their first reset.
	 */
	private int []  starX = {900,700,1000,750,950,};
	private int []  starY = {560,534,420,550,435,};
	
	private int []  firstStarX = {620,740,890,920,950,};
	private int []  firstStarY = {570,600,590,395,475,};
	private float [] starSpeed = {20,22,24,22,20,};;	
	private float[] scial = {1,1,1,1,1,}; 
	private float [] firstSpeed = {18,20,21,19,22,};
	private float [] firstScial = {1,1.1f,1.2f,1.1f,1.2f,};
	private int [] curStarTime = new int [5];
	/**
	 * Frames each star waits before it starts moving. The first values stagger the five stars by
	 * 30 frames each; after a reset each becomes 30 plus Util.getRandom(-4, 4).
	 */
	private int [] maxStarTime = {30,60,90,120,150};
	
	//箭头;
	private int [] tarArrX = {440,450,450,450,460,};
	/**
	 * Point each star flies toward. Once a star is within 30 pixels of its target's y it returns
	 * to its start.
	 */
	private int [] tarArrY = {160,165,160,155,160,};
	private int [] angle1 = new int[5];
	/**
	 * angle1 comes from MathFP.myActTan of the vector to the target; angle2 = 90 - angle1 is the
	 * rotation used to draw the star.
	 */
	private int [] angle2 = new int[5];
	
	//是否地狱模式提示;
	private boolean isHellTips;
	private int hellTipsAlpha;
	private float hellTipsScale;
	/**
	 * curDelay is 0 while idle. setSmallLevel sets it to 1 and logic() adds 1 per frame, so it
	 * goes 2, 3, 4 and enterGame() runs when it passes enterGameDelay. That leaves three frames to
	 * show the highlighted block before the screen changes.
	 */
	private int enterGameDelay = 3;
	private int curDelay = 0;	
	
	@Override
	public void initAll()
	{
		super.initAll();
		GameGuide.getGameGuide();
		// The sign-in overlay is created only when Sign.isSign() reports something other than
		// SIGN_NO.
		int sign = Sign.isSign();
		if(sign != Sign.SIGN_NO)
		{
			screenSign = new Sign(this, sign);
			screenSign.initAll();
			isSign = true;
		}
		// Restores the saved difficulty, which also refreshes the level buttons for curBigLevel.
		setDifficulty(Data.curDifficulty);
		Data.isCasino = false;
		Data.curState = 1;
	}
	private int curBigLevel;
	@Override
	public void logic()
	{
		count ++;
		count = count > 99999999 ? 0 : count;
		// The stars are updated before any early return, so they keep moving while an overlay is
		// open.
		logicStar();
		if(isSign)
		{
			screenSign.logic();
			return;
		}
		
		GameGuide gameGuide = GameGuide.getGameGuide();
		// During the first-time guide only level button 0 is ticked, and the return skips every
		// other control. Completing the guide lets the next frame reach the else branch, which
		// then runs the countdown that setSmallLevel(0) started.
		if(gameGuide.guideState[GameGuide.GUIDE_CHOOSE_LEVEL] == GameGuide.STATE_GUIDE_NOT_YET)
		{			
			button_smallLevel[0].tick();
			if(button_smallLevel[0].isAction)
			{
				setSmallLevel(0);
				gameGuide.setState(GameGuide.GUIDE_CHOOSE_LEVEL, GameGuide.STATE_GUIDE_COMPLETE);
			}
			return;			
		}
		else
		{	//赌场开启
			if(Data.isCasino)
			{
				Data.screenCasino.logic();
				return;
			}
			// The pointer pair Util.px/py is tested first and dx/dy only when px/py is -1. Hitting
			// the region that is already selected does nothing; a different region is selected and
			// input is cleared.
			if (Util.px != -1 && Util.py != -1){
				for(int i  = 0 ; i  < pointArea.length;i++)
				{
					for(int j = 0 ;j < pointArea[i].length;j++)
					{
						if(Util.isPointCollision(Util.px, Util.py, 
								pointArea[i][j][0], pointArea[i][j][1],
								pointArea[i][j][2], pointArea[i][j][3]))
						{
							if(curBigLevel != i)
							{
								setBigLevel(i);
								Util.resetKey();
							}
						}
					}
				}
			}else if (Util.dx != -1 && Util.dy != -1) {
				for (int i = 0; i < pointArea.length; i++) {
					for (int j = 0; j < pointArea[i].length; j++) {
						if (Util.isPointCollision(Util.dx, Util.dy,
								pointArea[i][j][0], pointArea[i][j][1],
								pointArea[i][j][2], pointArea[i][j][3])) {
							if (curBigLevel != i) {
								setBigLevel(i);
								Util.resetKey();
							}
						}
					}
				}
			}
				
			// The countdown is checked before the level buttons, so a level picked this frame is
			// first counted on the next frame.
			if(curDelay > 0)
			{
				curDelay ++ ;
				if (curDelay > enterGameDelay) {
					enterGame();
				}
			}
			
			for(int i =0 ; i < button_smallLevel.length;i++)
			{
				button_smallLevel[i].tick();
				if(button_smallLevel[i].isAction)
				{					
					// A locked level (score -1) returns at once. The difficulty, return and casino
					// buttons are then not ticked in that frame, and later level buttons aren't
					// either.
					if((Data.curDifficulty == DIFFICULTY_GENERAL ? Data.generalLevelScoreData
							: Data.hellLevelScoreData)[curBigLevel][i] == -1)
						return;
					else
						setSmallLevel(i);
				}
			}
			button_General.tick();
			if(button_General.isAction)
			{
				setDifficulty(DIFFICULTY_GENERAL);
			}
			
			button_Hell.tick();			
			if(button_Hell.isAction)
			{
				// Hell mode stays locked while its first level's score is -1; pressing it plays
				// the hint animation instead of switching.
				if(Data.hellLevelScoreData[0][0] == -1)
				{
					setUpSkillSuccess();
				}	
				else
					setDifficulty(DIFFICULTY_HELL);
			}
			
			button_return.tick();
			if(button_return.isAction)
			{
				m_bIsClearAll = true;
				MainActivity.getScrMgr().setCurrentScreen(new MainMenu());
				Util.resetKey();
			}
			
			button_casino.tick();
			if(button_casino.isAction)
			{
				// Casino state is reset before its logic first runs; the return keeps the rest of
				// this frame from handling the same tap.
				Data.isCasino = true;
				((Casino)Data.screenCasino).initVariable();
				Util.resetKey();
				return;
			}
		}
		
		
	}
	
	/**
	 * Saves the chosen level and region to Data for the next screen, shows the chosen button as
	 * highlighted, and starts the countdown in logic().
	 */
	private void setSmallLevel( int smallLevel)
	{
		Data.curSmallLevel = smallLevel;
		Data.curBigLevel = curBigLevel;
		button_smallLevel[smallLevel].setImg(0,
		curSmallLevelBlock);
		curDelay = 1;
	}
	
	private void enterGame()
	{
		// Clearing the counter stops enterGame() from running again on the following frames.
		curDelay = 0;
		m_bIsClearAll = true;
		Data.isDrawLoading = true;
		
		MainActivity.getScrMgr().setCurrentScreen(new ChooseGun(),true);		
	}
	
	/**设置关卡大区域*/
	private void setBigLevel(int bigLevel)
	{	
		/**播放声音*/
		AudioTools.playSound("Sound/Btn.mp3",0);
		// Score codes used below: -1 shows the lock at full scale, 0 shows no overlay, and 1 to 3
		// show the matching medal at half scale. Any other value leaves the button unchanged, and
		// a row must not be longer than six entries.
		curBigLevel = bigLevel;		
		if(Data.curDifficulty == DIFFICULTY_GENERAL)
		{
			for(int i = 0 ; i < Data.generalLevelScoreData[curBigLevel].length;i++)
			{
				switch(Data.generalLevelScoreData[curBigLevel][i])
				{					
					case -1:  //未开启					
						button_smallLevel[i].setScial(1.0f);
						button_smallLevel[i].setUpImg(lockImg);																								
						break;
					case 0: //开启
						button_smallLevel[i].setScial(1.0f);
						button_smallLevel[i].setUpImg(null);																								
						break;
					case 1:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[0]);																	
						break;						
					case 2:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[1]);																	
						break;
					case 3:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[2]);																	
						break;
				}
			}
		}	
		else
		{
			for(int i = 0 ; i < Data.hellLevelScoreData[curBigLevel].length;i++)
			{
				switch(Data.hellLevelScoreData[curBigLevel][i])
				{
					case -1:  //未开启					
						button_smallLevel[i].setScial(1.0f);
						button_smallLevel[i].setUpImg(lockImg);																								
						break;
					case 0: //开启
						button_smallLevel[i].setScial(1.0f);
						button_smallLevel[i].setUpImg(null);
						break;
					case 1:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[0]);																	
						break;						
					case 2:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[1]);																	
						break;
					case 3:
						button_smallLevel[i].setScial(0.5f);
						button_smallLevel[i].setUpImg(scoreImg[2]);																	
						break;
				}
			}
		}
	}
	
	/**设置难易关卡*/
	private void setDifficulty(int difficulty)
	{
		// Updates the button images for both difficulties, then redraws the level markers from the
		// chosen table for curBigLevel with the same code mapping as setBigLevel.
		curDifficulty = difficulty;
		Data.curDifficulty = curDifficulty;		
		switch(Data.curDifficulty)
		{
			/**普通关卡*/
			case DIFFICULTY_GENERAL:
			{
				/**难易关卡按钮*/
				button_General.setImg(0,
						curGeneral);
				button_Hell.setImg(0,
						otherHell);
				for(int i = 0 ; i < Data.generalLevelScoreData[curBigLevel].length;i++)
				{
					switch(Data.generalLevelScoreData[curBigLevel][i])
					{						
						case -1:  //未开启						
							button_smallLevel[i].setScial(1.0f);
							button_smallLevel[i].setUpImg(lockImg);																								
							break;
						case 0: //开启
							button_smallLevel[i].setScial(1.0f);
							button_smallLevel[i].setUpImg(null);																								
							break;
						case 1:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[0]);																	
							break;						
						case 2:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[1]);																	
							break;
						case 3:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[2]);																	
							break;
					}
				}
			}
			break;
			/**地狱关卡*/
			case DIFFICULTY_HELL:
			{
				button_General.setImg(0,
						otherGeneral);
				button_Hell.setImg(0,
						curHell);
				for(int i = 0 ; i < Data.hellLevelScoreData[curBigLevel].length;i++)
				{
					switch(Data.hellLevelScoreData[curBigLevel][i])
					{
						case -1:  //未开启						
							button_smallLevel[i].setScial(1.0f);
							button_smallLevel[i].setUpImg(lockImg);																								
							break;
						case 0: //开启
							button_smallLevel[i].setScial(1.0f);
							button_smallLevel[i].setUpImg(null);
							break;
						case 1:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[0]);																	
							break;						
						case 2:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[1]);																	
							break;
						case 3:
							button_smallLevel[i].setScial(0.5f);
							button_smallLevel[i].setUpImg(scoreImg[2]);																	
							break;
					}
				}
			}
			break;
		}
		
	}	
	
	@Override
	public void paint(GraphicsGL gl)
	{
		
		
		// The draw order sets the layering: background, stars, return and casino buttons, map
		// regions, labels, level row, difficulty bar, guide, overlays and finally the hell hint.
		gl.drawImage(menuGround, 0, 0, 4097);				
		/**画返回*/
		drawStar(gl);
		button_return.draw(gl);
		
		if(count % 12 < 6)
		{
			button_casino.setImg(casino);
		}
		else
		{
			button_casino.setImg(casino1);
		}
		button_casino.draw(gl);
		
		// Unselected regions are tinted with the ARGB colour 0xFFD71900 first, and the selected
		// one is tinted 0xFF3EFF55 in a second pass so that it lies on top.
		for(int i = 0; i < areaImg.length ; i++)
		{
			if(curBigLevel != i)
			{
				gl.setColor(0xFFD71900);
				gl.drawImage(areaImg[i], areaPos[i][0], areaPos[i][1], 
						4097);		
			}
		}
		
		for(int i = 0; i < areaImg.length ; i++)
		{
			if(curBigLevel == i)
			{		
				gl.setColor(0xFF3EFF55);
				gl.drawImage(areaImg[i], areaPos[i][0], areaPos[i][1], 
						4097);		
			}
		}
		/**地区文字设置*/
		gl.setColor(0xFFFFFFFF);
		for(int i = 0 ; i < textIndex.length ; i++)
		{
			if(curBigLevel !=i)
			{
				int regionW;
				int regionH;
				// Both label sheets hold twelve equal slices side by side. For example, a sheet
				// 1200 pixels wide gives 100-pixel slices, and label 3 starts at x = 300. The
				// selected region takes its slice from text1Img.
				regionW = text0Img.getWidth()/12;
				regionH = text0Img. getHeight();		
				gl.drawRegion(text0Img,regionW*i, 0, regionW
						, regionH,0, textPos[i][0]+16, textPos[i][1]+16
					, 65552);
			}
			else
			{
				int regionW = text1Img.getWidth()/12;
				int regionH = text1Img.getHeight();				
				gl.drawRegion(text1Img,regionW*i, 0, regionW
						, regionH,0, textPos[i][0]+16, textPos[i][1]+16
					, 65552);
			}			
		}	
		/**小块画*/
		gl.drawImage(smallLevelBlock, 400, smallBlockY,
				65552);
		int regionW;
		int regionH;
		for(int i = 0 ; i < button_smallLevel. length ; i++)
		{
			// Positions are set again every frame from smallLevelX, which are 130 pixels apart
			// from 75 to 725.
			button_smallLevel[i].setPos(smallLevelX[i], 
					smallBlockY);
			button_smallLevel[i].draw(gl);
						
			// jewelNum is split into ten equal cells, and button i shows cell i + 1 near its
			// lower-right corner.
			regionW = jewelNum.getWidth()/10;
			regionH = jewelNum. getHeight();
			gl.drawRegion(jewelNum, (i+1)*regionW, 0,
					regionW, regionH, 0,button_smallLevel[i].getCoreX() +
					button_smallLevel[i].curImg.getWidth()/2-2, 
					button_smallLevel[i]. getCoreY()+ 
					button_smallLevel[i].curImg.getHeight()/2-2 ,
                    1048832);
			
			
			// A "new" badge marks levels whose score in the current difficulty's table is 0,
			// meaning opened but not yet scored.
			if((curDifficulty == DIFFICULTY_GENERAL
					&& Data. generalLevelScoreData[curBigLevel][i] == 0)
					|| (curDifficulty == DIFFICULTY_HELL
					&& Data. hellLevelScoreData[curBigLevel][i]== 0))
			{
				GlTools.drawRegion(gl, newImg, button_smallLevel[i].getCoreX() ,
						button_smallLevel[i].getCoreY(), false, 0, 
						newScial);
				newScial = (float) (newScial - 0.01);
				if(newScial < 0.8f)
				{
					newScial = 1.0f;
				}
			}		
		}
		gl.drawImage(difficultyBlock, 400, 0, 
				4112);
		/**难度画*/
		button_General.draw(gl);
		button_Hell.draw(gl);			
		// While hell mode is locked, a lock icon covers its button. Once it opens, a button still
		// in lockState is set back to upState.
		if(Data.hellLevelScoreData[0][0] == -1)
		{
			gl.drawImage(lockImg1,
					button_Hell.getCoreX(),
					button_Hell.getCoreY(),
					65552);
		
		}	
		else
		{
			if(button_Hell.curState == Button.lockState)
			{
				button_Hell.setState(Button.upState);
			}
		}
		
		GameGuide gameGuide = GameGuide.getGameGuide();
		// The guide is drawn over the level row only until its state leaves STATE_GUIDE_NOT_YET.
		if(gameGuide.guideState[GameGuide.GUIDE_CHOOSE_LEVEL] == GameGuide.STATE_GUIDE_NOT_YET)
		{
			gameGuide.setStep(GameGuide.GUIDE_CHOOSE_LEVEL);
			gameGuide.paint(gl);
		}
		if(isSign)
		{
			// Each overlay is drawn over a translucent black fill of the 800x480 screen, and the
			// colour is set back to white before the overlay paints.
			gl.setColor(0x91000000);
			gl.fillRect(0, 0,800, 480);
			gl.setColor(0xFFFFFFFF);
			screenSign.paint(gl);
		}
		if(Data.isCasino)
		{
			gl.setColor(0x91000000);
			gl.fillRect(0, 0,800, 480);
			gl.setColor(0xFFFFFFFF);
			Data.screenCasino.paint(gl);
		}
		drawSuccessEffect(gl);
	}
	
	@Override
	public void loadRes()
	{
		hellTipsImg = GlTools.createImage("ChooseLevel/HellTipsImg.png");
		casino = GlTools.createImage("MainMenu/Casino/Casino1.png");
		casino1 = GlTools.createImage("MainMenu/Casino/Casino2.png");
		// The casino button starts with the first of the two images that paint() alternates.
		button_casino = new Button(casino,720,300,65552);
		
		jewelNum = GlTools.createImage("ChooseGun/HurtNum.png");
		newImg = GlTools.createImage("ChooseLevel/New.png");
		levelNumImg = GlTools.createImage("ChooseLevel/LevelNum.png");
		starImg = GlTools.createImage("MainMenu/Star.png");
		menuGround = GlTools.createImage("MainMenu/MenuGround.png");
		
		returnImg = GlTools.createImage("ChooseLevel/Return.png");
		button_return = new Button(returnImg,10,10,4097);
				
		for(int i = 0 ;i < areaImg.length; i++)
		{
			areaImg[i] = GlTools.createImage("ChooseLevel/BigLevel"+String.valueOf(i)+".png");
		}
		smallLevelBlock = GlTools.createImage("ChooseLevel/SmallLevelBlock.png");
		curSmallLevelBlock = GlTools.createImage("ChooseLevel/CurSmallLevelBlock.png");
		otherSmallLevelBlock = GlTools.createImage("ChooseLevel/OtherSmallLevelBlock.png");
		// 关卡载入;
		for(int i  = 0 ; i < button_smallLevel. length ; i++)
		{
			// Every level button starts with the unselected block; setSmallLevel swaps in the
			// highlighted one.
			button_smallLevel[i] = new Button(otherSmallLevelBlock,smallLevelX[i],smallBlockY,65552);
		}
		
		text0Img = GlTools.createImage("ChooseLevel/Text0.png");
		text1Img = GlTools.createImage("ChooseLevel/Text1.png");
		scoreImg[0] = GlTools.createImage("MainGame/Ui/Result/Count_1.png");
		scoreImg[1] = GlTools.createImage("MainGame/Ui/Result/Count_2.png");		
		scoreImg[2] = GlTools.createImage("MainGame/Ui/Result/Count_3.png");
		lockImg = GlTools.createImage("ChooseLevel/Lock.png");	
		lockImg1 = GlTools.createImage("ChooseLevel/Lock1.png");
		
		difficultyBlock = GlTools.createImage("ChooseLevel/DifficultyBlock.png");
		curGeneral = GlTools.createImage("ChooseLevel/CurGeneral.png");
		curHell = GlTools.createImage("ChooseLevel/CurHell.png");
		otherGeneral = GlTools.createImage("ChooseLevel/OtherGeneral.png");
		otherHell = GlTools.createImage("ChooseLevel/OtherHell.png");		
		button_General = new Button(curGeneral,325,30,65552);
		button_Hell = new Button(otherHell,475,30,65552);

		/**背景音乐*/
		AudioTools.playMusic("Music/MainMenu.mp3",true);
		// The button sound is created before setBigLevel below plays it.
		AudioTools.createSound("Sound/Btn.mp3");
		// This runs last because it needs the buttons, lock and medal images loaded above; it
		// restores the saved region and plays the button sound.
		setBigLevel(Data.curBigLevel);
	}
	
	@Override
	public void releaseRes(){
		System.out.println("清除选关");
		
		// Each image and button is destroyed and then nulled, so logic() and paint() must not run
		// after this.
		casino.destroy();
		casino = null;
		casino1.destroy();
		casino1 = null;
		button_casino.destroy();
		button_casino = null;
		
		
		hellTipsImg.destroy();
		hellTipsImg = null;
		jewelNum. destroy();
		jewelNum = null;
		newImg. destroy();
		newImg = null;		
		/**清除容器图*/
		menuGround. destroy();
		menuGround = null;
		for(int i = 0; i < areaImg.length; i++)
		{
			areaImg[i].destroy();
			areaImg[i] = null;
		}
		smallLevelBlock. destroy();
		smallLevelBlock = null;
		curSmallLevelBlock. destroy();
		curSmallLevelBlock = null;
		otherSmallLevelBlock. destroy();
		otherSmallLevelBlock = null;
		difficultyBlock. destroy();
		difficultyBlock = null;
		curGeneral. destroy();
		curGeneral = null;
		curHell. destroy();
		curHell = null;
		otherGeneral. destroy();
		otherGeneral = null;
		otherHell. destroy();
		otherHell = null;
		text0Img. destroy();
		text0Img = null;
		text1Img. destroy();
		text1Img = null;
		for(int i = 0; i  < scoreImg.length;i++)
		{
			scoreImg[i]. destroy();
			scoreImg[i] = null;
		}
		scoreImg = null;
		lockImg. destroy();
		lockImg = null;
		lockImg1. destroy();
		lockImg1 = null;
		returnImg. destroy();
		returnImg = null;
		button_return. destroy();
		button_return = null;
		for(int i = 0 ; i < button_smallLevel. length; i++)
		{
			button_smallLevel[i]. destroy();
			button_smallLevel[i] = null;
		}
		button_smallLevel = null;
		button_General. destroy();
		button_General = null;
		button_Hell. destroy();
		button_Hell = null;
		starImg. destroy();
		starImg = null;
		levelNumImg. destroy();
		levelNumImg = null;

		AudioTools.destroyMusic("Music/MainMenu.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");
		
	}
	@Override
	public void hideNotify()
	{
		// Pauses the menu music while the screen is hidden; showNotify resumes it looping.
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}
	@Override
	public void showNotify()
	{
		AudioTools.playMusic("Music/MainMenu.mp3",true);
	}
	@Override
	public void onKey(KeyEvent event) {
		
	}
	@Override
	public void onTouchEvent(MotionEvent ev) {
	
	}
	
	private void drawStar(GraphicsGL gl)
	{
		for(int i =0 ; i <starX.length ;i ++)
		{
			// Each star is drawn rotated by angle2 and scaled by scial, so it points toward its
			// target and shrinks as it rises.
			GlTools.drawRegion(gl, starImg, starX[i],
					starY[i], false, angle2[i], scial[i]);
			
		}
	}
	private void logicStar()
	{
		for(int i = 0  ;i < starX.length;i++)
		{
			curStarTime[i]++;
			// Scale and speed are full at y >= 480 and otherwise scaled by (y - 140) / 340. For
			// example, star 0 at y = 310 gets factor 170 / 340 = 0.5, so its speed is 18 * 0.5 =
			// 9.
			if(starY[i]-140 >= 340)
			{
				scial[i] = firstScial[i];
				starSpeed[i] =  firstSpeed[i];
			}
			else
			{
				scial[i] = firstScial[i]*(starY[i]- 140)/340;
				starSpeed[i] =  firstSpeed[i]*(starY[i]- 140)/340;
			}
			
			// A star resets once it slows below 1 pixel per frame or comes within 30 pixels of the
			// target's y.
			if( starSpeed[i] < 1 || starY[i] < tarArrY[i]+30)
			{
				// 星星到达目标后回到起点,本帧不再处理其余星星
				starX[i] = firstStarX[i];
				starY[i] = firstStarY[i];
				curStarTime[i] = 0;
				maxStarTime[i]=Util.getRandom(-4, 4)+30;
				return;
			}
			else
			{
				if(curStarTime[i] >= maxStarTime[i])
				{
					//计算角度将出生点的图片显示为飞向目标点 
					float distancex = starX[i]- tarArrX[i];
	    			float distancey = starY[i]- tarArrY[i];
	    			
	    			float distance = Util. getDistance(starX[i]-tarArrX[i], 
	    					starY[i]-tarArrY[i]);
	    			// Dividing the offsets by distance / speed moves the star exactly starSpeed
	    			// pixels along the line. For star 0 from (900, 560) to (440, 160), the offsets
	    			// are 460 and 400, the distance is about 609.6 and time is about 33.9. It
	    			// steps about 13.6 in x and 11.8 in y, and both are truncated because the
	    			// coordinates are ints.
	    			float time = distance/starSpeed[i];
	    			starX[i] -= distancex/time;
	    			starY[i] -= distancey/time;
	    			angle1[i] = MathFP.myActTan(tarArrY[i]- starY[i] ,tarArrX[i]-starX[i]);
	    			angle2[i] = 90-angle1[i];
					
				}
			}
		}
	}
	
	public void closeSign()
	{
		// Clears the flag first so logic() returns to normal handling, then frees the sign screen.
		isSign = false;
		screenSign. destroyAll();
		screenSign = null;
	}
	
	
	//是否地狱模式提示;
	public void setUpSkillSuccess()
	{
		// Starts the hell-locked hint at full opacity with scale 2.
		isHellTips = true;
		hellTipsAlpha = 255;
		hellTipsScale = 2;
		
	}
	
	private  void drawSuccessEffect(GraphicsGL gl)
	{
		if(isHellTips)
		{
			gl.setAlpha(hellTipsAlpha);
			GlTools.drawRegion(gl, hellTipsImg, 400, 240
					, false, 0, 1);
			// The scale falls 0.2 per frame and is held at 1. After that the alpha drops 11 per
			// frame: 255 falls to 2 after 23 frames and goes below zero on the 24th, which ends
			// the hint and resets the alpha.
			hellTipsScale -= 0.2f;
			if(hellTipsScale < 1)
			{
				hellTipsScale = 1;
				hellTipsAlpha -= 11;	
				if(hellTipsAlpha <= 0)
				{
					isHellTips = false;
					hellTipsAlpha = 255;
				}
			}
			// Restores full opacity so later drawing is not faded.
			gl.setAlpha(255);
				
		}
	}
}
