package com.elmerex.scene;

import android.content.Context;

/**
 * Stand-in for the scene SDK's set-up: takes its configuration.
 */
public class a_2 {

    public static class a_3 {
        public boolean b;
        public int c;
        public int d, e, f, g_3, h, i, j, k, l, m, n;

        public a_3(Context context) {
        }
    }

    public static void a(a_3 sceneConfig) {
    }
}
