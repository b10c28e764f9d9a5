/*
 * A GridView with only the constructor that layout inflation calls; it adds no behaviour of its
 * own.
 */
package com.zalratec.popcollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The picker's photo grid.
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
