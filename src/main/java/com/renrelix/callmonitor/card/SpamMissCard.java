/*
 * Card for type 7, a missed spam call. It asks RecordStatusService for the record source and
 * show-back flag under dialer type 2, then sends the missed-spam shown event. The two results
 * choose among four confirm labels and, by source alone, the content and title texts. The content
 * puts the caller number into a formatted HTML string.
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

public class SpamMissCard extends CallCard {
    private Button confirmButton;
    private ImageView closeButton;
    private View contentView;

    private int[] spamCodes = {3896,2369,5371,6347};

    public SpamMissCard(CallCardActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return RenreLixIds.LayoutIds.renrelix_spammiss_card_layout;
    }

    protected void initViews() {
        TextView content_tv = (TextView)findView(RenreLixIds.ViewIds.du_caller_content);
        confirmButton = (Button)findView(RenreLixIds.ViewIds.du_caller_btn);
        contentView = findView(RenreLixIds.ViewIds.content);

        // These defaults remain if the service throws, so the card then shows the label for source
        // 0 without show-back, plus the current content and title.
        boolean isShowBackCallCard =false;
        int recordSource = 0;
        // All three calls share one try, so a failure in the first skips both the flag lookup and
        // the shown event.
        try {
            recordSource = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(2);
            isShowBackCallCard = EventDispatcher.getInstance().get(RecordStatusService.class).getShowBackCallCard(recordSource, 2) == 1;
            EventDispatcher.getInstance().get(SpamActions.class).onSpamMissedCardShown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // show-back with source 0 gives strange_btn2_new, show-back with another source gives
        // old_spam_button1, no show-back with source 0 gives strange_btn_new, and otherwise
        // old_spam_button0.
        if(isShowBackCallCard == true ){
            if(recordSource ==0){
                confirmButton.setText(RenreLixIds.StringIds.du_caller_strange_btn2_new);
            }else {
                confirmButton.setText(RenreLixIds.StringIds.du_caller_old_spam_button1);
            }
        }else  {
            if(recordSource ==0){
                confirmButton.setText(RenreLixIds.StringIds.du_caller_strange_btn_new);
            }else {
                confirmButton.setText(RenreLixIds.StringIds.du_caller_old_spam_button0);
            }
        }

        // Looked up before initViews returns, so setCloseListener can attach to it.
        closeButton =(ImageView) findView(RenreLixIds.ViewIds.du_caller_close);

        if(recordSource ==0){
            // number comes from the NUMBER extra and is passed to String.format with the current
            // or old missed-spam template. The result is then parsed as HTML.
            content_tv.setText(Html.fromHtml(
                    String.format(context.getResources().getString(RenreLixIds.StringIds.du_caller_spam_miss_content),number)));

        }else {
            content_tv.setText(Html.fromHtml(String.format(
                    context.getResources().getString(RenreLixIds.StringIds.du_caller_old_spam_miss_content),number)));
        }
        // The title follows the same source test: 0 gives the off-hook spam title, and any other
        // value gives the old spam title.
        TextView spam_hook_number_tv = (TextView)  findView(RenreLixIds.ViewIds.spam_hook_number_tv);
        if (recordSource == 0) {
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
        // Attaches the base close listener, which only finishes the activity.
        closeButton.setOnClickListener(listener);

    }

}
