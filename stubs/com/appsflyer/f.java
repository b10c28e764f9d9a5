package com.appsflyer;

import android.app.Application;

/**
 * Stand-in for the attribution service's client: takes the identifiers it is given and never
 * reaches the network.
 */
public class f {
    private static final f instance = new f();

    public static f a() {
        return instance;
    }

    public void a(boolean debug) {
    }

    public void a(String imei) {
    }

    public void b(String androidId) {
    }

    public void d(String token) {
    }

    public void a(Application application, String devKey) {
    }
}
