package com.elmerex.ad;

import android.content.pm.Signature;

/**
 * Stand-in for the ad network's extra publisher.
 */
public class d_2 {
    public final String id;
    public final String key;
    public final String token;
    public final String name;
    public final Signature[] signatures;

    public d_2(String id, String key, String token, String name, Signature[] signatures) {
        this.id = id;
        this.key = key;
        this.token = token;
        this.name = name;
        this.signatures = signatures;
    }
}
