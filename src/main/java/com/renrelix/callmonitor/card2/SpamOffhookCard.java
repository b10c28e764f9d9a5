/*
 * Fills the card for type 2: record type 1 is sent to RecordStatusService for a count and a flag,
 * then the offhook shown event fires, and those two values select the button label, body text and
 * title. Unlike the missed cards, the body strings are used as they are, with no number inserted.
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

public class SpamOffhookCard extends BaseCard {
    private Button offhookButton;
    private ImageView closeButton;
    private View contentView;

    public SpamOffhookCard(CardCallback callback) {
        super(callback);
    }

    @Override
    public int getLayoutId() {
        return RenreLixIds.LayoutIds.renrelix_spamoffhook_card_layout;
    }

    @Override
    protected void initViews() {
        TextView textView = (TextView) findView(RenreLixIds.ViewIds.du_caller_content);
        offhookButton = (Button) findView(RenreLixIds.ViewIds.du_caller_btn);
        contentView = findView(RenreLixIds.ViewIds.content);
        // Fallback values if any call in the try throws: count 0 and flag false select the
        // offhook_btn_text1 label and the new-caller body and title.
        int recordCount = 0;
        boolean enableSaving = false;
        try {
            recordCount = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(1);
            enableSaving = EventDispatcher.getInstance().get(RecordStatusService.class)
                    .getShowBackCallCard(recordCount, 1) == 1;
            EventDispatcher.getInstance().get(SpamActions.class).onSpamOffhookCardShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: count 0 with getShowBackCallCard returning 1 gives
        // du_caller_spam_offhook_btn_text2; count 4 with any other result gives
        // du_caller_old_spam_button0.
        if (enableSaving) {
            if (recordCount == 0) {
                offhookButton.setText(RenreLixIds.StringIds.du_caller_spam_offhook_btn_text2);
            } else {
                offhookButton.setText(RenreLixIds.StringIds.du_caller_old_spam_button1);
            }
        } else {
            if (recordCount == 0) {
                offhookButton.setText(RenreLixIds.StringIds.du_caller_spam_offhook_btn_text1);
            } else {
                offhookButton.setText(RenreLixIds.StringIds.du_caller_old_spam_button0);
            }
        }
        closeButton = (ImageView) findView(RenreLixIds.ViewIds.du_caller_close);
        if (recordCount == 0) {
            textView.setText(Html.fromHtml(context.getResources().getString(RenreLixIds.StringIds.du_caller_spam_offhook_content)));
        } else {
            textView.setText(Html.fromHtml(context.getResources().getString(RenreLixIds.StringIds.du_caller_old_spam_hook_content)));
        }
        // The title uses the same count test as the body, so both switch to the old texts together
        // once the count is nonzero.
        TextView numberView = (TextView) findView(RenreLixIds.ViewIds.spam_hook_number_tv);
        if (recordCount == 0) {
            numberView.setText(contentView.getResources().getString(RenreLixIds.StringIds.du_caller_spamoffhook_title));
        } else {
            numberView.setText(contentView.getResources().getString(RenreLixIds.StringIds.du_caller_old_spam_title));
        }
    }

    @Override
    protected void bindPrimaryClick(View.OnClickListener listener) {
        offhookButton.setOnClickListener(listener);
    }

    @Override
    protected void bindSecondaryClick(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
