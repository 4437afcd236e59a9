/*
 * Runs a paid spin of an eight-cell prize wheel whose cells are drawn as a clockwise ring of
 * seats. After an opening animation paced by Data.blockScial, logic waits for the start button,
 * charges 2000 gold, picks a target cell and steps a pointer round the ring, slowing near the end;
 * reaching the target switches to the reward state, which credits Data and saves. The reward blink
 * and fading banner are advanced in paint, not logic, and paint returns the screen to waiting once
 * the banner has faded. The fields count, curIndex and curState are shared by logic, paint and
 * setState.
 */
package com.obvitix.darkfire.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameTools;
import com.obvitix.darkfire.pyy.Button;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.MathTools;

public class Casino extends StandardScreen {

	private Image gem;
	private Image gold;
	private Image gun, ability ,skill;//枪、能力、技能
	private Image closeImg;
	private Button button_goldStart,button_close;
	public Image goldNum, jewelNum;
	private Image casinoGround,curPoint;
	private Image goldStart, goldStart1;
	private Image rewardStr;//中奖的效果

	public int curState;//当前状态
	private static final int  STATE_WAIT = 0;
	private static final int  STATE_MOVE = 1;
	private static final int  STATE_REWARD = 2;

	/**
	 * Step of the opening animation: paint advances it once per frame, and logic does nothing
	 * until it reaches the last entry of Data.blockScial.
	 */
	public int blockScialIndex = 0;
	
	private int curIndex, tarIndex;//当前格子、目标格子
	/**
	 * Ticks the pointer waits on each cell: 2 while fast, 5 in the middle phase, 10 on the final
	 * slow stretch.
	 */
	private static final int maxDelay = 10;
	private static final int minDelay = 2;
	private static final int midDelay = 5;
	/**
	 * count is reused: it times each cell while moving and counts frames for the blinking in the
	 * waiting and reward states.
	 */
	private int curDelay, count, sumCount;//当前转速、计数器、总计数器

	/*座位坐标*/
	private int[][] goldPos = {
			{294, 152},{402, 152},{510, 152},{510, 249},
			{510, 346},{402, 346},{294, 346},{294, 249}
	};
	/**
	 * Same ring as goldPos shifted 106 pixels right, used when casinoType is not TYPE_GOLD; index
	 * i names the same cell in both tables.
	 */
	private int[][] jewelPos = {
		{400, 152},{508, 152},{616, 152},{616, 249},
		{616, 346},{508, 346},{400, 346},{400, 249}
	};
	
	/**
	 * Banner opacity during the reward, reset to 255 by setState and lowered by 3 per frame in
	 * paint.
	 */
	private int rewardAlpha = 255;
	private static final int TYPE_GOLD = 0;
	private static final int TYPE_JEWEL = 1;
	private static final int TYPE_GUN = 2;
	private static final int TYPE_ABILITY = 3;
	private static final int TYPE_SKILL = 4;
	/**
	 * 索引对应：
	 * 0、1、2顶行
	 * 4、5、6底行
	 * 3 右 7左
	 * type = 0金币、 1宝石、2枪、3能力、4技能
	 * 
	 */
	private int casinoType = TYPE_GOLD;
	private int rewardType, rewardNum;//奖励类型、奖励数量
	/**
	 * Weights per cell index 0 to 7; each table sums to 100 and is compared cumulatively against a
	 * draw from MathTools.getRandom(0, 99).
	 */
	private static final  int[] probability_gold = {34, 35, 16, 1, 1, 11, 1, 1};//金币转盘概率
	private static final  int[] probability_jewel = {19, 15, 3, 36,  0, 1, 20, 6};//宝石转盘概率
	
	
	public Casino() {
	}

	public Casino(ChooseLevel level) {
	}

