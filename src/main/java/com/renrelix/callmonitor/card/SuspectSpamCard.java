/*
 * Card for type 9. It shows the formatted number and asks whether the call was spam. The yes view
 * gets the base confirm listener, which reports the number as spam on a background thread. The no
 * view finishes and reports it as not spam on its own thread. Each initViews run also sends the
 * suspect shown event and reports on a background thread that the card was shown.
 */
package com.renrelix.callmonitor.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrelix.callmonitor.RenreLixIds;
import com.renrelix.callmonitor.SpamActions;
import com.renrelix.callmonitor.component.CallCardActivity;
import com.renrelix.callmonitor.report.SpamReporter;
import com.renrelix.callmonitor.event.EventDispatcher;

public class SuspectSpamCard extends CallCard {
    private TextView formatNumberView;
    private TextView yesView;
    private TextView noView;

    public SuspectSpamCard(CallCardActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return RenreLixIds.LayoutIds.suspect_spam_offhook_layout;
    }


    @Override
    protected void initViews() {
        formatNumberView = (TextView) findView(RenreLixIds.ViewIds.formatNumber_tv);
        // A null or empty formatted number leaves the layout's own text in place.
        if (!TextUtils.isEmpty(formatNumber)) {
            formatNumberView.setText(formatNumber);
        }

        yesView = (TextView) findView(RenreLixIds.ViewIds.spam_yes);
        noView = (TextView) findView(RenreLixIds.ViewIds.spam_no);
        // Finishes first, then reports formatNumber with false on a new thread so the click does
        // not wait for it.
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null)
                    activity.finish();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SpamReporter.reportSpam(formatNumber, false);
                    }
                }).start();

            }
        });

        try {
            EventDispatcher.getInstance().get(SpamActions.class).onSuspectSpamCardShown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if the shown event above failed, because that failure is caught first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SpamReporter.reportSuspectShown(formatNumber);
            }
        }).start();
    }

    @Override
    protected void setConfirmListener(View.OnClickListener listener) {
        yesView.setOnClickListener(listener);
    }

    @Override
    protected void setCloseListener(View.OnClickListener listener) {
    }
}
