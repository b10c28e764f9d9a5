package com.c.a;

import android.animation.ValueAnimator;

/**
 * Stand-in for the animation library's value animator.
 */
public class n extends a_2 {

    protected n(ValueAnimator animator) {
        super(animator);
    }

    /** The duration in ms. */
    public n c(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
