/*
 * Dialog with three radio buttons for the trigger mode kept in Preferences: 0 for bottom only, 1
 * for float helper only, 2 for both. The constructor may add a guide image after the "both" label,
 * checks the stored mode, and then attaches a listener. That listener saves the chosen mode,
 * adjusts related preferences and forwards the mode number to an optional outside listener.
 */
package com.bramevo.lazyswipe.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.swipeapp.lazyswipe.R;
import com.swipeapp.lazyswipe.utils.GuideImageSpan;
import com.swipeapp.lazyswipe.utils.Preferences;

public class TriggerModeDialog extends BaseDialog {

    private RadioGroup.OnCheckedChangeListener listener;

    public TriggerModeDialog(Context context) {
        super(context, R.style.Swipe_Intelligence_Dialog);
        setContentView(R.layout.swipe_trigger_mode_dialog);

        RadioButton bothRadio = (RadioButton) findViewById(R.id.float_helper_and_trigger_from_bottom_radio);
        // While the guide flag is set, two spaces are appended and the image span covers only the
        // last one. Example: a 10-character label becomes 12 long, and the span covers 11 to 12.
        if (Preferences.getInstance().isTriggerModeGuideNew()) {
            SpannableStringBuilder sb = new SpannableStringBuilder(
                    context.getString(R.string.duswipe_trigger_mode_float_helper_and_trigger_from_corner));
            sb.append("  ");
            GuideImageSpan guideSpan = new GuideImageSpan(context, R.drawable.duswipe_trigger_mode_guide_new);
            int end = sb.length();
            int start = end - 1;
            sb.setSpan(guideSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bothRadio.setText(sb);
        }

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.trigger_mode_radio_group);
        // Checked before the listener is attached, so the initial state writes nothing.
        radioGroup.check(getRadioIdForMode(Preferences.getInstance().getTriggerMode()));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stays -1 for unknown ids, so nothing is saved or forwarded.
                int mode = -1;
                if (checkedId == R.id.trigger_from_bottom_only_radio) {
                    mode = 0;
                } else if (checkedId == R.id.float_helper_only_radio) {
                    mode = 1;
                    // Both modes that use the float helper set its alpha to 0xff when chosen.
                    Preferences.getInstance().setFloatHelperAlpha(0xff);
                } else if (checkedId == R.id.float_helper_and_trigger_from_bottom_radio) {
                    // Choosing "both" clears the guide flag, so the image is not added next time.
                    Preferences.getInstance().setTriggerModeGuideNew(false);
                    Preferences.getInstance().setFloatHelperAlpha(0xff);
                    mode = 2;
                }
                if (-1 != mode) {
                    Preferences.getInstance().setTriggerMode(mode);
                    if (listener != null) {
                        listener.onCheckedChanged(group, mode);
                    }

                }
            }
        });
    }

    public void setCheckedListener(RadioGroup.OnCheckedChangeListener l) {
        listener = l;
    }

    /**
     * Mode to radio id; values outside 0 to 2 check the bottom-only button.
     */
    private int getRadioIdForMode(int mode) {
        int radioId;
        switch (mode) {
            case 0:
                radioId = R.id.trigger_from_bottom_only_radio;
                break;
            case 1:
                radioId = R.id.float_helper_only_radio;
                break;
            case 2:
                radioId = R.id.float_helper_and_trigger_from_bottom_radio;
                break;
            default:
                radioId = R.id.trigger_from_bottom_only_radio;
                break;
        }
        return radioId;
    }
}
