/*
 * Fills the card for type 8 with the same layout and text choices as the type 7 card, but queries
 * RecordStatusService for record type 9 and fires the network-issue shown event. The count and
 * flag pick one of four button labels, and the count alone picks the body text and title; the body
 * is an HTML format string filled with the number from bind.
 */
package com.renrelix.callmonitor.card2;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.callmonitor.RenreLixIds;
import com.renrelix.callmonitor.RecordStatusService;
import com.renrelix.callmonitor.SpamActions;
import com.renrelix.callmonitor.event.EventDispatcher;
import com.renrelix.callmonitor.util.CardCallback;

public class SpamMissFallbackCard extends BaseCard {
    private int[] spamIds = new int[]{3896, 2369, 5371, 6347};
    private Button spamButton;
    private ImageView closeButton;
    private View contentView;

    public SpamMissFallbackCard(CardCallback callback) {
        super(callback);
    }

    @Override
    public int getLayoutId() {
        return RenreLixIds.LayoutIds.renrelix_spammiss_card_layout;
    }

    @Override
    protected void initViews() {
        TextView textView = (TextView) findView(RenreLixIds.ViewIds.du_caller_content);
        spamButton = (Button) findView(RenreLixIds.ViewIds.du_caller_btn);
        contentView = findView(RenreLixIds.ViewIds.content);
        // If a service or event call throws, these stay at 0 and false, so the card shows the
        // new-caller label, body and title.
        int recordCount = 0;
        boolean enableSaving = false;
        try {
            recordCount = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(9);
            enableSaving = EventDispatcher.getInstance().get(RecordStatusService.class)
                    .getShowBackCallCard(recordCount, 9) == 1;
            // Reached only when both service calls return, so a throw there also skips this event.
            EventDispatcher.getInstance().get(SpamActions.class).onNetworkIssueSpamCardShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: flag false with count 0 selects du_caller_strange_btn_new; any nonzero count
        // selects one of the old_spam buttons instead, with the flag choosing between button1 and
        // button0.
        if (enableSaving) {
            if (recordCount == 0) {
                spamButton.setText(RenreLixIds.StringIds.du_caller_strange_btn2_new);
            } else {
                spamButton.setText(RenreLixIds.StringIds.du_caller_old_spam_button1);
            }
        } else {
            if (recordCount == 0) {
                spamButton.setText(RenreLixIds.StringIds.du_caller_strange_btn_new);
            } else {
                spamButton.setText(RenreLixIds.StringIds.du_caller_old_spam_button0);
            }
        }
        // Set during initViews because BaseCard attaches the secondary listener to it right after
        // initViews returns.
        closeButton = (ImageView) findView(RenreLixIds.ViewIds.du_caller_close);
        if (recordCount == 0) {
            textView.setText(Html.fromHtml(String.format(context.getResources().getString(RenreLixIds.StringIds.du_caller_spam_miss_content), number)));
        } else {
            textView.setText(Html.fromHtml(String.format(context.getResources().getString(RenreLixIds.StringIds.du_caller_old_spam_miss_content), number)));
        }
        TextView numberView = (TextView) findView(RenreLixIds.ViewIds.spam_hook_number_tv);
        if (recordCount == 0) {
            numberView.setText(contentView.getResources().getString(RenreLixIds.StringIds.du_caller_spamoffhook_title));
        } else {
            numberView.setText(contentView.getResources().getString(RenreLixIds.StringIds.du_caller_old_spam_title));
        }
    }

    @Override
    protected void bindPrimaryClick(View.OnClickListener listener) {
        spamButton.setOnClickListener(listener);
    }

    @Override
    protected void bindSecondaryClick(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
