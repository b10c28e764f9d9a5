package com.lockersdk.lockscreen.card;

import android.content.Context;

import com.bramevo.lockscreen.a.a_2;

/**
 * Stand-in for the lock-screen SDK's card with a title.
 */
public abstract class TitledCard extends a_2 {

    public TitledCard(Context context) {
        super(context);
    }

    public abstract String getTitle();
}
