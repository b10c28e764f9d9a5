package com.c.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * Stand-in for the animation library's animator set: animators played together.
 */
public class c_2 extends a_2 {

    public c_2() {
        super(new AnimatorSet());
    }

    public void a(a_2... animators) {
        Animator[] list = new Animator[animators.length];
        for (int i = 0; i < animators.length; i++) {
            list[i] = animators[i].animator;
        }
        ((AnimatorSet) animator).playTogether(list);
    }

    public c_2 b(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void a() {
        animator.start();
    }

    public void a(final b_2 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(c_2.this);
            }
        });
    }
}
