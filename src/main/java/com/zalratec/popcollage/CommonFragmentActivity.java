/*
 * Hosts one fragment, named by its class in the "fragment_name" extra, inside a generic container
 * activity. Callers go through start, which always launches in a new task. Only for
 * LockscreenGuideDialog, start also records in the static displayMode whether the guide is shown
 * as a dialog or normally. onCreate gives that guide a dialog theme anchored at the bottom of the
 * window, then inflates the container and replaces its content with the named fragment.
 */
package com.zalratec.popcollage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zalratec.popcollage.lockscreen.guide.LockscreenGuideDialog;

public class CommonFragmentActivity extends FragmentActivity {

    /**
     * Shared static set by start just before launching; starting any other fragment leaves it at
     * its previous value, so it always holds the mode of the last guide launch.
     */
    public static int displayMode = 0;//0 none  1normal  2dialog
    public static int MODE_NONE = 0;
    public static int MODE_NORMAL = 1;
    public static int MODE_DIALOG = 2;

    public static void start(Context context, String fragmentName, boolean isDialog) {
        Intent starter = new Intent(context, CommonFragmentActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // fragmentName must not be null here, since equals is called on it.
        if (fragmentName.equals(LockscreenGuideDialog.class.getName())) {
            if (isDialog) {
                displayMode = MODE_DIALOG;
                // In dialog mode the task is also cleared, so the guide is the only activity left
                // in the new task.
                starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                displayMode = MODE_NORMAL;
            }
        }

        starter.putExtra("fragment_name", fragmentName);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the lockscreen guide gets the dialog theme and bottom gravity; every other fragment
        // uses the activity's normal look.
        if (LockscreenGuideDialog.class.getName().equals(getIntent().getStringExtra("fragment_name"))) {
            setTheme(R.style.MyTheme_BackDialog);

            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
        }

        setContentView(R.layout.common_fragment_activity);
        replaceFragment(getIntent().getStringExtra("fragment_name"));
    }

    public boolean replaceFragment(String fragmentName) {
        // Returns false for a null or empty name. commitAllowingStateLoss lets the swap go through
        // even after the activity's state has been saved.
        if (!TextUtils.isEmpty(fragmentName)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = Fragment.instantiate(this, fragmentName);
            if (fragment != null) {
                transaction.replace(R.id.fragment, fragment);
                transaction.commitAllowingStateLoss();
                return true;
            }

        }
        return false;
    }

}
