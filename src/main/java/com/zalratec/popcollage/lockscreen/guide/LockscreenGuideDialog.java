/*
 * Fragment hosted by CommonFragmentActivity that asks the user to turn on the lock screen. The
 * enable button reports a stats event chosen by the host's static displayMode, then resets that
 * mode. It then enables the lock screen, shows a toast, removes the guide notification and closes
 * the host. The close icon only closes the host.
 */
package com.zalratec.popcollage.lockscreen.guide;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lockersdk.lockscreen.LockScreenManager;
import com.zalratec.popcollage.CommonFragmentActivity;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.R;
import com.zalratec.popcollage.utils.StatsLogger;
import com.zalratec.popcollage.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LockscreenGuideDialog extends Fragment implements View.OnClickListener {
    private View rootView;
    private ImageView closeButton;
    private Button enableButton;
    private Context appContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not the hosting activity, is what the LockScreenManager and
        // notification service calls in onClick use.
        appContext = PopCollageApplication.getInstance().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.buvi_fvyddw_acvi_pmcbuz, container, false);
        closeButton = (ImageView) rootView.findViewById(R.id.lockscreen_dialog_cancel);
        enableButton = (Button) rootView.findViewById(R.id.lockscreen_enable_bn);
        closeButton.setOnClickListener(this);
        enableButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == enableButton) {
            JSONObject extJson = new JSONObject();
            // MODE_NORMAL reports the lsegk event, and every other mode reports lstgk.
            if (CommonFragmentActivity.displayMode == CommonFragmentActivity.MODE_NORMAL) {
                try {
                    extJson.put("lsegk", "lsegc");
                    StatsLogger.report("lsegk", extJson);
                } catch (JSONException ignore) {
                }
            } else {
                try {
                    extJson.put("lstgk", "lstgc");
                    StatsLogger.report("lstgk", extJson);
                } catch (JSONException ignore) {
                }
            }

            // displayMode is static, so it is reset after reporting, and a later read sees
            // MODE_NONE rather than this launch's mode.
            CommonFragmentActivity.displayMode = CommonFragmentActivity.MODE_NONE;

            LockScreenManager.getInstance(appContext).enable();

            ToastUtils.show(R.string.vubbczd_jcfldy_buvi_fvyddw_flcyldp);

            NotificationManager notificationManager =
                    (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // 105 is the id LockscreenGuideNotifier posts its guide notification under, so any
            // guide notification still showing is removed once the lock screen is enabled.
            notificationManager.cancel(105);
            getActivity().finish();
        } else if (view == closeButton) {
            getActivity().finish();
        }
    }
}
