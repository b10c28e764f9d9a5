package com.c.a;

import android.animation.ObjectAnimator;

/**
 * Stand-in for the animation library's property animator.
 */
public class j extends n {

    private j(ObjectAnimator animator) {
        super(animator);
    }

    public static j a(Object target, String property, float[] values) {
        return new j(ObjectAnimator.ofFloat(target, property, values));
    }

    /** Animates a float property through number values, interpolated by the evaluator. */
    public static n a(Object target, String property, d evaluator, Object[] values) {
        float[] floats = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            floats[i] = ((Number) values[i]).floatValue();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, floats);
        animator.setEvaluator(evaluator);
        return new j(animator);
    }

    /** The duration in ms. */
    public j b(long duration) {
        animator.setDuration(duration);
        return this;
    }
}
