package com.lockersdk.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

import com.bramevo.lockscreen.a.a_2;
import com.lockersdk.lockscreen.data.LockScreenDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lock-screen SDK: its on/off state, kept in the shared "AdsBusiness-data"
 * preferences as "lockpsl" (1 on, 0 off), and the data source and cards that the app hands it.
 * It shows no lock screen.
 */
public class LockScreenManager {
    private static LockScreenManager instance;
    private final SharedPreferences prefs;
    public LockScreenDataSource dataSource;
    public final List<a_2> cards = new ArrayList<a_2>();

    private LockScreenManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("AdsBusiness-data", Context.MODE_PRIVATE);
    }

    public static synchronized LockScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenManager(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return prefs.getInt("lockpsl", 0) != 0;
    }

    /** The user switched it off. */
    public boolean isDisabledByUser() {
        return prefs.getBoolean("lockpsl_user_set", false) && !isEnabled();
    }

    /** The user has chosen either way. */
    public boolean isSetByUser() {
        return prefs.getBoolean("lockpsl_user_set", false);
    }

    public void enable() {
        setEnabled(true, true);
    }

    public void setEnabled(boolean on, boolean byUser) {
        SharedPreferences.Editor editor = prefs.edit().putInt("lockpsl", on ? 1 : 0);
        if (byUser) {
            editor.putBoolean("lockpsl_user_set", true);
        }
        editor.apply();
    }
}
