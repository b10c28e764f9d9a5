package com.dl.shell.reflux;

import android.content.Context;

/**
 * Stand-in for the reflux SDK's set-up: takes its configuration.
 */
public class b_2 {

    public static class a_2 {
        public int b;
        public String c;
        public boolean d;
        public int e;

        public a_2(Context context) {
        }
    }

    public static void a(a_2 refluxConfig) {
    }
}
