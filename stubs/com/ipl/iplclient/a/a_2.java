package com.ipl.iplclient.a;

import android.content.Context;

import com.ipl.iplclient.c.b_2;

/**
 * Stand-in for the install-info service: keeps its configuration; an install-info request is
 * answered with what InstallReferrerReceiver saw (no network).
 */
public class a_2 {
    public static c_2 config;
    public static boolean started;

    public static class c_2 {
        public final Context a;
        public boolean b;
        public boolean c;
        public long d;
        public String e;
        public String f;
        public String g;

        public c_2(Context context) {
            a = context;
        }
    }

    public interface e<T> {
        void a(T t);
    }

    public static void a(c_2 iplConfig) {
        config = iplConfig;
    }

    public static void b() {
        started = true;
    }

    public static void a(e<b_2> callback) {
        callback.a(new b_2(com.ipl.iplclient.receiver.InstallReferrerReceiver.lastReferrer));
    }
}
