package com.bramevo.lazyswipe;

import android.content.Context;
import android.content.res.Configuration;

import com.swipeapp.lazyswipe.LazySwipeManager;

/**
 * Stand-in for the swipe SDK's entry: set-up and start hand on to LazySwipeManager.
 */
public class a_2 {
    private static final a_2 instance = new a_2();
    public static Context context;

    public static void a(String env) {
    }

    public static void a(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void a(Context ctx, Configuration newConfig) {
    }

    public static a_2 a() {
        return instance;
    }

    /** Starts the swipe. */
    public void b() {
        LazySwipeManager.getInstance().start(context);
    }
}
