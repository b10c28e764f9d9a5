package com.lockersdk.lockscreen.card;

import android.content.Context;

import com.bramevo.lockscreen.a.a_2;

/**
 * Stand-in for the lock-screen SDK's full-width card.
 */
public abstract class BasicCard extends a_2 {

    public BasicCard(Context context) {
        super(context);
    }
}
