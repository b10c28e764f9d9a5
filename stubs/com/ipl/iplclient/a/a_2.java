package com.ipl.iplclient.a;

import android.content.Context;

import com.ipl.iplclient.c.b_2;

/**
 * Stand-in for the install-info service: takes its configuration; an install-info request is
 * answered with what InstallReferrerReceiver saw (no network).
 */
public class a_2 {

    public static class c_2 {
        public boolean b;
        public boolean c;
        public long d;
        public String e;
        public String f;
        public String g;

        public c_2(Context context) {
        }
    }

    public interface e<T> {
        void a(T t);
    }

    public static void a(c_2 iplConfig) {
    }

    public static void b() {
    }

    public static void a(e<b_2> callback) {
        callback.a(new b_2(com.ipl.iplclient.receiver.InstallReferrerReceiver.lastReferrer));
    }
}
