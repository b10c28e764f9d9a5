package com.elmerex.ad;

import android.content.pm.Signature;

/**
 * Stand-in for the ad network's extra publisher.
 */
public class d_2 {

    public d_2(String id, String key, String token, String name, Signature[] signatures) {
    }
}
