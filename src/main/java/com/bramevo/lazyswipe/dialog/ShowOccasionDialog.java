/*
 * Dialog that lets the user pick when the swipe panel may be triggered, stored in AppSettings as
 * mode 0, 1 or 2. The constructor checks the radio button for the stored mode, and a change
 * listener maps each button back to its mode number. It then saves the new mode and forwards it to
 * an optional outside listener. If the home-only option is unavailable on the device, that option
 * is hidden and a stored mode 0 is moved to 2.
 */
package com.bramevo.lazyswipe.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.swipeapp.lazyswipe.R;
import com.swipeapp.lazyswipe.cache.AppSettings;
import com.swipeapp.lazyswipe.utils.AppUtils;

/**
 * 滑动智能触发条件更改
 */
public class ShowOccasionDialog extends BaseDialog {

    private AppSettings settings;
    private RadioGroup.OnCheckedChangeListener listener;
    private RadioGroup radioGroup;

    public ShowOccasionDialog(Context context) {
        super(context, R.style.Swipe_Intelligence_Dialog);
        setContentView(R.layout.swipe_show_occassion_dialog);
        settings = AppSettings.getInstance();

        radioGroup = (RadioGroup) findViewById(R.id.show_occassion_radio_group);
        if (AppUtils.isHomeOnlyUnavailable()) {
            findViewById(R.id.home_only_radio).setVisibility(View.GONE);
            findViewById(R.id.home_only_radio_divider).setVisibility(View.GONE);
            // Only mode 0 is rewritten; a stored mode 1 or 2 stays valid without the hidden
            // option.
            if (settings.getShowOccasionMode() == 0) {
                settings.setShowOccasionMode(2);
            }
        }
        // The initial check happens before the change listener is attached, so opening the dialog
        // neither writes settings nor calls the outside listener.
        radioGroup.check(getRadioIdForMode(settings.getShowOccasionMode()));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int mode;
                if (checkedId == R.id.home_only_radio) {
                    mode = 0;
                } else if (checkedId == R.id.home_without_full_screen_radio) {
                    mode = 1;
                } else if (checkedId == R.id.home_with_all_apps_radio) {
                    mode = 2;
                } else {
                    mode = -1;
                }
                // Ids outside the three known buttons give -1 and change nothing.
                if (-1 != mode) {
                    settings.setShowOccasionMode(mode);
                    if (listener != null) {
                        // The outside listener gets the mode number in place of the radio id.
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
     * Maps a stored mode to its button. Any value other than 1 or 2 falls back to the home-only
     * button, e.g. mode 7 checks home_only_radio.
     */
    private int getRadioIdForMode(int mode) {
        int radioId;
        switch (mode) {
            case 0:
                radioId = R.id.home_only_radio;
                break;
            case 1:
                radioId = R.id.home_without_full_screen_radio;
                break;
            case 2:
                radioId = R.id.home_with_all_apps_radio;
                break;
            default:
                radioId = R.id.home_only_radio;
                break;
        }
        return radioId;
    }

}
