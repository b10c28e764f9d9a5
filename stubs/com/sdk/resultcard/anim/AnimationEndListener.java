package com.sdk.resultcard.anim;

import android.view.animation.Animation;

/**
 * Stand-in for the result-card library's listener that only hears an animation's end.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