	/**
	 * Chooses tarIndex for the coming spin. On the gold wheel the first three spins counted by
	 * Data.casinoNum are fixed pairs picked by a coin flip: spin 1 gives cell 4 or 5, spin 2 gives
	 * 0 or 1, spin 3 gives 6 or 7; later spins use the cumulative weights.
	 */
	public void getTarIndex(){
		int random = MathTools.getRandom(0, 99);
		switch(casinoType){
		case TYPE_GOLD:
			if (Data.casinoNum == 1) {
				  
		        if (Util.getRandom(0, 1) == 0)
		        {
		            tarIndex = 4;
		        }
		        else
		        {
		            tarIndex = 5;
		        }
		        break;
		    }
		    else if (Data.casinoNum == 2) {
		        if (Util.getRandom(0, 1) == 0)
		        {
		            tarIndex = 0;
		        }
		        else
		        {
		            tarIndex = 1;
		        }
		        break;
		    }
		    else if (Data.casinoNum == 3) {
		        if (Util.getRandom(0, 1) == 0)
		        {
		            tarIndex = 6;
		        }
		        else
		        {
		            tarIndex = 7;
		        }
		        break;
		    }
		    else{
		    	// Cumulative walk: a draw of 70 fails the bounds 34 and 69 and passes 85
		    	// (34+35+16), so cell 2 is chosen; cell 0 covers draws 0 to 33.
		    	if(random<probability_gold[0]){//34
			    	tarIndex=0;
			    }else if(random<probability_gold[0]+probability_gold[1]){//35
			    	tarIndex=1;
			    }else if(random<probability_gold[0]+probability_gold[1]+probability_gold[2]){//16
			    	tarIndex=2;
			    }else if(random<probability_gold[0]+probability_gold[1]+probability_gold[2]+probability_gold[3]){//1
			    	tarIndex=3;
			    }else if(random<probability_gold[0]+probability_gold[1]+probability_gold[2]+probability_gold[3]+probability_gold[4]){//1
			    	tarIndex=4;
			    }else if(random<probability_gold[0]+probability_gold[1]+probability_gold[2]+probability_gold[3]+probability_gold[4]+probability_gold[5]){//11
			    	tarIndex=5;
			    }else if(random<probability_gold[0]+probability_gold[1]+probability_gold[2]+probability_gold[3]+probability_gold[4]+probability_gold[5]
			  		   		  +probability_gold[6]){//1
			    	tarIndex=6;
			    }else if(random<probability_gold[0]+probability_gold[1]+probability_gold[2]+probability_gold[3]+probability_gold[4]+probability_gold[5]
			  		   		+probability_gold[6]+probability_gold[7]){//1
			    	tarIndex=7;
			    }
		    }
		    break;
		case  TYPE_JEWEL:
			// Bounds here are 19, 34, 37, 73, 73, 74, 94, 100; cell 4 adds nothing, so no draw
			// reaches it and a draw of 73 is the only one giving cell 5.
			if(random<probability_jewel[0]){//19
		    	tarIndex=0;
			}else if(random<probability_jewel[0]+probability_jewel[1]){//15
				tarIndex=1;
			}else if(random<probability_jewel[0]+probability_jewel[1]+probability_jewel[2]){//3
				tarIndex=2;
			}else if(random<probability_jewel[0]+probability_jewel[1]+probability_jewel[2]+probability_jewel[3]){//36
				tarIndex=3;
			}else if(random<probability_jewel[0]+probability_jewel[1]+probability_jewel[2]+probability_jewel[3]+probability_jewel[4]){//0
				tarIndex=4;
			}else if(random<probability_jewel[0]+probability_jewel[1]+probability_jewel[2]+probability_jewel[3]+probability_jewel[4]+probability_jewel[5]){//1
				tarIndex=5;
			}else if(random<probability_jewel[0]+probability_jewel[1]+probability_jewel[2]+probability_jewel[3]+probability_jewel[4]+probability_jewel[5]
						  +probability_jewel[6]){//20
				tarIndex=6;
			}else if(random<probability_jewel[0]+probability_jewel[1]+probability_jewel[2]+probability_jewel[3]+probability_jewel[4]+probability_jewel[5]
					   		+probability_jewel[6]+probability_jewel[7]){//6
				tarIndex=7;
			}
			break;
		}
		
	}
	
