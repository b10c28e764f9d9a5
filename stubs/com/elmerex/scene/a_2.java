package com.elmerex.scene;

import android.content.Context;

/**
 * Stand-in for the scene SDK's set-up: keeps its configuration.
 */
public class a_2 {
    public static a_3 config;

    public static class a_3 {
        public final Context a;
        public boolean b;
        public int c;
        public int d, e, f, g_3, h, i, j, k, l, m, n;

        public a_3(Context context) {
            a = context;
        }
    }

    public static void a(a_3 sceneConfig) {
        config = sceneConfig;
    }
}
