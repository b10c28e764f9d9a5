/*
 * Lockscreen card on BasicCard that has no icon, returns a null drawable and does nothing when
 * clicked; it differs from EmptyLockscreenCardM only in its base class and its stats key.
 */
package com.zalratec.popcollage.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lockersdk.lockscreen.card.BasicCard;

public class EmptyLockscreenCardB extends BasicCard {

    public EmptyLockscreenCardB(Context context) {
        super(context);
    }

    @Override
    public String getStatsKey() {
        return "lsicb";
    }

    @Override
    public boolean hasIcon() {
        return false;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public void onCardClick() {

    }
}