	/**
	 * Credits the prize for the cell the pointer stopped on and records its type and amount for
	 * paint. On the gold wheel, cells 3, 4 and 6 are typed ability, skill and gun but all add
	 * rewardNum to Data.gem; the other cells add gold, 8888 at cell 7 being the largest.
	 * Data.saveData runs once per spin, after both the 2000-gold charge and the prize are applied.
	 */
	public void getReward(int index){
		switch(casinoType){
		case TYPE_GOLD:
			switch(index){
			case 0:
				rewardType = TYPE_GOLD;
				rewardNum =1500;
				Data.gold+=rewardNum;
				break;
			case 1:
				rewardType = TYPE_GOLD;
				rewardNum =1000;
				Data.gold+=rewardNum;
				break;
			case 2:
				rewardType = TYPE_GOLD;
				rewardNum =2500;
				Data.gold+=rewardNum;
				break;
			case 3:
				rewardType = TYPE_ABILITY;
				rewardNum =1;
				Data.gem+=rewardNum;
				break;
			case 4:
				rewardType = TYPE_SKILL;
				rewardNum =3;
				Data.gem+=rewardNum;
				break;
			case 5:
				rewardType = TYPE_GOLD;
				rewardNum =3500;
				Data.gold+=rewardNum;
				break;
			case 6:
				rewardType = TYPE_GUN;
				rewardNum =5;
				Data.gem+=rewardNum;
				break;
			case 7:
				rewardType = TYPE_GOLD;
				rewardNum =8888;
				Data.gold+=rewardNum;
				break;
			}
			
			break;
		case TYPE_JEWEL:
			switch(index){
			case 0:
				rewardType = TYPE_GOLD;
				rewardNum =1600;
				Data.gold+=rewardNum;
				break;
			case 1:
				rewardType = TYPE_GOLD;
				rewardNum =9999;
				Data.gold+=rewardNum;
				break;
			case 2:
				rewardType = TYPE_JEWEL;
				rewardNum =20;
				Data.gem+=rewardNum;
				break;
			case 3:
				rewardType = TYPE_GOLD;
				rewardNum =5500;
				Data.gold+=rewardNum;
				break;
			case 5:
				rewardType = TYPE_JEWEL;
				rewardNum =50;
				Data.gem+=rewardNum;
				break;
			case 6:
				rewardType = TYPE_JEWEL;
				rewardNum =3;
				Data.gem+=rewardNum;
				break;
			case 7:
				rewardType = TYPE_JEWEL;
				rewardNum =10;
				Data.gem+=rewardNum;
				break;
			}
			
			break;
		}
		Data.saveData();
		
	}

	/**
	 * Runs the inherited setup first, then resets the spin counters and returns to waiting.
	 */
	public void initAll() {
		super.initAll();
		initVariable();
	}

	/**
	 * Resets the animation step, timers and state; curIndex is not touched, so the pointer
	 * restarts from wherever it last stopped.
	 */
	public void initVariable() {
		blockScialIndex = 0;
		count = 0;
		sumCount = 0;
		curDelay =minDelay;
		curState = STATE_WAIT;
		
	}
	/**
	 * Called once per logic tick while moving. count times the current cell and sumCount the whole
	 * spin; the pointer steps fast for the first 30 ticks, at 5 ticks per cell until tick 50, then
	 * keeps that pace until it is four cells from the target, opposite it on the ring, and from
	 * then on moves at 10 ticks per cell. Later ticks do not reassign curDelay, so the slow pace
	 * holds to the end.
	 */
	private void logicMove(){
		count++;
		sumCount++;
		if(sumCount<30){
			curDelay = minDelay;
		}else if(sumCount<50){
			curDelay = midDelay;
		}else if(Math.abs(tarIndex-curIndex)==4){//到最后一圈就减速
			curDelay = maxDelay;
		}
		if(count>=curDelay){
			// Stopping needs both conditions, so passing the target at a faster pace just moves
			// on. Example: target 5, slowdown starts on cell 1, then cells 2, 3, 4 and 5 each take
			// 10 ticks and the spin ends on 5.
			if(curIndex ==tarIndex&&curDelay == maxDelay){
				setState(STATE_REWARD);
			}else{
				count=0;
				// Each step plays the tick sound and wraps 7 back to 0, following the clockwise
				// order of the seat tables.
				curIndex++;
				AudioTools.playSound("Sound/Casino.mp3", 0);
				if(curIndex>=8){
					curIndex =0;
				}
				
			}
			
		}
	}
	
