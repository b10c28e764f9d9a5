/*
 * Trigger mode picker that uses three selectable TextViews in place of a RadioGroup. It opens as a
 * typed window chosen by API level and can be cancelled by touching outside. A static flag tells
 * other code whether one is showing. While it is shown it listens to LazySwipeManager service
 * state and closes itself when the service stops being suspended. Clicks save the mode in
 * Preferences and, for modes that use the float helper, refresh UiManager and apply the mode. The
 * chosen mode then goes to an optional listener.
 */
package com.bramevo.lazyswipe.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.swipeapp.lazyswipe.LazySwipeManager;
import com.swipeapp.lazyswipe.R;
import com.swipeapp.lazyswipe.ui.UiManager;
import com.swipeapp.lazyswipe.utils.GuideImageSpan;
import com.swipeapp.lazyswipe.utils.Preferences;

public class TriggerModeSdkDialog extends BaseDialog implements View.OnClickListener,
        LazySwipeManager.ServiceStateListener {

    /**
     * Set in show and cleared in dismiss; shared by all instances.
     */
    private static boolean sShowing = false;
    private TextView bottomOnlyView;
    private TextView floatOnlyView;
    private TextView bothView;
    private RadioGroup.OnCheckedChangeListener checkedListener;
    /**
     * Called only through dismissAndNotify(true), never from plain dismiss().
     */
    private DialogInterface.OnDismissListener dialogDismissCallback;
    private Context context;

    public static boolean isDialogShowing() {
        return sShowing;
    }

    public void setDismissCallback(DialogInterface.OnDismissListener dialogDismissCallback) {
        this.dialogDismissCallback = dialogDismissCallback;
    }

    public TriggerModeSdkDialog(Context context) {
        super(context, R.style.AppLockDialogStyle);
        setContentView(R.layout.duswipe_trigger_mode_dialog_for_sdk);
        this.context = context;
        initViews(context);

        // Must run after initViews, since it uses the views found there.
        selectMode(Preferences.getInstance().getTriggerMode());
    }

    private void initViews(Context context) {
        bottomOnlyView = (TextView) findViewById(R.id.trigger_from_bottom_only_radio);
        floatOnlyView = (TextView) findViewById(R.id.float_helper_only_radio);
        bothView = (TextView) findViewById(R.id.float_helper_and_trigger_from_bottom_radio);

        bottomOnlyView.setOnClickListener(this);
        floatOnlyView.setOnClickListener(this);
        bothView.setOnClickListener(this);

        if (Preferences.getInstance().isTriggerModeGuideNew()) {
            SpannableStringBuilder sb = new SpannableStringBuilder(
                    context.getString(R.string.duswipe_trigger_mode_float_helper_and_trigger_from_corner));
            // Three spaces are appended and the image span covers only the last one, leaving two
            // as a gap before the image.
            sb.append("   ");
            GuideImageSpan guideSpan = new GuideImageSpan(context, R.drawable.duswipe_trigger_mode_guide_new);
            int end = sb.length();
            int start = end - 1;
            sb.setSpan(guideSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bothView.setText(sb);
        }

        // TYPE_TOAST is used on API 23 and up, TYPE_PHONE below.
        getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                WindowManager.LayoutParams.TYPE_TOAST :
                WindowManager.LayoutParams.TYPE_PHONE);

        setCanceledOnTouchOutside(true);
    }

    public void setCheckedListener(RadioGroup.OnCheckedChangeListener l) {
        checkedListener = l;
    }

    /**
     * Only sets one view selected and never clears the others, which is enough at construction;
     * unknown modes select bottom-only.
     */
    private void selectMode(int mode) {
        switch (mode) {
            case 0:
                bottomOnlyView.setSelected(true);
                break;
            case 1:
                floatOnlyView.setSelected(true);
                break;
            case 2:
                bothView.setSelected(true);
                break;
            default:
                bottomOnlyView.setSelected(true);
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        sShowing = true;
        // Registered only while shown; dismiss removes it, so each show must be paired with a
        // dismiss.
        LazySwipeManager.getInstance().addServiceStateListener(this);
    }

    /**
     * Plain dismiss() skips the callback; pass true to also call it.
     */
    public void dismissAndNotify(boolean notify) {
        dismiss();
        if (notify && dialogDismissCallback != null) {
            dialogDismissCallback.onDismiss(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sShowing = false;
        LazySwipeManager.getInstance().removeServiceStateListener(this);
    }

    @Override
    public void onServiceStateChanged(boolean suspend) {
        // Closes only when the service resumes while the dialog is visible; the dismiss callback
        // is not called here.
        if (!suspend && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int mode = -1;
        // Selection is exclusive by hand: the clicked view is selected and the other two are
        // cleared.
        if (bottomOnlyView == v) {
            bottomOnlyView.setSelected(true);
            floatOnlyView.setSelected(false);
            bothView.setSelected(false);

            mode = 0;
        } else if (floatOnlyView == v) {
            bottomOnlyView.setSelected(false);
            floatOnlyView.setSelected(true);
            bothView.setSelected(false);
            Preferences.getInstance().setFloatHelperAlpha(0xff);

            mode = 1;
        } else if (bothView == v) {
            bottomOnlyView.setSelected(false);
            floatOnlyView.setSelected(false);
            bothView.setSelected(true);
            Preferences.getInstance().setFloatHelperAlpha(0xff);
            Preferences.getInstance().setTriggerModeGuideNew(false);

            mode = 2;
        }

        if (-1 != mode) {
            Preferences.getInstance().setTriggerMode(mode);
            // Only modes that use the float helper refresh the UI and apply the mode at once; mode
            // 0 is just saved.
            if (mode == 1 || mode == 2) {
                UiManager.getInstance(context).refresh();
                LazySwipeManager.getInstance().applyTriggerMode();
            }

            if (checkedListener != null) {
                // No RadioGroup exists here, so the listener gets null as the group and the mode
                // number as the id.
                checkedListener.onCheckedChanged(null, mode);
            }
        }
    }

}
