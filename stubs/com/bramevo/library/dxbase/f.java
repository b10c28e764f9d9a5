package com.bramevo.library.dxbase;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the base library's main-thread runner.
 */
public class f {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void a(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