	/**
	 * Enters a state and performs its entry work. Moving resets the timers and draws a new target,
	 * so getTarIndex sees Data.casinoNum already raised for this spin; the reward state restores
	 * full banner opacity, applies the prize and zeroes count so paint's blink starts over.
	 */
	public void setState(final int state){
		curState = state;
		switch(curState){
		case  STATE_WAIT:
			Util.resetKey();
			break;
		case  STATE_MOVE:
			count = 0;
			sumCount = 0;
			curDelay = minDelay;
			getTarIndex();
			break;
		case  STATE_REWARD:
			rewardAlpha = 255;
			getReward(tarIndex);
			count = 0;
			break;
		} 
	}
	@Override
	public void logic() {
		// Nothing responds until the opening animation in paint has reached its last step.
		if (blockScialIndex < Data.blockScial.length - 1) {
			return;
		}
		
		switch(curState){
		case  STATE_WAIT:
			button_close.tick();
			// Close only clears Data.isCasino; this class does not change screens itself.
			if(button_close.isAction){
				Data.isCasino = false;
			}
			button_goldStart.tick();
			if(button_goldStart.isAction){
				casinoType = TYPE_GOLD;
				// A spin costs 2000 gold: too little opens a dialog and leaves the state
				// unchanged, otherwise the gold is taken and the spin counter raised before the
				// target is picked.
				if (Data.getGold() < 2000) {
					MainActivity.getScrMgr().showDiaLog(new Dialog(Dialog.DIALOG_GOLD_NO));
				} else {
					Data.gold-=2000;
					Data.casinoNum++;
					setState(STATE_MOVE);
				}
				Util.resetKey();
			}
			break;
		case STATE_MOVE:
			logicMove();
			break;
			// The reward state has no logic work; paint advances and ends it.
			default :
				break;
		}
		
	}

	@Override
	public void onKey(KeyEvent event) {
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
	}
 
	

	@Override
	public void paint(GraphicsGL gl) {
		// Draws the background with the current entry of Data.blockScial and, until the last
		// entry, advances one step per frame and skips the rest of the scene.
		gl.drawRegion(casinoGround, 400, 240, false, 0.0f, Data.blockScial[blockScialIndex]);
		if (blockScialIndex < Data.blockScial.length - 1) {
			blockScialIndex++;
			return;
		}
		gl.drawImage(casinoGround, 400, 240, 65552);
		button_close.draw(gl);
		button_goldStart.draw(gl);
		// Gem and gold totals are redrawn every frame from Data, so the charge and prizes show at
		// once.
		GameTools.drawNum(gl, jewelNum, false, Data.getGem(), 10, 280, 99, 65537);
		GameTools.drawNum(gl, goldNum, false, Data.getGold(), 10, 436, 99, 65537);
		
		switch(curState){
		case  STATE_WAIT:
			// In waiting, count drives the start button flash: frames with count%10 below 5 use
			// goldStart, the next five use goldStart1.
			count++;
			if (count%10 < 5) {
				button_goldStart.setImg(0, goldStart);
			} else {
				button_goldStart.setImg(0, goldStart1);
			}
			
			break;
		case  STATE_REWARD:
			count++;
			// The reward runs on frames: for count 1 to 24 the pointer is drawn only while count%8
			// is below 4, so it blinks in 4-frame halves; frame 24 plays the win sound and from
			// frame 25 the banner shows.
			if(count<=24){
				if(count%8<4){
					if(casinoType == TYPE_GOLD){
						gl.drawImage(curPoint, goldPos[curIndex][0], goldPos[curIndex][1], 65552);
					}else{
						gl.drawImage(curPoint, jewelPos[curIndex][0], jewelPos[curIndex][1], 65552);
					}
				}
				
			}
			if(count==24){
				AudioTools.playSound("Sound/Casino1.mp3", 0);
			}
			if(count>24){//闪烁结束后
				gl.setAlpha(rewardAlpha);
				gl.drawImage(rewardStr, 400, 240, 65552);
				// Gun, ability and skill prizes were all added to Data.gem in getReward, so they
				// share the gem icon; each draws rewardNum with the goldNum digit image.
				switch(rewardType){
				case TYPE_GOLD://0
					gl.drawImage(gold, 488, 240, 65792);
					GameTools.drawNum(gl, goldNum, false, rewardNum, 10, 492, 240, 65537);
					break;
				case TYPE_JEWEL://1
					break;
				case TYPE_GUN://2
					gl.drawImage(gem, 495, 240, 65792);
					GameTools.drawNum(gl, goldNum, false, rewardNum, 10, 498, 240, 65537);
					break;
				case TYPE_ABILITY://3
					gl.drawImage(gem, 495, 240, 65792);
					GameTools.drawNum(gl, goldNum, false, rewardNum, 10, 498, 240, 65537);
					break;
				case TYPE_SKILL://4
					gl.drawImage(gem, 495, 240, 65792);
					GameTools.drawNum(gl, goldNum, false, rewardNum, 10, 498, 240, 65537);
					break;
				}
				// Fading by 3 from 255 reaches 0 after 85 banner frames, which returns the spin to
				// waiting; alpha is set back to 255 afterwards so later drawing is opaque.
				rewardAlpha -=3;
				if(rewardAlpha<=0){
					rewardAlpha = 0;
					setState(STATE_WAIT);
					
				}
				gl.setAlpha(255);
			}
			break;
		case  STATE_MOVE:
			// While moving, the pointer is drawn every frame at curIndex, taken from the table for
			// the wheel type.
			if(casinoType == TYPE_GOLD){
				gl.drawImage(curPoint, goldPos[curIndex][0], goldPos[curIndex][1], 65552);
			}else{
				gl.drawImage(curPoint, jewelPos[curIndex][0], jewelPos[curIndex][1], 65552);
			}
			break;
		}
		
	}

