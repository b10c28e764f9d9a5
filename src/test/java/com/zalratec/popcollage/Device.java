/*
 * Sets up the phone the tests run on and drives its time. withPhotos writes solid-colour PNG files
 * under a new temporary folder and hands that folder to Launcher.setUpDevice, and photo draws one
 * such file. until and pause move Robolectric's main looper clock on, so that posted work and
 * delayed callbacks run. Tests call withPhotos before building an activity, then use until to wait
 * for results that come back from other threads.
 */
package com.zalratec.popcollage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.zalratec.popcollage.launcher.Launcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The phone the tests run the app on: a folder of photos served as the MediaStore, and a main
 * looper and clock run until the app's background work has come back.
 */
public final class Device {

    private Device() {
    }

    /** Two photos in DCIM/Camera (red, green) and one in Pictures/Trips (blue), as MediaStore rows. */
    public static File withPhotos() throws Exception {
        // Each call makes a new folder, so photos written by an earlier call are never part of
        // this device.
        File root = Files.createTempDirectory("photos").toFile();
        photo(new File(root, "DCIM/Camera/red.png"), Color.RED, 120, 90);
        photo(new File(root, "DCIM/Camera/green.png"), Color.GREEN, 90, 120);
        photo(new File(root, "Pictures/Trips/blue.png"), Color.BLUE, 100, 100);
        Launcher.setUpDevice(root);
        return root;
    }

    /**
     * Makes any missing parent folders, then writes a w by h bitmap filled with one colour; PNG is
     * lossless, so every pixel reads back exactly as color.
     */
    public static File photo(File file, int color, int w, int h) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper and clock until the condition holds, for at most 10 s of real time. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any wait, so one that already holds returns at once; the
        // 10 s limit is wall-clock time and ends the loop with an AssertionError instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round gives other threads 20 ms of real time to finish, then advances the
            // looper clock 50 ms so that their posted results and any timers run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets the clock pass, so that a tap is not taken for a double tap. */
    public static void pause(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
