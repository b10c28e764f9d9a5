package com.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the time-since-install scheduler: runs each registered task's {@code b()} once
 * the time since install passes the task's {@code a()}, at once when it already has.
 */
public class b_2 {

    /** A task: its protected window since install in ms, and its action. */
    public interface a_2 {
        long a();

        void b();
    }

    private static final b_2 instance = new b_2();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<a_2, Runnable> pending = new HashMap<a_2, Runnable>();
    private long sinceInstallAtSet;
    private long setAt = SystemClock.elapsedRealtime();

    public static b_2 a() {
        return instance;
    }

    public void a(Context context, boolean debug) {
    }

    /** The time since install now, in ms. */
    public synchronized void a(long msSinceInstall) {
        sinceInstallAtSet = msSinceInstall;
        setAt = SystemClock.elapsedRealtime();
    }

    public synchronized long c() {
        return sinceInstallAtSet + SystemClock.elapsedRealtime() - setAt;
    }

    public synchronized void a(final a_2 task) {
        b(task);
        long left = task.a() - c();
        if (left <= 0) {
            task.b();
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (b_2.this) {
                    pending.remove(task);
                }
                task.b();
            }
        };
        pending.put(task, run);
        handler.postDelayed(run, left);
    }

    /** Drops the task's pending run. */
    public synchronized void b(a_2 task) {
        Runnable run = pending.remove(task);
        if (run != null) {
            handler.removeCallbacks(run);
        }
    }
}
