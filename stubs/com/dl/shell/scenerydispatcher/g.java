package com.dl.shell.scenerydispatcher;

import android.content.Context;

/**
 * Stand-in for the scenery SDK's set-up: takes its configuration.
 */
public class g {

    public static class a_2 {
        public int b;
        public String c;
        public boolean d;
        public int e;
        public int f;

        public a_2(Context context) {
        }
    }

    public static void a(a_2 sceneryConfig) {
    }
}
