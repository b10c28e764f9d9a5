package com.bramevo.lazyswipe.dialog;

import android.app.Dialog;

import com.swipeapp.lazyswipe.LazySwipeManager;

public class DismissOnFocusLossDialog extends Dialog {

    public static int DEFAULT_HEIGHT = 1200;
    private static boolean sShowing = false;

    protected DismissOnFocusLossDialog() {
        super(null);
    }

    @Override
    @Deprecated
    public void show() {
        super.show();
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
        if (!hasFocus && sShowing) {
            dismiss();
            LazySwipeManager.getInstance().notifyDialogDismissed(true);
        }
    }
}
