package com.appsflyer;

import android.app.Application;

/**
 * Stand-in for the attribution service's client: keeps the identifiers it is given and never
 * reaches the network.
 */
public class f {
    private static final f instance = new f();
    public boolean debug;
    public String imei;
    public String androidId;
    public String token;
    public String devKey;

    public static f a() {
        return instance;
    }

    public void a(boolean debug) {
        this.debug = debug;
    }

    public void a(String imei) {
        this.imei = imei;
    }

    public void b(String androidId) {
        this.androidId = androidId;
    }

    public void d(String token) {
        this.token = token;
    }

    public void a(Application application, String devKey) {
        this.devKey = devKey;
    }
}
