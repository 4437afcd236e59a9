/*
 * Runs the daily sign-in reward panel and keeps its state in the SAVE_SIGN preferences: the last
 * sign date, the run of consecutive days and the pending reward id. isSign measures the days since
 * the stored date. The constructor's sign value is read against the matching SIGN_ constants, and
 * initVariable, run from initAll, turns it into a reward id and commits it. When logic sees input
 * it calls nextDay, which pays that id into Data.gold, saves, advances the counter, records today
 * and clears the reward. The parent ChooseLevel then closes the panel.
 */
package com.obvitix.darkfire.screen;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameTools;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.DeviceConfig;

import java.util.Calendar;

public class Sign extends StandardScreen
{
	private static int []rewardGold = {1000, 3000, 5000};
	private final static String KEY_SIGN_COUNTER = "SIGN_COUNTER";
	private final static String KEY_YEAR = "DATE_YEAR";
	private final static String KEY_MONTH = "DATE_MONTH";
	private final static String KEY_DAY = "DATE_DAY";
	private final static String KEY_REWARD_SIGN = "REWARD_SIGN";
	private final static String SAVE_SIGN = "SAVE_SIGN";
	
	/**
	 * isSign results: -1 means already signed today, 0 means last signed yesterday, and 1 or more
	 * means at least one day was skipped.
	 */
	public final static int SIGN_NO = -1;
	public final static int SIGN_CONTINUED = 0;
	public final static int SIGN_GAP = 1;
	
	/**
	 * Index into rewardGold, or -1 when nothing is due; it is stored under KEY_REWARD_SIGN for
	 * nextDay to pay.
	 */
	private int rewardId;
	private int m_nSignCounter;
	private int m_nSign;
	

	private Image signBlock;
	private Image signDayNum;
	private Image signRewardNum;
	private Image []dayRect = new Image[3];
	private Image day;
	
	/**
	 * For each day marker: x and y of dayRect[i], then x and y of the i-th band of the day image.
	 */
	private int [][]dayRectPos = {
			{234, 294, 308, 292},
			{327, 294, 424, 292},
			{444, 294, 541, 292}
	};
	

	public Sign(ChooseLevel parentScreen, int sign)
	{
		m_oReturnScreen = parentScreen;
		m_nSign = sign;
	}
	

	//------------------------------------------------------------------------------
	public void initAll()
	{
		super.initAll();
		initVariable();
	}
	//------------------------------------------------------------------------------
	public void destroyAll()
	{
		if(DeviceConfig.SUPPORT_GL)
			MainActivity.getScrMgr().dynamicRes(this, 256);
		else
			releaseRes();
	}
	//------------------------------------------------------------------------------
	private void initVariable()
	{
		SharedPreferences preferenceManager = MainActivity.getArchiveXML(SAVE_SIGN, 0);
		SharedPreferences.Editor prefsPrivateEditor = preferenceManager.edit();
		rewardId = -1;
		// The stored counter picks the tier and defaults to 1: 1 gives rewardId 0 (1000 gold), 2
		// gives 1 (3000), and 3 or more gives 2 (5000).
		if(m_nSign == SIGN_CONTINUED)
		{
			m_nSignCounter = preferenceManager.getInt(KEY_SIGN_COUNTER, 1);
			if( m_nSignCounter <= 1 )
			{
				rewardId = 0;
			}
			else if( m_nSignCounter <= 2)
			{
				rewardId = 1;
			}
			else
			{
				rewardId = 2;
			}
		}
		else if(m_nSign >= SIGN_GAP)
		{
			// A skipped day restarts the run at 1 and pays tier 0.
			m_nSignCounter = 1;
			prefsPrivateEditor.putInt(KEY_SIGN_COUNTER, m_nSignCounter);
			rewardId = 0;
		}
		
		System.out.println("连续登录天数 m_nSignCounter = " + m_nSignCounter);
		
		// Written on every path, so SIGN_NO leaves -1 here and m_nSignCounter at 0; commit lets
		// nextDay's fresh read see these values.
		prefsPrivateEditor.putInt(KEY_REWARD_SIGN, rewardId);
		prefsPrivateEditor.commit();
	}
	
