/*
 * Tracks in one flag shared by all instances whether such a dialog is on screen, and closes the
 * dialog when its window loses focus while that flag is set, then tells LazySwipeManager the
 * dialog was dismissed.
 */
package com.bramevo.lazyswipe.dialog;

import android.app.Dialog;
import android.content.Context;

import com.swipeapp.lazyswipe.LazySwipeManager;

public class DismissOnFocusLossDialog extends Dialog {

    public static int DEFAULT_HEIGHT = 1200;
    private static boolean sShowing = false;

    protected DismissOnFocusLossDialog(Context context) {
        super(context);
    }

    @Override
    @Deprecated
    public void show() {
        super.show();
        sShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sShowing = false;
    }

    public static boolean isActive() {
        return sShowing;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Because the flag is static, any dismiss of any instance clears it, and later focus loss
        // is then ignored.
        if (!hasFocus && sShowing) {
            dismiss();
            LazySwipeManager.getInstance().notifyDialogDismissed(true);
        }
    }
}
