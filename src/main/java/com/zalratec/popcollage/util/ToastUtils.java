/*
 * Shows toasts built on the application context and keeps the last one in a static field, so each
 * new toast cancels the one before it. That field is only touched on the main thread, which means
 * no locking is needed. Calls made on the main thread run at once, and calls from other threads
 * are posted to a main-looper handler. cancel always posts, so it runs after work already queued
 * on the main thread.
 */
package com.zalratec.popcollage.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalratec.popcollage.PopCollageApplication;

/**
 * Shows the app's toasts from any thread; a new toast replaces the last one.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posts from any thread reach the main
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(int resId) {
        show(PopCollageApplication.getInstance().getString(resId));
    }

    public static void show(String text) {
        post(text, Toast.LENGTH_SHORT);
    }

    /** An error stays longer. */
    public static void showError(int resId) {
        // The string is looked up on the calling thread, then shown with the long duration.
        post(PopCollageApplication.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    public static void cancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    // Cleared so a later show has nothing left to cancel.
                    toast = null;
                }
            }
        });
    }

    private static void post(final String text, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // Cancelling first stops toasts from queueing up one after another.
                    toast.cancel();
                }
                toast = Toast.makeText(PopCollageApplication.getInstance(), text, duration);
                toast.show();
            }
        };
        // On the main thread the toast is shown at once, so it stays in order with other
        // main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }
}