	/**
	 * Both buttons are built here from the loaded images, so logic and paint depend on this having
	 * run; the two spin sounds are registered for playSound.
	 */
	public void loadRes() {
		rewardStr = GlTools.createImage("MainMenu/Casino/RewardStr.png");
		 
		gem = GlTools.createImage("ChooseGun/Gem.png");
		gold = GlTools.createImage("ChooseGun/Gold.png");
		gun = GlTools.createImage("ChooseGun/Gun.png");
		ability = GlTools.createImage("ChooseGun/Ability.png");
		skill = GlTools.createImage("ChooseGun/Skill.png");
		closeImg = GlTools.createImage("Shop/Close.png");

		goldNum = GlTools.createImage("ChooseGun/GoldNum.png");
		jewelNum = GlTools.createImage("ChooseGun/HurtNum.png");
		casinoGround = GlTools.createImage("MainMenu/Casino/CasinoGround.png");
		curPoint = GlTools.createImage("MainMenu/Casino/CurPoint.png");
		goldStart = GlTools.createImage("MainMenu/Casino/GoldStart.png");
		goldStart1 = GlTools.createImage("MainMenu/Casino/GoldStart1.png");
		button_goldStart = new Button(goldStart, 400, 250, 65552);
		button_close = new Button(closeImg, 577, 75, 65552);
		AudioTools.createSound("Sound/Casino.mp3");
		AudioTools.createSound("Sound/Casino1.mp3");
	}

	/**
	 * Frees every image loaded in loadRes, the start button and the two registered sounds.
	 */
	public void releaseRes() {
		rewardStr.destroy();
		rewardStr = null;
		gem.destroy();
		gem = null;
		gold.destroy();
		gold = null;
		gun.destroy();
		gun = null;
		ability.destroy();
		ability = null;
		skill.destroy();
		skill = null;
		closeImg.destroy();
		closeImg = null;
		goldNum.destroy();
		goldNum = null;
		jewelNum.destroy();
		jewelNum = null;
		goldStart.destroy();
		goldStart = null;
		goldStart1.destroy();
		goldStart1 = null;
		casinoGround.destroy();
		casinoGround = null;
		curPoint.destroy();
		curPoint = null;
		button_goldStart.destroy();
		button_goldStart = null;
		AudioTools.destroySound("Sound/Casino.mp3");
		AudioTools.destroySound("Sound/Casino1.mp3");
	}
	 
}
