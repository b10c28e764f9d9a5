package com.elmerex.ad;

/**
 * Stand-in for the ad network's error.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
