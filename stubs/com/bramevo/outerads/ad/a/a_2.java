package com.bramevo.outerads.ad.a;

/**
 * Stand-in for the outer-ads SDK's card kinds.
 */
public class a_2 {

    public enum a_3 {
        FULLSCREEN
    }
}
