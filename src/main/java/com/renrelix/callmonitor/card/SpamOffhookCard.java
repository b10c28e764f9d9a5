/*
 * Card for type 2, a spam call that was answered. It asks RecordStatusService for the record
 * source and show-back flag under dialer type 1 and sends the off-hook spam shown event. The flag
 * and source pick one of four confirm labels. The source alone picks the content and title texts.
 * Unlike the missed-spam cards, the content is a fixed HTML string with no number filled in.
 */
package com.renrelix.callmonitor.card;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.callmonitor.RenreLixIds;
import com.renrelix.callmonitor.RecordStatusService;
import com.renrelix.callmonitor.SpamActions;
import com.renrelix.callmonitor.component.CallCardActivity;
import com.renrelix.callmonitor.event.EventDispatcher;

public class SpamOffhookCard extends CallCard {
    private Button confirmButton;
    private ImageView closeButton;

    private View contentView;

    public SpamOffhookCard(CallCardActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return RenreLixIds.LayoutIds.renrelix_spamoffhook_card_layout;
    }

    @Override
    protected void initViews() {
        TextView content_tv = (TextView) findView(RenreLixIds.ViewIds.du_caller_content);
        confirmButton = (Button) findView(RenreLixIds.ViewIds.du_caller_btn);
        contentView = findView(RenreLixIds.ViewIds.content);

        // Stays 0, and the flag stays false, if the service throws, so the card falls back to the
        // source-0 texts.
        int recordSourceNum = 0;
        boolean isShowBackCallCard = false;

        try {
            recordSourceNum = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(1);
            isShowBackCallCard = EventDispatcher.getInstance().get(RecordStatusService.class).getShowBackCallCard(recordSourceNum,1) == 1;
            // Always the off-hook shown event, even when isMiss is true; only the confirm listener
            // in the base class splits type 2 by isMiss.
            EventDispatcher.getInstance().get(SpamActions.class).onSpamOffhookCardShown();
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        // The show-back flag chooses text2 over text1 for source 0, and old_spam_button1 over
        // old_spam_button0 for any other source.
        if (isShowBackCallCard == true) {
            if (recordSourceNum == 0) {
                confirmButton.setText(RenreLixIds.StringIds.du_caller_spam_offhook_btn_text2);
            } else {
                confirmButton.setText(RenreLixIds.StringIds.du_caller_old_spam_button1);
            }
        } else {
            if (recordSourceNum == 0) {
                confirmButton.setText(RenreLixIds.StringIds.du_caller_spam_offhook_btn_text1);
            } else {
                confirmButton.setText(RenreLixIds.StringIds.du_caller_old_spam_button0);
            }
        }

        // Must be found before initViews returns, because setCloseListener is called right after
        // it.
        closeButton = (ImageView)  findView(RenreLixIds.ViewIds.du_caller_close);

        // Source 0 gives the current off-hook content; any other source gives the old hook
        // content.
        if (recordSourceNum == 0) {
            content_tv.setText(Html.fromHtml(context.getResources().getString(RenreLixIds.StringIds.du_caller_spam_offhook_content)));
        } else {
            content_tv.setText(Html.fromHtml(context.getResources().getString(RenreLixIds.StringIds.du_caller_old_spam_hook_content)));
        }

        TextView spam_hook_number_tv = (TextView)  findView(RenreLixIds.ViewIds.spam_hook_number_tv);

        // Title wording follows the same source test as the content.
        if (recordSourceNum == 0) {
            spam_hook_number_tv.setText(contentView.getResources().getString(RenreLixIds.StringIds.du_caller_spamoffhook_title));
        } else {
            spam_hook_number_tv.setText(contentView.getResources().getString(RenreLixIds.StringIds.du_caller_old_spam_title));
        }
    }

    @Override
    protected void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    @Override
    protected void setCloseListener(View.OnClickListener listener) {
        // Only finishes the activity, through the base close listener.
        closeButton.setOnClickListener(listener);
    }

}
