/*
 * Plays the game by hand under Robolectric. main turns its arguments into the system properties
 * play.gl and play.data, runs only the test method play through JUnitCore, prints any failure
 * traces and exits with 0 or 1. play reads one command a line, acts on the device and reports each
 * one done, then lists any activity the game asked Android to start. It stops on quit, at end of
 * input or when the activity finishes. With a data directory, app storage is loaded before the
 * device starts and saved after the loop.
 */
package com.obvitix.darkfire;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Starts the game on Robolectric and plays it by commands read from standard input, one a line:
 * tap X Y, drag X1 Y1 X2 Y2, back, volume up, volume down, home, resume, wait MS, shot FILE.png,
 * quit. The option gl makes the device report OpenGL ES 2, so the game draws through its GL
 * renderer; data=DIR keeps the app's storage in DIR between starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    public static void main(String[] args) {
        // JUnit calls play without arguments, so options reach it through system properties; "gl"
        // anywhere among the arguments turns GL on.
        System.setProperty("play.gl", String.valueOf(Arrays.asList(args).contains("gl")));
        for (String arg : args) {
            if (arg.startsWith("data=")) {
                // Stored as an absolute path so the directory does not depend on the working
                // directory that play resolves it against.
                System.setProperty("play.data", new File(arg.substring(5)).getAbsolutePath());
            }
        }
        Result result = new JUnitCore().run(Request.method(Play.class, "play"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status is 0 only when the run had no failure; System.exit also ends any threads the
        // run left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // Without play.data nothing is loaded before the start or saved at the end.
        File data = System.getProperty("play.data") == null ? null : new File(System.getProperty("play.data"));
        if (data != null) {
            Device.loadData(data);
        }
        Device device = Device.start(Boolean.getBoolean("play.gl"));
        System.out.println("> started" + (device.gl ? " with gl" : ""));
        AudioManager audio = (AudioManager) device.activity.getSystemService(Context.AUDIO_SERVICE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        commands:
        while ((line = in.readLine()) != null) {
            // Trimming then splitting on runs of whitespace gives w[0] equal to "" for a blank
            // line; a command missing an argument or with a non-number throws, which fails the run
            // and makes main exit with 1.
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "tap":
                    device.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    break;
                case "drag":
                    device.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                            Integer.parseInt(w[4]));
                    break;
                case "back":
                    device.key(KeyEvent.KEYCODE_BACK);
                    break;
                case "volume":
                    // Any word other than "up" lowers the volume; the music stream's level is
                    // printed after the key so its effect can be seen.
                    device.key("up".equals(w[1]) ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN);
                    System.out.println("> music volume " + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
                    break;
                case "home":
                    // Home is pause then stop on the activity controller, the order Android uses
                    // when an app goes to the background.
                    device.controller.pause().stop();
                    break;
                case "resume":
                    // restart() starts the activity again too
                    device.controller.restart().resume();
                    break;
                case "wait":
                    device.waitMs(Long.parseLong(w[1]));
                    break;
                case "shot":
                    // When shot returns false the line is not reported as done and the checks
                    // after the switch are skipped.
                    if (!device.shot(new File(w[1]))) {
                        System.out.println("> shot: no picture, the GL renderer stand-in draws nothing");
                        continue;
                    }
                    break;
                case "quit":
                    System.out.println("> quit");
                    // The labelled break leaves the read loop itself, not just the switch, and
                    // skips the done line.
                    break commands;
                case "":
                    // Blank lines and unknown commands go straight to the next line, without the
                    // done report or the checks below.
                    continue;
                default:
                    System.out.println("> unknown command: " + line.trim());
                    continue;
            }
            System.out.println("> " + line.trim() + ": done");
            // Each start request is taken off Robolectric's queue as it is printed, so each one is
            // reported once.
            for (Intent intent; (intent = shadowOf(device.activity).getNextStartedActivity()) != null; ) {
                System.out.println("> the game asks the phone to start: " + intent.getAction() + " "
                        + intent.getDataString());
            }
            // The loop also ends when the game finishes its activity, without needing quit.
            if (device.activity.isFinishing()) {
                System.out.println("> the game has ended");
                break;
            }
        }
        // line is null only when input ran out; after quit or a finished activity it still holds
        // the last line read.
        if (line == null) {
            System.out.println("> end of input");
        }
        // Storage is saved after every normal way out of the loop; an exception thrown earlier
        // skips the save.
        if (data != null) {
            Device.saveData(data);
        }
    }
}
