/*
 * Compact lockscreen card with no icon, a null drawable and an empty click handler; it differs
 * from EmptyLockscreenCardB only in extending CompactCard and in its stats key.
 */
package com.zalratec.popcollage.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lockersdk.lockscreen.card.CompactCard;

public class EmptyLockscreenCardM extends CompactCard {

    public EmptyLockscreenCardM(Context context) {
        super(context);
    }

    @Override
    public String getStatsKey() {
        return "lsicm";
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
