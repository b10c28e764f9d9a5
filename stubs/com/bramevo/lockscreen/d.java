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
    }

    public void a(LockScreenDataSource dataSource) {
        manager.dataSource = dataSource;
    }

    public void a(String title) {
    }

    public void a(int screenStrategy) {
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

    /** The user's switch: a call that changes the state is the user's choice. */
    public void a(boolean on) {
        manager.setEnabled(on, on != manager.isEnabled());
    }

    public boolean c() {
        return manager.isEnabled();
    }
}