	@Override
	public void onTouchEvent(MotionEvent e)
	{
	}
	@Override
	public void onKey(KeyEvent event)
	{
	}
	@Override
	public void logic()
	{
		// Any value other than -1 in Util.px or Util.rx dismisses the panel; nextDay runs before
		// closeSign so the reward is paid and saved first.
		if(Util.px != -1 || Util.rx != -1)
		{
			AudioTools.playSound("Sound/Btn.mp3", 0);
			nextDay();
			((ChooseLevel)m_oReturnScreen).closeSign();
		}
	}
	//------------------------------------------------------------------------------
	public void paint(GraphicsGL canvas)
	{
		canvas.drawImage(signBlock, 400, 240, 65552);

		GameTools.drawNum(canvas, signDayNum, false, m_nSignCounter, 
				10, 479, 148, 65552);
		// Day.png holds three bands of height sh, stacked top to bottom; band k starts at y =
		// k*sh.
		int sw = day.getWidth();
		int sh = day.getHeight()/3;
		// Counter 1 draws one marker and 2 draws two; any other value, 3 and up or 0, takes the
		// last branch with all three markers and 5000.
		if(m_nSignCounter == 1)
		{
			GameTools.drawNum(canvas, signRewardNum, false, rewardGold[0], 
					10, 438, 230, 65537);
			canvas.drawImage(dayRect[0], dayRectPos[0][0], dayRectPos[0][1], 65537);
			canvas.drawRegion(day, 0, 0, sw, sh,
					0, dayRectPos[0][2], dayRectPos[0][3], 65552);
		}
		else if(m_nSignCounter == 2)
		{
			GameTools.drawNum(canvas, signRewardNum, false, rewardGold[1], 
					10, 438, 230, 65537);
			canvas.drawImage(dayRect[0], dayRectPos[0][0], dayRectPos[0][1], 65537);
			canvas.drawImage(dayRect[1], dayRectPos[1][0], dayRectPos[1][1], 65537);
			canvas.drawRegion(day, 0, 0, sw, sh,
					0, dayRectPos[0][2], dayRectPos[0][3], 65552);
			canvas.drawRegion(day, 0, sh, sw, sh,
					0, dayRectPos[1][2], dayRectPos[1][3], 65552);
		}
		else
		{
			GameTools.drawNum(canvas, signRewardNum, false, rewardGold[2], 
					10, 438, 230, 65537);
			canvas.drawImage(dayRect[0], dayRectPos[0][0], dayRectPos[0][1], 65537);
			canvas.drawImage(dayRect[1], dayRectPos[1][0], dayRectPos[1][1], 65537);
			canvas.drawImage(dayRect[2], dayRectPos[2][0], dayRectPos[2][1], 65537);
			canvas.drawRegion(day, 0, 0, sw, sh,
					0, dayRectPos[0][2], dayRectPos[0][3], 65552);
			canvas.drawRegion(day, 0, sh, sw, sh,
					0, dayRectPos[1][2], dayRectPos[1][3], 65552);
			canvas.drawRegion(day, 0, 2*sh, sw, sh,
					0, dayRectPos[2][2], dayRectPos[2][3], 65552);
		}
	}
	//------------------------------------------------------------------------------
	public void loadRes()
	{
		signBlock = GlTools.createImage("ChooseLevel/Sign/SignBlock.png");
		signDayNum = GlTools.createImage("ChooseLevel/Sign/SignDayNum.png");
		signRewardNum = GlTools.createImage("ChooseLevel/Sign/SignRewardNum.png");
		day = GlTools.createImage("ChooseLevel/Sign/Day.png");
		for(int i = 0; i < dayRect.length; i++)
		{
			dayRect[i] = GlTools.createImage("ChooseLevel/Sign/DayRect" + String.valueOf(i) +".png");
		}
	}
	//------------------------------------------------------------------------------
	public void releaseRes()
	{
		System.out.println("清除签到");
		
		signBlock.destroy();
		signBlock = null;
		signDayNum.destroy();
		signDayNum = null;
		signRewardNum.destroy();
		signRewardNum = null;
		day.destroy();
		day = null;
		for(int i = 0; i < dayRect.length; i++)
		{
			dayRect[i].destroy();
			dayRect[i] = null;
		}
		dayRect = null;
	}
	//------------------------------------------------------------------------------
	/** 返回距上次签到的天数减一：-1 今天已签到，0 连续，1 及以上 中断 */
	public static int isSign()
	{
		// Example: last sign on day-of-year 100 and today 101 gives 101 - (100 + 1) = 0; today 100
		// gives -1, and today 103 gives 2.
		Calendar mCalendar = Calendar.getInstance();
		int lCurrentDay = mCalendar.get(Calendar.DAY_OF_YEAR);
		SharedPreferences preferenceManager = MainActivity.getArchiveXML(SAVE_SIGN, 0);
		
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH);
		// The defaults mean yesterday, so with nothing stored a first run counts as continued; on
		// the 1st, day 0 rolls back to the previous month's end under lenient Calendar.
		int day_of_month = mCalendar.get(Calendar.DAY_OF_MONTH) - 1;
		int currentYear = year;
		
