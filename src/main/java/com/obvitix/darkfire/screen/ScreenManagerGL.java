/*
 * Runs a game's screens on a GL surface: a background thread calls operation at a fixed frame rate
 * to perform pending screen switches, hand buffered touch and key events and logic to the dialog,
 * shop or current screen, and then request a render. The GL thread's onDrawFrame first services
 * queued resource loads and releases, shows only the loading screen while a switch is pending, and
 * otherwise paints the current screen, dialog and shop with an optional shake offset. Touch
 * positions are copied on the UI thread into Util's next fields and moved into the current fields
 * by the game thread each tick. Most accessors go through the static instance set by the
 * constructor. onSurfaceCreated starts the loop thread.
 */
package com.obvitix.darkfire.screen;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GraphicsGL;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.DebugTools;
import com.obvitix.darkfire.tools.DeviceConfig;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ScreenManagerGL extends GLSurfaceView implements ScrMgr,Runnable,GLSurfaceView.Renderer{
	/**
	 * Assigned in the constructor and read by every instance accessor below, so those methods act
	 * on the most recently constructed manager.
	 */
	public static ScreenManagerGL m_oScreenManagerGL					= null;	
	
	/**
	 * Base time for getAppTimer, reset by resetTimer.
	 */
	private static long m_lTimerApp										= 0;										//程序运行计时器
	private static long m_lInterruptStart								= 0;										//中断时间
	/**
	 * Total milliseconds spent interrupted, subtracted in getTimer so game time skips pauses.
	 */
	private static long m_lInterruptCounter								= 0;										//中断累计
	
	private boolean m_bReLoad												= false;								//重新加载
	private boolean m_bExit													= false;										//退出程序
	private boolean m_bInterrupt											= false;										//中断
	/**
	 * Starts true so the first loop tick switches to the screen queued in initManager; while true,
	 * onDrawFrame paints no game screen.
	 */
	private boolean m_bSwitchScreen											= true;										//切换屏幕
	private boolean m_bRefresh												= true;										//刷新屏幕
	//切换屏幕时是否显示加载画面
	private boolean m_bIsShowLoad											= false;
	
	//加载图
	private static StandardScreen loadScreen    						= null;	
	private static StandardScreen dialogScreen    						= null;	

	private int m_nFPS														= 20;										//每秒帧数
	/**
	 * Milliseconds per tick, derived in setFPS; at 20 fps this is 1000 / 20 = 50.
	 */
	private int m_nIntervalFPS												= 1;										//帧时间隔
	private int m_nFrameCounter												= 0;										//帧数

	private Thread m_threadCurr												= null;										//刷屏线程
	/**
	 * Filled at index 0 by dynamicRes from other threads and drained from the end by onDrawFrame
	 * on the GL thread, so the oldest request is handled first.
	 */
	private Vector<StandardElement> m_vSE									= new Vector<StandardElement>();			//等待加载或释放资源的组件
	
	private Vibrator m_vibrator												= null;										//手机震动
	private GraphicsGL m_oGraphicsGL										= null;										//画笔
	private StandardScreen m_oCurrentScreen									= null;										//当前运行的Screen
	private StandardScreen m_oNextScreen									= null;										//切换的Screen
	private Shop shopScreen													= null;										//Shop屏幕
	private Paint m_oPaint													= null;										//画笔
	
	//debug调试信息
	private KeyEvent m_evKeyEvent											= null;								//键盘事件
	private MotionEvent m_evMotionEvent 									= null;								//触摸事件
	
	//触屏位置是否记录
	private volatile boolean isSavePos										= true;
	
	/**
	 * Column index into m_an2Concussion; -1 means no shake, otherwise it counts down by one per
	 * drawn frame.
	 */
	private int m_nConcussionStep											= -1;										//震动屏幕
	/**
	 * Row 0 holds x offsets and row 1 holds y offsets, eight steps each, read from the last column
	 * back to the first.
	 */
	private static final int[][] m_an2Concussion							= 									//震动屏幕
	                                      								{{-4,4,-2,0,2,-1,1,0},
	                                      								{-4,0,4,-2,2,0,-1,1}};
	public static int shopState												= 0;
	
	public static final int STATE_CLOSE										= 0x00;
	public static final int STATE_OPENING									= 0x01;
	public static final int STATE_OPEN										= 0x02;
	
	/**
	 * GraphicsGL is created first because initGL sets its font size and initManager reads its font
	 * height.
	 */
	public ScreenManagerGL(MainActivity activity) {
		super(activity);
		m_oScreenManagerGL	= this;
		m_oGraphicsGL = new GraphicsGL(activity);
		initGL();
		initManager();
	}
	
	public static ScreenManagerGL getInstance(){
		return m_oScreenManagerGL;
	}
	
	/**
	 * 手机触屏事件
	 */
	public boolean onTouchEvent( MotionEvent event) {
		//屏幕的放大缩小
		event.setLocation(event.getX() / DeviceConfig.SCALE_X, event.getY() / DeviceConfig.SCALE_Y);
		// A copy is kept, since the framework reuses event once this returns.
		synchronized (this) {
			m_evMotionEvent = MotionEvent.obtain(event);
		}
		//没有接收到触屏信息
		if (m_evMotionEvent == null) {return true;}
		// Each action stores its position in a different pair of Util next fields; the game thread
		// copies them into the current fields on its next tick.
		if(isSavePos && m_evMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			//保存当前屏幕的按下按键状态,点击事件
			Util.resetKey();
	    	Util.nextPx = (int)(m_evMotionEvent.getX());
			Util.nextPy  = (int)(m_evMotionEvent.getY());
		}
		else if(isSavePos && m_evMotionEvent.getAction() == MotionEvent.ACTION_UP){
	    	//保存当前屏幕的按下按键状态,弹起事件
			Util.resetKey();
	    	Util.nextRx = (int)(m_evMotionEvent.getX());
			Util.nextRy  = (int)(m_evMotionEvent.getY());
			
		}else if(isSavePos && m_evMotionEvent.getAction() == MotionEvent.ACTION_MOVE){
			//保存当前屏幕的按下按键状态,拖动事件
			Util.resetKey();
	    	Util.nextDx = (int)(m_evMotionEvent.getX());
			Util.nextDy = (int)(m_evMotionEvent.getY());
						
		}else if(isSavePos && m_evMotionEvent.getAction() == MotionEvent.ACTION_HOVER_MOVE){
	    	//保存当前屏幕的按下按键状态
			Util.resetKey();
	    	Util.nextDx = (int)(m_evMotionEvent.getX());
			Util.nextDy  = (int)(m_evMotionEvent.getY());
		}
		
		return true;
	}
	
	/**
	 * Only the latest key event is kept, so an unprocessed earlier event is overwritten.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		m_evKeyEvent = event;
		return true;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		m_evKeyEvent = event;
		return true;
	}

	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		DebugTools.log("SurfaceView:按键事件:onKeyShortcut");
		return true;
	}
	
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		m_evKeyEvent = event;
		return true;
	}
	
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		DebugTools.log("SurfaceView:按键事件:onKeyMultiple");
		return true;
	}
	
	public void onDrawFrame( GL10 gl) {
		//快速回復遊戲
		if (m_bReLoad) {
			m_oGraphicsGL.reLoadImages();
			m_bReLoad = false;
			return;
		}
		
		//退出遊戲
		if(m_bExit){
			m_oGraphicsGL.gcImages();
			return;
		}
		
		//資源緩存
		StandardElement element = null;
		// Status 16 loads and 256 releases; any other status is simply marked done. Setting 1 is
		// what ends the wait loop in dynamicRes.
		for (int i = m_vSE.size() - 1; i > -1; i--) {
			element = m_vSE.get(i);
			switch (element.m_nResStatus) {
			case 16:
				element.loadRes();
				break;
			case 256:
				element.releaseRes();
				break;
			}
			element.m_nResStatus = 1;
			m_vSE.remove(element);
		}
		//等待執行子線程
		if (element != null){//资源加载中
			if(m_bSwitchScreen && shopScreen!=null){
				if(m_bIsShowLoad){
					shopScreen.paintLoading(m_oGraphicsGL);//初始化			
					m_oGraphicsGL.update();
				}
			}
			
			return;
		}
		
		if(m_bSwitchScreen) {
			if(shopScreen!=null && m_bIsShowLoad){
				shopScreen.paintLoading(m_oGraphicsGL);
				m_oGraphicsGL.update();
			}
			return;
		}
		
		//系统震动
		if (m_nConcussionStep > -1) {
			m_oGraphicsGL.translate(
				m_an2Concussion[0][m_nConcussionStep], 
				m_an2Concussion[1][m_nConcussionStep]);
			m_nConcussionStep--;
		} else {
			// Resets the offset once the shake sequence has ended.
			m_oGraphicsGL.translate(0, 0);
		}
		
		//绘制当前屏幕
		m_oCurrentScreen.paint(m_oGraphicsGL);
		if (dialogScreen != null) {
			dialogScreen.paint(m_oGraphicsGL);
		}
		// Painted after the dialog, so an open shop is drawn on top.
		if (shopState != STATE_CLOSE) {
			shopScreen.paint(m_oGraphicsGL);
		}
		
		m_oGraphicsGL.update();
	}

	/**
	 * 屏幕的改动回调
	 * @param width      屏幕的宽度
	 * @param height      屏幕的高度
	 */
	public void onSurfaceChanged( GL10 gl, int width, int height) {
		DeviceConfig.SCREEN_WIDTH  = width;
		DeviceConfig.SCREEN_HEIGHT = height;
		// Scale factors relative to the 800x480 logical resolution; a 1280x720 surface gives 1.6
		// and 1.5.
		DeviceConfig.SCALE_X = (DeviceConfig.SCREEN_WIDTH / 800.0F);
		DeviceConfig.SCALE_Y = (DeviceConfig.SCREEN_HEIGHT / 480.0F);
		
		MainActivity.getInstance().nativeResize(width, height);
	}

	/**
	 * 		屏幕的创建回调
	 * @param config   屏幕配置信息
	 */
	public void onSurfaceCreated( GL10 gl, EGLConfig config) {
		MainActivity.getInstance().nativeInitGL(MainActivity.getInstance().getPackageResourcePath(), 800, 480);
		// The first surface creation starts the game loop thread; any later one instead flags
		// images for reload on the next frame.
		if (m_threadCurr == null) {
			m_threadCurr = new Thread(this);
			m_threadCurr.start();
		} else {
			m_bReLoad = true;
		}
	}
	/**
	 * 启动屏幕
	 */
	public void run() {
		//屏幕循环
		try {
			// Once the loop ends, through m_bExit or an exception, one more render is requested so
			// onDrawFrame can see m_bExit and free images, and then the application exits.
			running();
		} catch (Exception e) {e.printStackTrace();}
		
		//更新当前render
		requestRender();
		
		//退出程序
		MainActivity.exitApplication();
	}
	
	/**
	 * 屏幕初始化
	 */
	private void initGL() {
		setRenderer(this);
		// Frames are drawn only on requestRender, which operation, dynamicRes and forceRefresh
		// issue.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		m_oGraphicsGL.setFontSize(DeviceConfig.FONT_SIZE_MIDDLE);
	}

	/**
	 * 初始化游戏
	 */
	private void initManager() {
		//保持屏幕长亮
		setKeepScreenOn(true);
		
		//设置系统振动
		m_vibrator = MainActivity.getVibrator();
		
		//创建画笔
		m_oPaint = new Paint();
		m_oPaint.setTypeface(Typeface.create("Courier", Typeface.NORMAL));
		m_oPaint.setFakeBoldText(true);
		
		//系统字体默认大小
		DeviceConfig.FONT_SIZE_DEFAULT = (int)m_oPaint.getTextSize();
		//系统自定义字体大小
		m_oPaint.setTextSize(DeviceConfig.FONT_SIZE_MIDDLE);
		//系统自定义字体高度
		DeviceConfig.FONT_HEIGHT = m_oGraphicsGL.getFontHeight();
		//系统自定义字体中文高度
		DeviceConfig.FONT_HEIGHT_HALF = DeviceConfig.FONT_HEIGHT >> 1;
		
		//获取屏幕焦点
		this.setFocusable(true);

		//设置帧数
		setFPS(20);
		
		//设置当前Screen
		m_oCurrentScreen =	new MainMenu();
		// m_oCurrentScreen is set directly so it is non-null before the first switch; this call
		// only queues the same screen to be initialised on the first tick.
		setCurrentScreen(m_oCurrentScreen);
		
		//重置游戏计时器
		resetTimer();
		
		Data.readData();
		AudioTools.audioOnOff(DeviceConfig.AUDIO);
	}

	/**
	 * 游戏主循环
	 */
	private void running() throws Exception {
		long startTime = 0;
		long useTime = 0;
		
		while (!m_bExit) {
			//中断直接跳过运行
			while (m_bInterrupt) {Thread.sleep(m_nIntervalFPS);}
			
			//重置时间
			startTime = System.currentTimeMillis();
			if (m_nIntervalFPS + startTime > useTime) {
				useTime = startTime + 1000;
			}
			
			//运行时间
			operation();
			
			//停留时间
			long sleepTime = m_nIntervalFPS + startTime	- System.currentTimeMillis();
			if (sleepTime > 0) {
				Thread.sleep(sleepTime);
			}
		}
	}
	
	/**
	 * 游戏运行
	 */
	private void operation() {
		m_nFrameCounter++;
		//存在屏幕切换
		if (m_bSwitchScreen) {
			// The switch runs on the game thread, and this tick requests no render so the new
			// screen can finish loading.
			switchCurrentScreen(m_oNextScreen);
			m_bSwitchScreen = false;
			//不刷新屏幕,重新加载界面需要时间
			return;
		}
		
		//加载游戏事件
		onTouchEvent();
		onKey();
		logic();

		//加载屏幕
		if (m_bRefresh && !Data.isDrawLoading) {
			requestRender();
		}
	}
	
	/**
	 * 游戏触摸事件
	 */
	private void onTouchEvent() {
		if(m_evMotionEvent == null){return;}
		
		Util.px = Util.nextPx;
		Util.py = Util.nextPy;
		
		Util.dx = Util.nextDx;
		Util.dy = Util.nextDy;
		
		Util.rx = Util.nextRx;
		Util.ry = Util.nextRy;
		// This re-enables capture of pointer positions in the public onTouchEvent.
		isSavePos = true;
		
		MotionEvent tmp_evMotion = m_evMotionEvent;
		int tmp_nAction = m_evMotionEvent.getAction();
		// A hover is turned into a release and is not dispatched this tick, at the location the
		// UI thread already scaled.
		if(tmp_nAction == MotionEvent.ACTION_HOVER_MOVE){
			// A hover becomes a release and is not dispatched this tick; the next tick dispatches
			// it as a release and clears it.
			m_evMotionEvent.setAction(MotionEvent.ACTION_UP);
			return;
		}
		
		//大部分手机屏幕的按压事件
		if(dialogScreen != null){
			dialogScreen.onTouchEvent(m_evMotionEvent);
		}else if(shopState != STATE_CLOSE){
			shopScreen.onTouchEvent(m_evMotionEvent);
		}else{
			m_oCurrentScreen.onTouchEvent(m_evMotionEvent);
		}
		
		// Only a release or a cancel clears the event, unless the UI thread stored a newer one
		// meanwhile. Down and move events are sent again every tick until a newer event replaces
		// them.
		if(tmp_nAction == MotionEvent.ACTION_UP || tmp_nAction == MotionEvent.ACTION_CANCEL){
			synchronized (this) {
				if (m_evMotionEvent == tmp_evMotion) {
					m_evMotionEvent = null;
				}
			}
		}
	}
	
	/**
	 * 游戏键盘事件
	 */
	private void onKey() {
		if (m_evKeyEvent == null) {return;}
		
		int tmp_nAction = m_evKeyEvent.getAction();
		int tmp_nKeyCode = m_evKeyEvent.getKeyCode();
		
		if (KeyEvent.ACTION_UP == tmp_nAction) {
			switch (tmp_nKeyCode) {
			case KeyEvent.KEYCODE_BACK:
				// A released back key posts the exit message to the activity through exit(true).
				MainActivity.getScrMgr().exit(true);
			    if (Data.curState == 4) {
			    	if (!GameLogic.getInstance().isPause()) {
				    	System.out.println("tuichu11111111");
			    	}
			    }
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				//减小音量
				AudioTools.changeAudioVolume(-AudioTools.AUDIO_AUDIO_STEP);
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				//增大音量
				AudioTools.changeAudioVolume(AudioTools.AUDIO_AUDIO_STEP);
				break;
			default:break;
			}
		}
		
		// Only the current screen receives key events. A down event stays stored and is sent again
		// on every tick until an up event arrives and is cleared.
		m_oCurrentScreen.onKey(m_evKeyEvent);
		if (KeyEvent.ACTION_UP == tmp_nAction) {
			m_evKeyEvent = null;
		}
	}

	/**
	 * 游戏逻辑处理
	 */
	private void logic() {
		// Logic priority differs from touch dispatch: an open shop runs before a dialog.
		if (shopState != STATE_CLOSE) {
			shopScreen.logic();
		} else if (dialogScreen != null) {
			dialogScreen.logic();
		} else {
			m_oCurrentScreen.logic();
		}
	}
	
	/**
	 * 调试界面
	 * @param gl
	 */
	private void paintDebug(GraphicsGL gl){
		int x = 0,y = 0;
		String tmp_nLog = null;
		
		//触屏事件
		if(m_evMotionEvent != null){
			//新的指针事件
			x=(int)m_evMotionEvent.getX();
			y=(int)m_evMotionEvent.getY();
			int tmp_nAction = m_evMotionEvent.getAction();
			DebugTools.clearLog();
			switch (tmp_nAction) {
			case MotionEvent.ACTION_DOWN:
				DebugTools.log("指针点击");
				break;
			case MotionEvent.ACTION_UP:
				DebugTools.log("指针释放");
				break;
			case MotionEvent.ACTION_MOVE:
				DebugTools.log("指针移动");
				break;
			}
			DebugTools.log("tmp_nAction = " + tmp_nAction);
			DebugTools.log("X = " + x);
			DebugTools.log("Y = " + y);
		}
		
		//键盘事件
		if(m_evKeyEvent != null){
			DebugTools.clearLog();
			int tmp_nAction = m_evKeyEvent.getAction();
			int tmp_nKeyCode = m_evKeyEvent.getKeyCode();
			
			tmp_nLog = null;
			switch (tmp_nAction) {
			case KeyEvent.ACTION_DOWN:
				tmp_nLog ="onKeyDown";
				break;
			case KeyEvent.ACTION_UP:
				tmp_nLog ="onKeyUp";
				break;
			case KeyEvent.ACTION_MULTIPLE:
				tmp_nLog =	"onKeyMultiple";
				break;
			}
			
			DebugTools.log("按键事件:" + tmp_nLog);
			DebugTools.log("tmp_nAction = " + tmp_nAction);
			DebugTools.log("tmp_nKeyCode = " + tmp_nKeyCode);
			DebugTools.log("keyCode = " + m_evKeyEvent.getKeyCode());
		}

		gl.setColor(0xffff0000);
		gl.drawString("X坐标:" + x, 0, 0, 4097);
		gl.drawString("Y坐标:" + y, 800, 0, 4352);
		// Crosshair lines reach 100 units on each side of the last pointer position.
		gl.drawLine(x - 100, y, x + 100, y);
		gl.drawLine(x, y - 100, x, y + 100);
		
		DebugTools.drawMemory(gl);
		DebugTools.drawLog(gl);
	}
	
	/**
	 * 切换不同屏幕
	 * @param screen
	 */
	private void switchCurrentScreen(StandardScreen screen) {
		//清除界面元素
		if(m_oCurrentScreen != null && m_oCurrentScreen.m_bIsClearAll){
			m_oCurrentScreen.destroyAll();
			m_oCurrentScreen = null;
			System.gc();
		}
		 
		//切换屏幕
		m_oCurrentScreen = screen;
		// The shop is created the first time a screen with m_bIsLoading is switched to and kept
		// afterwards.
		if(	m_oCurrentScreen.m_bIsLoading) {
			//初始化不同界面的基本信息
			//加载商城界面
			if (shopScreen == null) {
				System.out.println("加载商城资源");
				shopScreen = new Shop();
				shopScreen.initAll();
			}
			m_oCurrentScreen.initAll();
			
		}
		Util.resetKey();
	}
	
	/**
	 * 设置当前屏幕
	 */
	public void setCurrentScreen(StandardScreen screen) {
		m_oScreenManagerGL.m_oNextScreen = screen;
		m_oScreenManagerGL.m_bSwitchScreen = true;
		//不显示加载画面
		m_oScreenManagerGL.m_bIsShowLoad = false;
	}
	
	/**
	 * 设置当前屏幕
	 * @param isShowLoad
	 */
	public void setCurrentScreen(StandardScreen screen,boolean isShowLoad) {
		m_oScreenManagerGL.m_oNextScreen = screen;
		m_oScreenManagerGL.m_bSwitchScreen = true;
		//是否显示加载画面
		m_oScreenManagerGL.m_bIsShowLoad = isShowLoad;
		shopScreen.loadTime = 0;
		shopScreen.tipsIndex = Util.getRandom(0, 7);
	}
	
	/**
	 * 资源缓存控制
	 */
	public void dynamicRes(StandardElement element, int resStatus) {
		element.m_nResStatus = resStatus;
		m_oScreenManagerGL.m_vSE.add(0, element);
		m_oScreenManagerGL.requestRender();
		try {
			while (1 != element.m_nResStatus) {
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {e.printStackTrace();}
	}
	
	/**
	 * 定时器暂停
	 */
	public void timerInterrupt() {
		m_lInterruptStart = System.currentTimeMillis();
	}
	
	/**
	 * 定时器继续
	 */
	public void timerResume() {
		// Without a recorded interrupt start, this adds 0. Interrupted at 10000 and resumed at
		// 13000, the counter grows by 3000 and getTimer runs 3000 behind the wall clock.
		if (m_lInterruptStart < 1) {
			m_lInterruptStart = System.currentTimeMillis();
		}
		m_lInterruptCounter	+= System.currentTimeMillis() - m_lInterruptStart;
	}
	/**
	 * 获取当前计时器
	 */
	public long getTimer(){
		return System.currentTimeMillis() - m_lInterruptCounter;
	}
	
	/**
	 * 获取当前程序运行计时器
	 */
	public long getAppTimer(){
		// Milliseconds since resetTimer, excluding time spent interrupted.
		return getTimer() - m_lTimerApp;
		}
	
	/**
	 * 重置计时器
	 */
	public void resetTimer(){
		m_lTimerApp = System.currentTimeMillis();
		m_lInterruptCounter = 0;
	}
	
	/**
	 * 打开震动
	 */
	public void openConcussionScreen() {
		// Sets step 7, giving eight shaken frames.
		m_oScreenManagerGL.m_nConcussionStep = m_an2Concussion[0].length - 1;
	}
	
	/**
	 * 是否正在震动屏幕
	 */
	public boolean inConcussionScreen() {
		return (m_oScreenManagerGL.m_nConcussionStep > -1);
	}

	/**
	 * 设置手机震动
	 */
	public void setConcussion(long millisecond) {
		m_oScreenManagerGL.m_vibrator.vibrate(millisecond);
	}
	
	/**
	 * 强制刷新
	 */
	public void forceRefresh() {
		m_oScreenManagerGL.requestRender();
	}
	/**
	 * @return boolean 是否刷新
	 */
	public boolean isRefresh() {
		return m_oScreenManagerGL.m_bRefresh;
	}

	/**
	 * 设置是否刷新
	 */
	public void setRefresh(boolean isRefresh) {
		m_oScreenManagerGL.m_bRefresh = isRefresh;
	}
	
	/**
	 * @return StandardScreen 获取当前屏幕
	 */
	public StandardScreen getCurrScreen() {
		return m_oScreenManagerGL.m_oCurrentScreen;
	}

	/**
	 * @return AssetManager 资源管理器
	 */
	public AssetManager getAssetManager() {
		return m_oScreenManagerGL.getResources().getAssets();
	}

	/**
	 * @return Graphics 画布
	 */
	public GraphicsGL getGraphics() {
		return m_oScreenManagerGL.m_oGraphicsGL;
	}
	
	/**
	 * @return Paint 画笔
	 */
	public Paint getPaint() {
		return m_oScreenManagerGL.m_oPaint;
	}

	/**
	 * @return int 每秒帧数
	 */
	public int getFPS() {
		return m_oScreenManagerGL.m_nFPS;
	}

	/**
	 * 设置每秒帧数
	 */
	public void setFPS(int fPS) {
		m_oScreenManagerGL.m_nFPS = fPS;
		// Integer division, so an fps of 0 throws ArithmeticException and 30 fps gives a 33 ms
		// interval.
		m_oScreenManagerGL.m_nIntervalFPS = 1000 / fPS;
	}
	
	/**
	 * @return boolean 是否存在中断
	 */
	public boolean isInterrupt() {
		return m_oScreenManagerGL.m_bInterrupt;
	}

	/**
	 * 设置中断
	 */
	public void setInterrupt(boolean bInterrupt) {
		// The flag is set before the null check, so the loop pauses even when no screen exists
		// yet.
		m_oScreenManagerGL.m_bInterrupt = bInterrupt;
		
		if(	m_oScreenManagerGL.m_oCurrentScreen == null) {return;}
		
		if(bInterrupt){
			timerInterrupt();
			m_oScreenManagerGL.m_oCurrentScreen.hideNotify();
		}else{
			timerResume();
			m_oScreenManagerGL.m_oCurrentScreen.showNotify();
		}
	}

	/**
	 * @return boolean 是否切换界面
	 */
	public boolean isSwitchScreen() {
		return m_oScreenManagerGL.m_bSwitchScreen;
	}

	/**
	 * 设置界面切换
	 */
	public void setSwitchScreen(boolean b) {
		m_oScreenManagerGL.m_bSwitchScreen = b;
	}
	
	public void exit() {
		m_oScreenManagerGL.m_bExit = true;
	}
	
	/**
	 * 程序退出控制
	 * @param flag 是否发送信号强制退出
	 */
	public void exit(boolean flag) {
		// True posts MSG_EXIT to the activity; false sets m_bExit, which ends the game loop.
		if(flag){
			Message msg = new Message();
			msg.what = MainActivity.MSG_EXIT;
			MainActivity.sendMessage(msg);
		}else{
			exit();
		}
	}

	public void showDiaLog(StandardScreen screen) {
		dialogScreen = screen;
	}
	
	public void removeDialog() {
		if (dialogScreen != null) {
			if(DeviceConfig.SUPPORT_GL){
				// With GL, the release is queued and the caller blocks until the GL thread
				// performs it; GameLogic is unpaused only when Data.curState is 4.
				MainActivity.getScrMgr().dynamicRes(dialogScreen, 256);
				if (Data.curState == 4) {
					GameLogic.getInstance().setPause(false);
				}
			}else{
				dialogScreen.releaseRes();
			}
			dialogScreen = null;
		}
		Util.resetKey();
	}
	
	/**
	 * Same as removeDialog, but it leaves the game's pause state unchanged.
	 */
	public void removeDialogWithoutUnpause() {
		if (dialogScreen != null) {
			if(DeviceConfig.SUPPORT_GL){
				MainActivity.getScrMgr().dynamicRes(dialogScreen, 256);
			}else{
				dialogScreen.releaseRes();
			}
			dialogScreen = null;
		}
		Util.resetKey();
	}

	public void openShop() {
		// Requires shopScreen to exist; the game is paused only when a MainGame instance exists.
		shopScreen.blockScialIndex = 0;
		shopState = STATE_OPEN;
		if (MainGame.getInstance() != null) {
			GameLogic.getInstance().setPause(true);
		}
	}
	
	public void closeShop() {
		// Mirrors openShop, unpausing the game only when a MainGame instance exists.
		shopState = STATE_CLOSE;
		if (MainGame.getInstance() != null) {
			GameLogic.getInstance().setPause(false);
		}
	}

	public Shop getShopScreen() {
		return m_oScreenManagerGL.shopScreen;
	}
}
