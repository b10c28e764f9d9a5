package com.bramevo.lockscreen;

import android.content.Context;

import com.bramevo.lockscreen.a.a_2;
import com.lockersdk.lockscreen.LockScreenManager;
import com.lockersdk.lockscreen.data.LockScreenDataSource;

import java.util.List;

/**
 * Stand-in for the lock-screen SDK's entry: the same state as {@link LockScreenManager}.
 */
public class d {
    private static d instance;
    public static boolean debug;
    public static boolean test;
    private final LockScreenManager manager;

    private d(Context context) {
        manager = LockScreenManager.getInstance(context);
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context);
        }
        return instance;
    }

    public static void a(boolean debugMode, boolean testMode) {
        debug = debugMode;
        test = testMode;
    }

    public void a(LockScreenDataSource dataSource) {
        manager.dataSource = dataSource;
    }

    public void a(String title) {
        manager.title = title;
    }

    public void a(int screenStrategy) {
        manager.screenStrategy = screenStrategy;
    }

    public void a(List<a_2> cards) {
        manager.cards.clear();
        manager.cards.addAll(cards);
    }

    /** The user has switched it on or off. */
    public boolean e() {
        return manager.isSetByUser();
    }

    /** Switches it on by default, not as the user's choice. */
    public void d() {
        manager.setEnabled(true, false);
    }

    /** The user's switch. */
    public void a(boolean on) {
        manager.setEnabled(on, true);
    }

    public boolean c() {
        return manager.isEnabled();
    }
}
