package com.c.a;

import android.animation.TypeEvaluator;

/**
 * Stand-in for the animation library's number evaluator: interpolates numbers as floats.
 */
public class d implements TypeEvaluator<Number> {

    @Override
    public Number evaluate(float fraction, Number start, Number end) {
        return start.floatValue() + fraction * (end.floatValue() - start.floatValue());
    }
}
