/*
 * Runs the game's frame loop as a SurfaceView: surfaceCreated starts one thread that, until exit,
 * switches a pending screen, hands the latest touch and key events to the screens, runs logic and
 * paints. UI callbacks only store events, and the loop thread reads them on its next frame. Every
 * screen paints into a fixed 800x480 off-screen bitmap, which is scaled onto the surface with an
 * optional shake offset. A dialog and the shop overlay take touches and logic in place of the
 * current screen and are painted over it. Static timer fields keep paused time out of the game
 * clock.
 */
package com.obvitix.darkfire.screen;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.g2d.Graphics;
import com.obvitix.darkfire.MainActivity;
import com.obvitix.darkfire.element.StandardElement;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameLogic;
import com.obvitix.darkfire.pyy.Util;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.DebugTools;
import com.obvitix.darkfire.tools.DeviceConfig;

import java.util.Vector;

/**
 * The ScrMgr methods act through the static m_oScreenManager, so they reach the most recently
 * constructed manager.
 */
public class ScreenManager extends SurfaceView implements ScrMgr, Runnable,
        SurfaceHolder.Callback {

    private boolean m_bReLoad = false;

    /**
     * Set by exit(); running() then returns and run() calls MainActivity.exitApplication().
     */
    private boolean m_bExit = false;

    /**
     * While true, running() only sleeps in steps of one frame interval and no frame runs.
     */
    private boolean m_bInterrupt = false;

    /**
     * Starts true so the first frame switches to the screen queued in initManager.
     */
    private boolean m_bSwitchScreen = true;

    /**
     * When false, frames still handle input and logic but paint nothing.
     */
    private boolean m_bRefresh = true;

    private int m_nFPS = 20;

    /**
     * Frame length in milliseconds, 1000 / FPS with integer division: 20 FPS gives 50.
     */
    private int m_nIntervalFPS = 1;

    private int m_nFrameCounter = 0;

    /**
     * Wall time of the last resetTimer, subtracted by getAppTimer.
     */
    private static long m_lTimerApp = 0;

    private static long m_lInterruptStart = 0;

    /**
     * Total paused milliseconds since resetTimer, subtracted from the wall clock by getTimer.
     */
    private static long m_lInterruptCounter = 0;

    /**
     * Column of m_an2Concussion used by the next painted frame; -1 means no shake.
     */
    private int m_nConcussionStep = -1;

    /**
     * Created on the first surfaceCreated only; later surface recreations keep this thread.
     */
    private Thread m_threadCurr = null;

    private Vector<StandardElement> m_vSE = new Vector<StandardElement>();

    private Vibrator m_vibrator = null;

    private Graphics m_oGraphics = null;

    private SurfaceHolder m_oSurfaceHolder = null;

    /**
     * Pending screen, applied by switchCurrentScreen at the start of the next frame.
     */
    private StandardScreen m_oNextScreen = null;
    private StandardScreen m_oCurrentScreen = null;

    private static StandardScreen dialogScreen = null;

    private Shop shopScreen = null;

    /**
     * Any value but STATE_CLOSE routes touches and logic to shopScreen and paints it over the
     * other screens.
     */
    public static int shopState = 0;
    public static final int STATE_CLOSE = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_OPEN = 2;

    private Canvas m_oCanvas = null;

    private Paint m_oPaint = null;

    private KeyEvent m_evKeyEvent = null;

    public static ScreenManager m_oScreenManager = null;

    private MotionEvent m_evMotionEvent = null;

    /**
     * Screens always draw in these 800x480 coordinates; refresh scales by DeviceConfig.SCALE_X and
     * SCALE_Y, and onTouchEvent divides touches by the same factors.
     */
    private static final Bitmap m_bmpBuf = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
    private static final Canvas m_canvasBuf = new Canvas(m_bmpBuf);
    private static final Matrix m_Matrix = new Matrix();

    /**
     * Row 0 holds x and row 1 y offsets; refresh reads them from the last column back to the
     * first, each times 3, so a shake lasts eight painted frames.
     */
    private static final int[][] m_an2Concussion = {{-1, 1, -1, 0, 1, -1, 1, 0},
            {-1, 0, 1, -1, 1, 0, -1, 1}};


    /**
     * The static instance is set first because initManager calls setCurrentScreen, which writes
     * through m_oScreenManager.
     */
    public ScreenManager(MainActivity activity) {
        super(activity);
        m_oScreenManager = this;
        initManager();
    }

    public static ScreenManager getInstance() {
        return m_oScreenManager;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Maps screen pixels to buffer coordinates: with a scale of 1.5, a touch at x 1200 becomes
        // 800.
        ev.setLocation(ev.getX() / DeviceConfig.SCALE_X, ev.getY() / DeviceConfig.SCALE_Y);

        // Only the latest event is kept; an event replaced before the next frame is never handled.
        // It is a copy, since the framework reuses ev once this returns.
        synchronized (this) {
            m_evMotionEvent = MotionEvent.obtain(ev);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Read by onKey on the loop thread; a newer event replaces one not yet handled.
        m_evKeyEvent = event;

        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        m_evKeyEvent = event;

        return true;
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {

        DebugTools.log("SurfaceView:\u6309\u952e\u4e8b\u4ef6:onKeyShortcut");

        return true;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        m_evKeyEvent = event;

        return true;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {

        DebugTools.log("SurfaceView:\u6309\u952e\u4e8b\u4ef6:onKeyMultiple");

        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        DebugTools.log("SurfaceView:surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        DebugTools.log("SurfaceView:surfaceCreated");

        if (null == m_threadCurr) {

            m_threadCurr = new Thread(this);

            m_threadCurr.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        DebugTools.log("SurfaceView:surfaceDestroyed");
    }

    @Override
    public void run() {

        try {

            // Any exception ends the loop, and the application exits either way.
            running();
        } catch (Exception e) {

            e.printStackTrace();
        }

        MainActivity.exitApplication();
    }


    private void initManager() {

        setKeepScreenOn(true);

        m_vibrator = MainActivity.getVibrator();

        m_oPaint = new Paint();
        m_oPaint.setTypeface(Typeface.create("Courier", Typeface.NORMAL));
        m_oPaint.setFakeBoldText(true);

        // The paint's default size is recorded before switching to the middle size.
        DeviceConfig.FONT_SIZE_DEFAULT = (int) m_oPaint.getTextSize();
        m_oPaint.setTextSize(DeviceConfig.FONT_SIZE_MIDDLE);

        // Built without a canvas; refresh points it at the buffer canvas each frame.
        m_oGraphics = new Graphics(null);
        m_oGraphics.setPaint(m_oPaint);

        // Measured after the size change, so it reflects FONT_SIZE_MIDDLE; the half is a right
        // shift.
        DeviceConfig.FONT_HEIGHT = m_oGraphics.getFontHeight();
        DeviceConfig.FONT_HEIGHT_HALF = DeviceConfig.FONT_HEIGHT >> 1;

        m_oSurfaceHolder = getHolder();
        m_oSurfaceHolder.addCallback(this);
        this.setFocusable(true);

        setFPS(20);

        // Also set as current so it is non-null; the first switch then receives this same object
        // as the next screen.
        m_oCurrentScreen = new MainMenu();

        setCurrentScreen(m_oCurrentScreen);

        resetTimer();

        // The save is read before MainActivity switches audio on or off, which saves it again.
        Data.readData();
    }

    private void running() throws Exception {

        long t = 0;
        long tmp_lTime = 0;

        while (!m_bExit) {

            // The loop resumes within about one interval after setInterrupt(false).
            while (m_bInterrupt) {
                Thread.sleep(m_nIntervalFPS);
            }

            t = System.currentTimeMillis();

            if (t + m_nIntervalFPS > tmp_lTime) {
                tmp_lTime = t + 1000;
            }

            operation();

            // Only the rest of the interval is slept: with 50 ms and a 30 ms frame it sleeps 20; a
            // slower frame starts the next one at once without catching up.
            t = t + m_nIntervalFPS - System.currentTimeMillis();

            if (t > 0) {
                Thread.sleep(t);
            }
        }
    }

    private void operation() {

        m_nFrameCounter++;

        // A switch frame does nothing else, so no input, logic or painting runs on it.
        if (m_bSwitchScreen) {

            switchCurrentScreen(m_oNextScreen);

            m_bSwitchScreen = false;
            return;
        }

        onTouchEvent();
        onKey();

        logic();

        if (m_bRefresh) {

            refresh();
        }
    }

    private void onTouchEvent() {

        if (null == m_evMotionEvent) {
            return;
        }

        // Kept to compare later, since the UI thread may store a newer event meanwhile.
        MotionEvent tmp_evMotion = m_evMotionEvent;
        int tmp_nAction = m_evMotionEvent.getAction();

        // A hover move is turned into a release and handled on the next frame, at the location
        // onTouchEvent(MotionEvent) already scaled.
        if (MotionEvent.ACTION_HOVER_MOVE == tmp_nAction) {

            m_evMotionEvent.setAction(MotionEvent.ACTION_UP);

            return;
        }

        // A dialog takes touches first, then an open shop, then the current screen.
        if (dialogScreen != null)
            dialogScreen.onTouchEvent(m_evMotionEvent);
        else {
            if (shopState != STATE_CLOSE)
                shopScreen.onTouchEvent(m_evMotionEvent);
            else
                m_oCurrentScreen.onTouchEvent(m_evMotionEvent);
        }

        // Util gets press, drag and release positions in buffer coordinates; the action is
        // compared whole, so other values leave them unchanged.
        if (m_evMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            Util.resetKey();
            Util.px = (int) m_evMotionEvent.getX();
            Util.py = (int) m_evMotionEvent.getY();

        } else if (m_evMotionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            Util.resetKey();
            Util.dx = (int) m_evMotionEvent.getX();
            Util.dy = (int) m_evMotionEvent.getY();

        } else if (m_evMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            Util.resetKey();
            Util.rx = (int) m_evMotionEvent.getX();
            Util.ry = (int) m_evMotionEvent.getY();
        }

        // Down and move events stay stored and are handled again every frame until a release or
        // a cancel arrives; an event stored meanwhile by the UI thread stays for the next frame.
        if (tmp_nAction == MotionEvent.ACTION_UP || tmp_nAction == MotionEvent.ACTION_CANCEL) {
            synchronized (this) {
                if (m_evMotionEvent == tmp_evMotion) {
                    m_evMotionEvent = null;
                }
            }
        }
    }

    private void onKey() {

        if (null == m_evKeyEvent) {
            return;
        }

        int tmp_nAction = m_evKeyEvent.getAction();
        int tmp_nKey = m_evKeyEvent.getKeyCode();

        // Back and volume keys act on release, and the event still reaches the current screen
        // afterwards.
        if (KeyEvent.ACTION_UP == tmp_nAction) {

            switch (tmp_nKey) {
                case KeyEvent.KEYCODE_BACK:
                    // Exit goes through MainActivity's message handler rather than ending the loop
                    // here.
                    MainActivity.getScrMgr().exit(true);
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:

                    AudioTools.changeAudioVolume(AudioTools.AUDIO_AUDIO_STEP);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:

                    AudioTools.changeAudioVolume(-AudioTools.AUDIO_AUDIO_STEP);
                    break;
                default:

                    break;
            }
        }

        // Keys always go to the current screen, even while a dialog or the shop is shown.
        m_oCurrentScreen.onKey(m_evKeyEvent);

        // Only releases are cleared, so a held key's down event is passed to the screen every
        // frame until its release is stored.
        if (KeyEvent.ACTION_UP == tmp_nAction) {

            m_evKeyEvent = null;
        }
    }

    private void logic() {

        // Here the shop is checked before the dialog, the reverse of the touch order: with both
        // open, the shop runs logic while the dialog gets touches.
        if (shopState != STATE_CLOSE) {
            shopScreen.logic();
        } else if (dialogScreen != null)
            dialogScreen.logic();
        else
            m_oCurrentScreen.logic();
    }

    private void refresh() {

        // lockCanvas returns null while the surface is not available, and the frame is then
        // skipped.
        m_oCanvas = m_oSurfaceHolder.lockCanvas();

        if (null == m_oCanvas) {
            return;
        }

        // 画到BUF
        m_oGraphics.setCanvas(m_canvasBuf);

        GlTools.fillScreen(m_oGraphics, 0xFF000000);

        // Paint order sets stacking: screen, then dialog, then shop on top.
        m_oCurrentScreen.paint(m_oGraphics);
        if (dialogScreen != null) {
            dialogScreen.paint(m_oGraphics);
        }
        if (shopState != STATE_CLOSE) {
            shopScreen.paint(m_oGraphics);
        }

        int tmp_nConcussionX = 0;
        int tmp_nConcussionY = 0;

        // Each painted frame uses one step; frames with painting off don't advance the shake.
        if (m_nConcussionStep > -1) {

            tmp_nConcussionX = m_an2Concussion[0][m_nConcussionStep];
            tmp_nConcussionY = m_an2Concussion[1][m_nConcussionStep];

            tmp_nConcussionX = tmp_nConcussionX * 3;
            tmp_nConcussionY = tmp_nConcussionY * 3;

            m_nConcussionStep--;
        }

        // VIEW画到屏幕
        m_Matrix.reset();
        m_Matrix.setScale(DeviceConfig.SCALE_X, DeviceConfig.SCALE_Y);
        // Translating after scaling keeps the shake offset in surface pixels, 3 per unit.
        m_Matrix.postTranslate(tmp_nConcussionX, tmp_nConcussionY);
        m_oCanvas.drawBitmap(m_bmpBuf, m_Matrix, m_oPaint);
        m_oSurfaceHolder.unlockCanvasAndPost(m_oCanvas);
    }

    /**
     * Logs the stored touch or key event, then draws the coordinates, a 200-pixel crosshair at the
     * touch point, memory use and the log; key details replace touch details because each branch
     * clears the log.
     */
    private void paintDebug(Graphics g) {

        int tmp_nX = 0;
        int tmp_nY = 0;

        if (null != m_evMotionEvent) {

            tmp_nX = (int) m_evMotionEvent.getX();
            tmp_nY = (int) m_evMotionEvent.getY();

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

            DebugTools.log("X = " + tmp_nX);
            DebugTools.log("Y = " + tmp_nY);
        }

        if (null != m_evKeyEvent) {

            int tmp_nAction = m_evKeyEvent.getAction();
            int tmp_nKeyCode = m_evKeyEvent.getKeyCode();

            String str = null;

            DebugTools.clearLog();

            switch (tmp_nAction) {
                case KeyEvent.ACTION_DOWN:

                    str = "onKeyDown";

                    break;

                case KeyEvent.ACTION_UP:

                    str = "onKeyUp";

                    break;

                case KeyEvent.ACTION_MULTIPLE:

                    str = "onKeyMultiple";

                    break;
            }

            DebugTools.log("按键事件:" + str);

            DebugTools.log("tmp_nAction = " + tmp_nAction);
            DebugTools.log("tmp_nKeyCode = " + tmp_nKeyCode);

            DebugTools.log("keyCode = " + m_evKeyEvent.getKeyCode());
        }

        int tmp_nColor = 0xFFFF0000;

        g.setColor(tmp_nColor);

        g.drawString("X坐标:" + tmp_nX, 0, 0, 4097);
        g.drawString("Y坐标:" + tmp_nY, 800, 0,
                4352);

        g.drawLine(tmp_nX - 100, tmp_nY, tmp_nX + 100, tmp_nY);
        g.drawLine(tmp_nX, tmp_nY - 100, tmp_nX, tmp_nY + 100);

        DebugTools.drawMemory(g);

        DebugTools.drawLog(g);
    }

    /**
     * A screen flagged m_bIsClearAll is destroyed before the switch; otherwise the old screen is
     * just dropped.
     */
    private void switchCurrentScreen(StandardScreen tmp_oScreen) {

        if (null != m_oCurrentScreen) {

            if (m_oCurrentScreen.m_bIsClearAll) {

                m_oCurrentScreen.destroyAll();
                m_oCurrentScreen = null;
                System.gc();
            }
        }

        m_oCurrentScreen = tmp_oScreen;

        // Only a screen flagged m_bIsLoading gets initAll, and the first such switch also builds
        // and initializes the shared Shop, so shopScreen is null until then.
        if (tmp_oScreen.m_bIsLoading) {
            if (null == shopScreen) {
                shopScreen = new Shop();
                shopScreen.initAll();
            }

            tmp_oScreen.initAll();
        }

        Util.resetKey();
    }

    @Override
    public void setCurrentScreen(StandardScreen tmp_oScreen) {

        // A second call before the next frame replaces the pending screen, so only the last one is
        // shown.
        m_oScreenManager.m_oNextScreen = tmp_oScreen;
        m_oScreenManager.m_bSwitchScreen = true;
    }

    @Override
    public void dynamicRes(StandardElement tmp_oSE, int tmp_nBefore) {
    }

    @Override
    public void setCurrentScreen(StandardScreen m_oScreen, boolean tmp_bForce) {

        // tmp_bForce is not read; this behaves like the one-argument form.
        m_oScreenManager.m_oNextScreen = m_oScreen;
        m_oScreenManager.m_bSwitchScreen = true;
    }

    @Override
    public void timerInterrupt() {

        m_lInterruptStart = System.currentTimeMillis();
    }

    @Override
    public void timerResume() {

        // With no recorded interrupt, the start becomes now, so this adds zero.
        if (m_lInterruptStart < 1) {
            m_lInterruptStart = System.currentTimeMillis();
        }

        m_lInterruptCounter += System.currentTimeMillis() - m_lInterruptStart;
    }

    @Override
    public long getTimer() {

        // Wall clock minus paused time: after a 3000 ms pause and resume, it runs 3000 behind
        // currentTimeMillis.
        return System.currentTimeMillis() - m_lInterruptCounter;
    }

    @Override
    public long getAppTimer() {

        // Unpaused milliseconds since resetTimer.
        return getTimer() - m_lTimerApp;
    }

    @Override
    public void resetTimer() {

        m_lTimerApp = System.currentTimeMillis();
        m_lInterruptCounter = 0;
    }

    @Override
    public void openConcussionScreen() {

        // Starts the shake at the last column, 7 for the eight-column table.
        m_oScreenManager.m_nConcussionStep = m_an2Concussion[0].length - 1;
    }

    @Override
    public boolean inConcussionScreen() {

        return m_oScreenManager.m_nConcussionStep > -1;
    }

    @Override
    public void setConcussion(long tmp_lTime) {

        // Vibrates for tmp_lTime milliseconds.
        m_oScreenManager.m_vibrator.vibrate(tmp_lTime);
    }

    @Override
    public void forceRefresh() {

        // Paints at once on the calling thread, using the same buffer and canvas as the loop.
        m_oScreenManager.refresh();
    }

    @Override
    public boolean isRefresh() {

        return m_oScreenManager.m_bRefresh;
    }

    @Override
    public void setRefresh(boolean tmp_bRefresh) {

        m_oScreenManager.m_bRefresh = tmp_bRefresh;
    }

    @Override
    public StandardScreen getCurrScreen() {

        return m_oScreenManager.m_oCurrentScreen;
    }

    @Override
    public AssetManager getAssetManager() {

        return m_oScreenManager.getResources().getAssets();
    }

    @Override
    public Graphics getGraphics() {

        return m_oScreenManager.m_oGraphics;
    }

    @Override
    public Paint getPaint() {

        return m_oScreenManager.m_oPaint;
    }

    @Override
    public int getFPS() {

        return m_oScreenManager.m_nFPS;
    }

    @Override
    public void setFPS(int tmp_nFPS) {

        m_oScreenManager.m_nFPS = tmp_nFPS;
        // Integer division: 30 FPS gives 33 ms, and 0 throws ArithmeticException.
        m_oScreenManager.m_nIntervalFPS = 1000 / tmp_nFPS;
    }

    @Override
    public boolean isInterrupt() {

        return m_oScreenManager.m_bInterrupt;
    }

    @Override
    public void setInterrupt(boolean b) {

        // The flag is set before the null check, so the loop pauses even without a screen; the
        // timer and the hide and show notifications need a current screen.
        m_oScreenManager.m_bInterrupt = b;

        if (null == m_oScreenManager.m_oCurrentScreen) {
            return;
        }

        if (b) {

            timerInterrupt();
            m_oScreenManager.m_oCurrentScreen.hideNotify();

        } else {

            timerResume();
            m_oScreenManager.m_oCurrentScreen.showNotify();
        }
    }

    @Override
    public boolean isSwitchScreen() {

        return m_oScreenManager.m_bSwitchScreen;
    }

    @Override
    public void setSwitchScreen(boolean tmp_bSwitchScreen) {

        m_oScreenManager.m_bSwitchScreen = tmp_bSwitchScreen;
    }

    @Override
    public void exit() {

        m_oScreenManager.m_bExit = true;
    }

    @Override
    public void exit(boolean tmp_bHandler) {

        // true posts MSG_EXIT to MainActivity; false stops the loop directly.
        if (tmp_bHandler) {

            Message msg = new Message();
            msg.what = MainActivity.MSG_EXIT;
            MainActivity.sendMessage(msg);

        } else {

            exit();
        }
    }

    @Override
    public void showDiaLog(StandardScreen dialogScreen) {

        // Replaces any dialog already shown without releasing its resources.
        ScreenManager.dialogScreen = dialogScreen;
    }

    @Override
    public void removeDialog() {

        if (null != dialogScreen) {

            // Under GL the dialog's resources go through dynamicRes; otherwise releaseRes frees
            // them.
            if (DeviceConfig.SUPPORT_GL) {
                MainActivity.getScrMgr().dynamicRes(dialogScreen, 256);

            } else {
                dialogScreen.releaseRes();
            }
            // The game is unpaused only when Data.curState is 4.
            if (Data.curState == 4) {
                GameLogic.getInstance().setPause(false);
            }
            dialogScreen = null;
        }

        Util.resetKey();
    }

    @Override
    public void removeDialogWithoutUnpause() {

        // Same as removeDialog except that the game's pause state is left unchanged.
        if (null != dialogScreen) {

            if (DeviceConfig.SUPPORT_GL) {
                MainActivity.getScrMgr().dynamicRes(dialogScreen, 256);

            } else {
                dialogScreen.releaseRes();
            }
            dialogScreen = null;
        }

        Util.resetKey();
    }

    @Override
    public void openShop() {

        shopState = STATE_OPEN;

        // GameLogic is paused only when a MainGame exists; closeShop mirrors this on close.
        if (MainGame.getInstance() != null) {
            GameLogic.getInstance().setPause(true);
        }
    }

    @Override
    public void closeShop() {

        shopState = STATE_CLOSE;

        if (MainGame.getInstance() != null) {
            GameLogic.getInstance().setPause(false);
        }
    }

    @Override
    public Shop getShopScreen() {

        return m_oScreenManager.shopScreen;
    }
}
