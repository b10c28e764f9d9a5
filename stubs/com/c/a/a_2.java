package com.c.a;

import android.animation.Animator;

/**
 * Stand-in for the animation library's animator, handed on to android.animation.
 */
public abstract class a_2 {
    protected final Animator animator;

    protected a_2(Animator animator) {
        this.animator = animator;
    }
}
