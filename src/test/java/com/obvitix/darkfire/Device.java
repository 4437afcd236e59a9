package com.obvitix.darkfire;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import dalvik.system.CloseGuard;

import com.obvitix.darkfire.game.Data;
import com.obvitix.darkfire.game.GameGuide;
import com.obvitix.darkfire.screen.ChooseGun;
import com.obvitix.darkfire.screen.ChooseLevel;
import com.obvitix.darkfire.screen.Dialog;
import com.obvitix.darkfire.screen.MainGame;
import com.obvitix.darkfire.screen.MainMenu;
import com.obvitix.darkfire.screen.StandardScreen;
import com.obvitix.darkfire.tools.AudioTools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The phone's part for the game under Robolectric, shared by the start command and the tests: an
 * 800x480 landscape device that gives the game's view a surface (and in GL mode drives the
 * renderer as GLSurfaceView's thread would), gives the game's sounds media info, runs what the
 * game posts to the main thread, and takes taps, drags and keys.
 */
public class Device {
    /** One frame of the game's loop at 20 frames a second. */
    private static final int FRAME_MS = 50;

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final boolean gl;
    private final View view;

    /** What a SurfaceView shows: a Canvas on an 800x480 bitmap, kept as the last frame when posted. */
    public static class Holder implements SurfaceHolder {
        final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
        private final Bitmap buffer = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        private final Canvas canvas = new Canvas(buffer);
        private final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        private final Canvas frameCanvas = new Canvas(frame);
        private boolean posted;

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            return canvas;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            frameCanvas.drawBitmap(buffer, 0, 0, null);
            posted = true;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, 800, 480);
        }

        @Override
        public android.view.Surface getSurface() {
            return null;
        }

        synchronized Bitmap frame() {
            return posted ? frame.copy(Bitmap.Config.ARGB_8888, false) : null;
        }
    }

    @Implements(SurfaceView.class)
    public static class GameSurface extends ShadowSurfaceView {
        final Holder holder = new Holder();

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** GLSurfaceView's own thread never draws here: the device draws when the game asks for it. */
    @Implements(GLSurfaceView.class)
    public static class GameGLSurface extends GameSurface {
        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }

        @Implementation
        protected void requestRender() {
            synchronized (Device.class) {
                renderRequested = true;
                Device.class.notifyAll();
            }
        }
    }

    private static boolean renderRequested;
    private long lastIdle = System.currentTimeMillis();

    private Device(boolean gl) {
        this.gl = gl;
        // The game leaves its sound files' descriptors open; no log warns of it on a phone.
        CloseGuard.setEnabled(false);
        // An hour long: Robolectric's looping player doubles its pending events at every loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        if (gl) {
            ConfigurationInfo info = new ConfigurationInfo();
            info.reqGlEsVersion = 0x20000;
            ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
            shadowOf(am).setDeviceConfigurationInfo(info);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = (View) MainActivity.getScrMgr();
        if (gl) {
            GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) view;
            Thread thread = new Thread(() -> {
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, 800, 480);
                while (true) {
                    synchronized (Device.class) {
                        while (!renderRequested) {
                            try {
                                Device.class.wait();
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                        renderRequested = false;
                    }
                    renderer.onDrawFrame(null);
                }
            }, "GLThread");
            thread.setDaemon(true);
            thread.start();
        } else {
            Holder holder = ((GameSurface) Shadow.extract(view)).holder;
            for (SurfaceHolder.Callback callback : holder.callbacks) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 1, 800, 480);
            }
        }
        idle();
    }

    /** Starts the game as the phone would; with gl the device reports OpenGL ES 2. */
    public static Device start(boolean gl) {
        return new Device(gl);
    }

    /** Before the start: the player has been through the tutorial but the given steps, as its save says. */
    public static void finishTutorial(int... pending) throws IOException {
        try (DataOutputStream out = new DataOutputStream(
                RuntimeEnvironment.getApplication().openFileOutput("saveGuide.wx", 0))) {
            int[] states = new int[GameGuide.GUIDE_GAME_PLOT_8 + 1];
            Arrays.fill(states, GameGuide.STATE_GUIDE_COMPLETE);
            for (int step : pending) {
                states[step] = GameGuide.STATE_GUIDE_NOT_YET;
            }
            for (int state : states) {
                out.writeInt(state);
            }
        }
    }

    /** Before the start: the app's storage holds what dir holds, as a phone keeps it between starts. */
    public static void loadData(File dir) throws IOException {
        copyData(dir.toPath(), RuntimeEnvironment.getApplication().getDataDir().toPath());
    }

    /** When the run ends: dir holds the app's storage, for a later start. */
    public static void saveData(File dir) throws IOException {
        copyData(RuntimeEnvironment.getApplication().getDataDir().toPath(), dir.toPath());
    }

    /** Copies the shared_prefs/ and files/ folders of one data folder into another. */
    private static void copyData(Path from, Path to) throws IOException {
        for (String folder : new String[] {"shared_prefs", "files"}) {
            if (!Files.isDirectory(from.resolve(folder))) {
                continue;
            }
            try (Stream<Path> paths = Files.walk(from.resolve(folder))) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    Path target = to.resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /** A player who has been through the tutorial starts the game and plays the first stage. */
    public static Device startInFirstStage() throws IOException {
        return startInFirstStage(() -> { });
    }

    /** The same, with progress beyond a new game, set once the menu has read the save. */
    public static Device startInFirstStage(Runnable progress) throws IOException {
        finishTutorial();
        Device device = start(false);
        device.waitForMenu();
        progress.run();
        device.toLevelMap();
        device.toLoadout(0);
        device.toLevel();
        return device;
    }

    /** Lets the game run until the condition holds, at most timeoutMs; says whether it held. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            waitMs(FRAME_MS);
        }
        return true;
    }

    /** The screen the game shows. */
    public StandardScreen screen() {
        return MainActivity.getScrMgr().getCurrScreen();
    }

    /** The type of the dialog shown over the screen, or -1. */
    public int dialogType() {
        Dialog dialog = ReflectionHelpers.getStaticField(MainActivity.getScrMgr().getClass(), "dialogScreen");
        return dialog == null ? -1 : (Integer) ReflectionHelpers.getField(dialog, "type");
    }

    /** The game's music player for a file, or null before it is first played. */
    public static MediaPlayer music(String file) {
        Map<String, MediaPlayer> players = ReflectionHelpers.getStaticField(AudioTools.class, "m_hmMusicRes");
        return players.get(file);
    }

    /** Waits until the main menu has read the save and its buttons take taps. */
    public void waitForMenu() {
        waitFor(() -> screen() instanceof MainMenu && Data.curState == 0
                && (Integer) ReflectionHelpers.getField(screen(), "curStartIndex") == 19, 8000);
    }

    /** From the start to the level map: Start on the main menu, and a sign-in popup collected. */
    public void toLevelMap() {
        waitForMenu();
        tap(400, 330);
        waitFor(() -> screen() instanceof ChooseLevel, 5000);
        waitMs(300);
        if ((Boolean) ReflectionHelpers.getField(screen(), "isSign")) {
            tap(400, 240);
        }
    }

    /** From the level map to the loadout for stage 0 to 5 of the region shown. */
    public void toLoadout(int stage) {
        tap(75 + 130 * stage, 425);
        waitFor(() -> screen() instanceof ChooseGun && !Data.isDrawLoading, 5000);
        waitMs(300);
    }

    /** From the loadout into the level, until its waves begin. */
    public void toLevel() {
        tap(712, 451);
        waitFor(() -> screen() instanceof MainGame && !Data.isDrawLoading && MainGame.count > 40, 10000);
    }

    /** Runs what is due on the main thread. */
    public void idle() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastIdle)));
        lastIdle = now;
    }

    /** Lets the game run for ms milliseconds while the main thread does its work. */
    public void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        idle();
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** Lets the game's loop run n more frames, however long the machine takes for them. */
    public void frames(int n) {
        int start = frameCounter();
        waitFor(() -> frameCounter() >= start + n, 10000);
    }

    private int frameCounter() {
        return ReflectionHelpers.getField(MainActivity.getScrMgr(), "m_nFrameCounter");
    }

    /** A finger's press, a hold of three frames and its release. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(3);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** A press at the first point, a move over ten frames to the second, and the release. */
    public void drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(2);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(2);
    }

    /** A key's press and release. */
    public void key(int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frames(2);
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(2);
    }

    /** The last frame shown, or null in GL mode, where the renderer draws no picture. */
    public Bitmap frame() {
        return gl ? null : ((GameSurface) Shadow.extract(view)).holder.frame();
    }

    /** Saves the last frame as PNG; false when there is no picture. */
    public boolean shot(File file) throws IOException {
        Bitmap frame = frame();
        if (frame == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return true;
    }
}
