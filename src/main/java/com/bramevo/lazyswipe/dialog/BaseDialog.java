/*
 * Dialog base whose one-argument constructor applies the swipe library's Swipe_Intelligence_Dialog
 * style, and whose two-argument form takes any theme.
 */
package com.bramevo.lazyswipe.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The swipe SDK's dialog base.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, com.swipeapp.lazyswipe.R.style.Swipe_Intelligence_Dialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
