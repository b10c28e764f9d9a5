package com.lockersdk.lockscreen.card;

import android.content.Context;

import com.bramevo.lockscreen.a.a_2;

/**
 * Stand-in for the lock-screen SDK's compact card.
 */
public abstract class CompactCard extends a_2 {

    public CompactCard(Context context) {
        super(context);
    }
}
