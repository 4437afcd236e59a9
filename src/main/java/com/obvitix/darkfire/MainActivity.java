/*
 * Runs the game's single activity. initApp reads the screen size, picks OpenGL or canvas
 * rendering, sets font sizes and puts the chosen screen manager into the layout, and static
 * getters give the rest of the game this instance and its services. Other code posts MSG_* codes
 * through sendMessage, and the handler swaps between the video surface and the game view or opens
 * the exit, menu and free-coin dialogs on the main thread. Pause and resume pass an interrupt flag
 * to whichever view is showing. Interstitial and rewarded ads run through Mobile Ads, and a
 * granted reward is added to gold and saved.
 */
package com.obvitix.darkfire;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obvetor.framework.ICG;
import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.pay.PaySuccess;
import com.obvitix.darkfire.screen.Dialog;
import com.obvitix.darkfire.screen.ScrMgr;
import com.obvitix.darkfire.screen.ScreenManager;
import com.obvitix.darkfire.screen.ScreenManagerGL;
import com.obvitix.darkfire.tools.AudioTools;
import com.obvitix.darkfire.tools.DeviceConfig;
import com.obvitix.darkfire.tools.GraphicsTools;
import com.obvitix.darkfire.tools.VideoTools;

/**
 * The activity is its own accelerometer, dialog-button and rewarded-ad listener, so all of those
 * callbacks below run on this instance.
 */
public class MainActivity extends ICG implements SensorEventListener, DialogInterface.OnClickListener, RewardedVideoAdListener {

    /**
     * Codes read by the switch on msg.what in m_handler; MSG_FREE_COINGS opens the free-coin
     * dialog.
     */
    public static final int MSG_SWITCH_VIDEO = 0;
    public static final int MSG_SWITCH_GAME = 1;
    public static final int MSG_EXIT = 2;
    public static final int MSG_PAY = 3;
    public static final int MSG_MENU = 4;
    public static final int MSG_FREE_COINGS = 5;
    /**
     * Values of m_nViewIdx, which tell onPause and onResume which view to interrupt.
     */
    public static final int VIEW_VIDEO = 0;
    public static final int VIEW_GAME = 1;

    /**
     * Index passed to paySuccess when a MSG_PAY message is handled.
     */
    public static int m_nPayIdx;
    /**
     * initApp sets this to the newest instance, and every static getter reads it, so none of them
     * may be called before onCreate.
     */
    private static MainActivity m_oMainActivity = null;
    /**
     * Only the manager chosen by DeviceConfig.SUPPORT_GL is created, and only when it is null, so
     * being static it carries over to a re-created activity.
     */
    private static ScreenManagerGL m_oScreenManagerGL = null;
    private static ScreenManager m_oScreenManager = null;
    private static Context m_oContext = null;
    private static int m_nZ;
    private static int m_nX;
    private static int m_nY;
    /**
     * payCMCC dereferences this, so it must be assigned before a MSG_PAY message arrives.
     */
    public static PaySuccess paySuccess;

    private RelativeLayout m_oRelativeLayout = null;
    /**
     * Holds VIEW_VIDEO or VIEW_GAME; initLayout and the handler set it whenever the layout's child
     * changes.
     */
    private int m_nViewIdx;
    private SurfaceView m_video = null;

    private SensorManager m_oSensorManager = null;
    private Sensor m_oSensor = null;
    private Vibrator m_vibrator = null;  //震动器