		year = preferenceManager.getInt(KEY_YEAR, year);
		month = preferenceManager.getInt(KEY_MONTH, month);
		day_of_month = preferenceManager.getInt(KEY_DAY, day_of_month);
		mCalendar.set(year, month, day_of_month);
		int lTempDay = mCalendar.get(Calendar.DAY_OF_YEAR);
		// 跨年时加上中间各年的天数
		for(int y = mCalendar.get(Calendar.YEAR); y < currentYear; y++)
		{
			// Each year from the stored one up to last year adds its length: stored Dec 31 of a
			// 365-day year and today Jan 1 gives 1 + 365 - (365 + 1) = 0.
			mCalendar.set(Calendar.YEAR, y);
			lCurrentDay += mCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		lTempDay++;
		return lCurrentDay - lTempDay;
	}
	//------------------------------------------------------------------------------
	public static void nextDay()
	{
		// Already signed today: return before paying, so repeat calls grant nothing.
		if(isSign() < 0)
			return;
		Calendar mCalendar = Calendar.getInstance();
		int lCurrentDay = mCalendar.get(Calendar.DAY_OF_YEAR);
		mCalendar.set(Calendar.DAY_OF_YEAR, lCurrentDay);
		SharedPreferences preferenceManager = MainActivity.getArchiveXML(SAVE_SIGN, 0);
		SharedPreferences.Editor prefsPrivateEditor = preferenceManager.edit();
		rewardSign(preferenceManager.getInt(KEY_REWARD_SIGN, -1));
		Data.saveData();
		
		// The counter rises after each paid day so tomorrow's initVariable picks the next tier;
		// the reward id is then cleared.
		prefsPrivateEditor.putInt(KEY_SIGN_COUNTER, preferenceManager.getInt(KEY_SIGN_COUNTER, 1) + 1);
		prefsPrivateEditor.putInt(KEY_YEAR, mCalendar.get(Calendar.YEAR));
		prefsPrivateEditor.putInt(KEY_MONTH, mCalendar.get(Calendar.MONTH));
		prefsPrivateEditor.putInt(KEY_DAY, mCalendar.get(Calendar.DAY_OF_MONTH));
		prefsPrivateEditor.putInt(KEY_REWARD_SIGN, -1);
		prefsPrivateEditor.commit();
	}
	private static void rewardSign(int id)
	{
		// Ids outside 0 to 2, including -1, add no gold.
		switch(id)
		{
			case 0:
				Data.gold += rewardGold[0];
			break;
			case 1:
				Data.gold += rewardGold[1];
			break;
			case 2:
				Data.gold += rewardGold[2];
			break;
		}
	}
	//------------------------------------------------------------------------------
}
