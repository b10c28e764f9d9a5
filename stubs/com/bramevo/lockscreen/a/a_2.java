package com.bramevo.lockscreen.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the lock-screen SDK's card base.
 */
public abstract class a_2 {
    protected Context context;

    public a_2(Context context) {
        this.context = context;
    }

    public abstract String getStatsKey();

    public abstract boolean hasIcon();

    public abstract Drawable getIcon();

    public abstract void onCardClick();
}