    /**
     * Static, so all instances share one interstitial; initInterstitialAd creates it.
     */
    private static InterstitialAd interstitialAd; // 插屏广告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApp();
        // The interstitial is created and its first load starts at once, so showInterstitialAd has
        // a chance to find it already loaded.
        initInterstitialAd();
        loadInterstitialAd();
        hideBottomUIMenu();
    }

    @Override
    protected void onPause() {
        // Only the view being shown is interrupted; the other keeps its flag.
        switch (m_nViewIdx) {
            case VIEW_GAME:
                ((ScrMgr) (DeviceConfig.SUPPORT_GL ? m_oScreenManagerGL : m_oScreenManager)).setInterrupt(true);
                break;
            case VIEW_VIDEO:
                VideoTools.setInterrupt(true);
                break;
        }
        // The accelerometer listens only while the activity is in front; onResume registers it
        // again.
        m_oSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        switch (m_nViewIdx) {
            case VIEW_GAME:
                ((ScrMgr) (DeviceConfig.SUPPORT_GL ? m_oScreenManagerGL : m_oScreenManager)).setInterrupt(false);
                break;
            case VIEW_VIDEO:
                VideoTools.setInterrupt(false);
                break;
        }
        // Registers again the listener that onPause removed.
        m_oSensorManager.registerListener(this, m_oSensor, SensorManager.SENSOR_DELAY_GAME);
        super.onResume();
        // Called again here and in onPostResume because the system bars can come back while the
        // activity is away.
        hideBottomUIMenu();
        android.util.Log.d("DebugOnly", "onResume");
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        hideBottomUIMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        (DeviceConfig.SUPPORT_GL ? m_oScreenManagerGL : m_oScreenManager).onKeyDown(keyCode, event);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        (DeviceConfig.SUPPORT_GL ? m_oScreenManagerGL : m_oScreenManager).onKeyUp(keyCode, event);
        return true;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        (DeviceConfig.SUPPORT_GL ? m_oScreenManagerGL : m_oScreenManager).onKeyMultiple(keyCode, repeatCount, event);
        return true;
    }

    /**
     * Finishes the activity, then kills its own process; exitApplication below does the same
     * steps.
     */
    public static void exit() {
        m_oMainActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
    }

    /**
     * Lets any thread hand work to m_handler, which runs it on the main thread.
     */
    public static void sendMessage(Message msg) {
        m_oMainActivity.m_handler.sendMessage(msg);
    }

    public static MainActivity getInstance() {
        return m_oMainActivity;
    }

    public static ScrMgr getScrMgr() {
        return (ScrMgr) (DeviceConfig.SUPPORT_GL ? m_oScreenManagerGL : m_oScreenManager);
    }

    public static Context getAppContext() {
        return m_oContext;
    }

    public static Vibrator getVibrator() {
        return m_oMainActivity.m_vibrator;
    }

    public static SharedPreferences getArchiveXML(String file, int mode) {
        return m_oMainActivity.getSharedPreferences(file, mode);
    }

    public static SurfaceView getVideoView() {
        return m_oMainActivity.m_video;
    }

    public static void exitApplication() {
        m_oMainActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are not used; each event just re-applies the hidden system bars at
        // SENSOR_DELAY_GAME rate, and hideBottomUIMenu returns early when the flags are already
        // set.
        hideBottomUIMenu();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void initCMCC() {
    }

    private static void payCMCC() {
        // Reports the payment at m_nPayIdx as successful straight away.
        paySuccess.paySuccess(true, m_nPayIdx);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button saves and then exits through the screen manager; the switch on
        // Data.curState has only a default branch, so every state exits, and the negative button
        // just closes the dialog.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Data.saveData();
                switch (Data.curState) {
                    default:
                        ((ScrMgr) (DeviceConfig.SUPPORT_GL ? m_oScreenManagerGL : m_oScreenManager)).exit();
                        break;
                }
                dialog.cancel();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.cancel();
                break;
            default:
                break;
        }
    }

    private void initApp() {
        // On re-creation the static pointer still holds the old activity, whose layout still holds
        // the static screen manager; it is emptied because a view can have only one parent, and
        // initLayout adds that manager to this layout.
        if (m_oMainActivity != null) {
            m_oMainActivity.m_oRelativeLayout.removeAllViews();
        }

        m_oMainActivity = this;
        // OrientationHandler sets the orientation on this activity, so it is pointed at the newest
        // instance.
        OrientationHandler.activity = getInstance();

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // Any non-zero required GLES version selects the OpenGL screen manager.
        DeviceConfig.SUPPORT_GL = configurationInfo.reqGlEsVersion > 0;

        System.out.println("DeviceConfig.SUPPORT_GL = " + DeviceConfig.SUPPORT_GL);
        m_oContext = m_oMainActivity.getApplicationContext();

        m_vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        m_oSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        m_oSensor = m_oSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        m_oSensorManager.registerListener(this, m_oSensor, SensorManager.SENSOR_DELAY_GAME);

        // Must come before setContentView at the end of initApp, since window features can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Pixel sizes of the current display, stored before initResDir derives scale factors from
        // them.
        DeviceConfig.SCREEN_WIDTH = dm.widthPixels;
        DeviceConfig.SCREEN_HEIGHT = dm.heightPixels;

        initResDir();

        initFontSize();

        setContentView(R.layout.main);

        initLayout();

        AudioTools.audioOnOff(DeviceConfig.AUDIO);
    }

    private void initLayout() {
        m_video = new SurfaceView(m_oMainActivity);
        m_video.getHolder().addCallback(VideoTools.getInstance());
        m_video.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        m_oRelativeLayout = (RelativeLayout) findViewById(R.id.screen_main);
        if (DeviceConfig.SUPPORT_GL) {
            if (m_oScreenManagerGL == null) {
                m_oScreenManagerGL = new ScreenManagerGL(this);
            }
        } else {
            if (m_oScreenManager == null) {
                m_oScreenManager = new ScreenManager(this);
            }
        }
        m_oRelativeLayout.addView(DeviceConfig.SUPPORT_GL ? m_oScreenManagerGL : m_oScreenManager);

        m_nViewIdx = VIEW_GAME;
    }

    private void initResDir() {
        int nWidth = DeviceConfig.SCREEN_WIDTH;
        int nHeight = DeviceConfig.SCREEN_HEIGHT;
        int nSize = DeviceConfig.SCREEN_WIDTH;

        switch (getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
                nSize = DeviceConfig.SCREEN_WIDTH;
                break;
            }
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: {
                nSize = DeviceConfig.SCREEN_HEIGHT;
                break;
            }
        }

        // Scale an 800x480 layout to the screen; e.g. a 1920x1080 display gives SCALE_X 2.4 and
        // SCALE_Y 2.25.
        DeviceConfig.SCALE_X = DeviceConfig.SCREEN_WIDTH / 800.0f;
        DeviceConfig.SCALE_Y = DeviceConfig.SCREEN_HEIGHT / 480.0f;

        DeviceConfig.DEVICE_RES = "res480800";
        // Width and height are joined with no separator, e.g. 1920 and 1080 give res19201080.
        DeviceConfig.DEVICE_RES_SPECIAL = "res" + nWidth + nHeight;
    }

    private void initFontSize() {
        // Uses a fixed 800 or 480 picked by the requested orientation, not the measured screen;
        // any other orientation keeps 800.
        int nSize = 800;
        switch (getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                nSize = 800;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                nSize = 480;
                break;
        }
        // With 800 the second branch sets middle 24 and offset 8, and with 480 the third sets 18
        // and 6.
        if (nSize > 1150) {
            DeviceConfig.FONT_SIZE_MIDDLE = 36;
            DeviceConfig.FONT_SIZE_OFFSET = 12;
            GraphicsTools.m_nTextScrollStep = -3;
        } else if (nSize > 780) {
            DeviceConfig.FONT_SIZE_MIDDLE = 24;
            DeviceConfig.FONT_SIZE_OFFSET = 8;
            GraphicsTools.m_nTextScrollStep = -3;
        } else if (nSize > 450) {
            DeviceConfig.FONT_SIZE_MIDDLE = 18;
            DeviceConfig.FONT_SIZE_OFFSET = 6;
            GraphicsTools.m_nTextScrollStep = -2;
        } else if (nSize > 310) {
            DeviceConfig.FONT_SIZE_MIDDLE = 12;
            DeviceConfig.FONT_SIZE_OFFSET = 4;
            GraphicsTools.m_nTextScrollStep = -1;
        }

        // Small and big sit one offset below and above middle, e.g. 24 and 8 give 16 and 32.
        DeviceConfig.FONT_SIZE_SMALL = DeviceConfig.FONT_SIZE_MIDDLE - DeviceConfig.FONT_SIZE_OFFSET;
        DeviceConfig.FONT_SIZE_BIG = DeviceConfig.FONT_SIZE_MIDDLE + DeviceConfig.FONT_SIZE_OFFSET;
    }

    /**
     * Built with the main thread's looper when the activity is created, so each case runs on the
     * UI thread and may touch views.
     */
    private Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SWITCH_VIDEO:
                    // The layout is emptied before the video surface goes in, and m_nViewIdx
                    // follows so that pause and resume interrupt the right view.
                    m_oRelativeLayout.removeAllViewsInLayout();
                    m_oRelativeLayout.addView(m_video);
                    m_nViewIdx = VIEW_VIDEO;
                    break;
                case MSG_SWITCH_GAME:
                    m_oRelativeLayout.removeAllViewsInLayout();
                    m_oRelativeLayout.addView(DeviceConfig.SUPPORT_GL ? m_oScreenManagerGL : m_oScreenManager);
                    m_nViewIdx = VIEW_GAME;
                    break;
                case MSG_EXIT:
                    askExit();
                    break;
                case MSG_FREE_COINGS:
                    askFreeCoins();
                    break;
                case MSG_PAY:
                    payCMCC();
                    break;
                case MSG_MENU:
                    askMenu();
                    break;
            }
        }
    };

    private void askExit() {
        // Each dialog goes through whichever screen manager getScrMgr returns.
        getScrMgr().showDiaLog(new Dialog(10, false));
    }

    private void askMenu() {
        getScrMgr().showDiaLog(new Dialog(9, false));
    }

    private void askFreeCoins() {
        getScrMgr().showDiaLog(new Dialog(11, false));
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            int systemInvisible = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // Exact equality, so any extra flag set on the view makes the flags get written again.
            if (v.getSystemUiVisibility() == systemInvisible) {
                return;
            }
            v.setSystemUiVisibility(systemInvisible);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (decorView.getSystemUiVisibility() == uiOptions) {
                return;
            }
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    // ----------------- Interstitial Ad ----------------------
    public void initInterstitialAd() {
        Log.d("GoogleAd", "interstitialAd is started.");
        // Creates the shared interstitial with its ad unit; until this runs, the null checks in
        // loadInterstitialAd and showInterstitialAd make them do nothing.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~2222222222");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/4444444444");
    }

    public void loadInterstitialAd() {
        // Posted to the UI thread so any thread may call it; a request goes out only when no load
        // is running and no ad is waiting.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoading()) {
                        Log.d("GoogleAd", "interstitialAd is loading!!!");
                    } else if (interstitialAd.isLoaded()) {
                        Log.d("GoogleAd", "interstitialAd is loaded!!!");
                    } else {
                        Log.d("GoogleAd", "interstitialAd start loading!!");
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }
            }
        });
    }

    public void showInterstitialAd() {
        // A loaded ad is shown; when none is loaded or loading, a load starts and nothing shows
        // now, so a later call is needed to display it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(interstitialAd != null) {
                    if (interstitialAd.isLoading()) {
                        Log.d("GoogleAd", "interstitialAd is loading!!!");
                    } else if (interstitialAd.isLoaded()) {
                        Log.d("GoogleAd", "interstitialAd is loaded show it now!!!");
                        interstitialAd.show();
                    } else {
                        Log.d("GoogleAd", "interstitialAd is not ready!!");
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }
            }
        });
    }

    // -------------- Rewarded Ad ----------------
    public void showRewardedAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call builds and loads a fresh rewarded ad; it is shown from
                // onRewardedVideoAdLoaded, so it appears as soon as loading ends.
                AdmobAdsManager.createRewardedAd();
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.v("GoogleAd", "onRewardedVideoAdLoaded");
        AdmobAdsManager.showRewardedAd();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.v("GoogleAd", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.v("GoogleAd", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.v("GoogleAd", "onRewardedVideoAdClosed");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward's amount is granted as gold and saved.
        Log.v("GoogleAd", "onRewarded! currency: " + rewardItem.getType() + "  " +
                "amount: " + rewardItem.getAmount());
        // The amount is added as gold, e.g. an amount of 50 adds 50, and is saved at once instead
        // of waiting for the next save.
        Data.gold += rewardItem.getAmount();
        Data.saveData();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.v("GoogleAd", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The error code in i is only dropped; nothing retries the load.
        Log.v("GoogleAd", "onRewardedVideoAdFailedToLoad");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.v("GoogleAd", "onRewardedVideoCompleted");
    }
}
