/*
 * Shows the card for type 9 with yes and no choices for a suspected spam number. The no view
 * dismisses and reports the number as not spam on a background thread, while the yes view gets
 * BaseCard's primary listener, which for type 9 reports it as spam. initViews also fires the shown
 * event and reports the display in the background.
 */
package com.renrelix.callmonitor.card2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrelix.callmonitor.RenreLixIds;
import com.renrelix.callmonitor.SpamActions;
import com.renrelix.callmonitor.report.SpamReporter;
import com.renrelix.callmonitor.event.EventDispatcher;
import com.renrelix.callmonitor.util.CardCallback;

public class SuspectSpamCard extends BaseCard {
    private TextView numberView;
    private TextView yesView;
    private TextView noView;

    public SuspectSpamCard(CardCallback callback) {
        super(callback);
    }

    @Override
    public int getLayoutId() {
        return RenreLixIds.LayoutIds.suspect_spam_offhook_layout;
    }

    @Override
    protected void initViews() {
        numberView = (TextView) findView(RenreLixIds.ViewIds.formatNumber_tv);
        // Without a non-empty number, the view keeps the text from the layout.
        if (!TextUtils.isEmpty(phoneNumber)) {
            numberView.setText(phoneNumber);
        }

        yesView = (TextView) findView(RenreLixIds.ViewIds.spam_yes);
        noView = (TextView) findView(RenreLixIds.ViewIds.spam_no);
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens first and the report runs on a new thread, so the click
                // returns without waiting for it.
                if (callback != null) {
                    callback.dismiss(true);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SpamReporter.reportSpam(phoneNumber, false);
                    }
                }).start();
            }
        });

        try {
            EventDispatcher.getInstance().get(SpamActions.class).onSuspectSpamCardShown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new thread starts on each initViews call, so binding the card twice reports the
        // display twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SpamReporter.reportSuspectShown(phoneNumber);
            }
        }).start();
    }

    @Override
    protected void bindPrimaryClick(View.OnClickListener listener) {
        yesView.setOnClickListener(listener);
    }

    @Override
    protected void bindSecondaryClick(View.OnClickListener listener) {
        // NA
    }
}
