package com.bramevo.library.notify;

import android.content.Context;

/**
 * Stand-in for the remote-config service's set-up: takes its configuration.
 */
public class c_2 {

    public static class d {
        public Context a;
        public boolean b;
        public String d;
        public String e;
    }

    public static void a(d notifyConfig) {
    }
}
