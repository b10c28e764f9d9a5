package com.c.a;

/**
 * Stand-in for the animation library's listener: {@link #b} runs when the animation ends.
 */
public abstract class b_2 {

    public void b(a_2 animator) {
    }
}
