/*
 * Card for types 1 and 4. It works out a dialer type, 6 for a non-missed type 1 and 7 otherwise,
 * and sends the matching shown event. It asks RecordStatusService for a record source and a
 * show-back flag for that dialer type. Those two values choose the confirm label and the HTML
 * content text. Confirm and close take the base listeners.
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

public class RecordCard extends CallCard {
    private Button confirmButton;

    private ImageView closeButton;

    private View contentView;

    public RecordCard(CallCardActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return  RenreLixIds.LayoutIds.renrelix_record_layout;
    }

    @Override
    protected void initViews() {
        confirmButton = (Button)   findView(RenreLixIds.ViewIds.du_caller_btn);
        closeButton = (ImageView)   findView(RenreLixIds.ViewIds.du_caller_close);
        contentView = findView(RenreLixIds.ViewIds.content);
        TextView content_tv = (TextView)  findView(RenreLixIds.ViewIds.record_content_tv);

        // Default 7 also covers a missed type 1 and any other cardType.
        int dialerType = 7;

        switch (cardType) {

            case 4:
                try {
                    EventDispatcher.getInstance().get(SpamActions.class).onRecordOffhookCardShown();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                dialerType = 7;
                break;
            case 1:
                try {
                    // A missed type 1 keeps dialer type 7 and sends no shown event.
                    if (!isMiss) {
                        dialerType = 6;
                        EventDispatcher.getInstance().get(SpamActions.class).onRecordIncomingCardShown();
                    } else {
                        dialerType = 7;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        // Every setText call sits in this try, so if the service throws, both the button and the
        // content keep the layout's own text.
        try {
            int recordSource = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(dialerType);
            int isShowBackCallCard = EventDispatcher.getInstance().get(RecordStatusService.class).getShowBackCallCard(recordSource, dialerType);
            // Only a returned 1 picks the second label; 0 or any other value picks the first.
            if (isShowBackCallCard == 1) {
                confirmButton.setText(RenreLixIds.StringIds.du_caller_start_record_btn2);
            } else {
                confirmButton.setText(RenreLixIds.StringIds.du_caller_start_record_btn);
            }

            // Only source 0 gets the current record text; any other value, for example 2, gets the
            // old record text.
            if (recordSource == 0) {
                content_tv.setText(Html.fromHtml(context.getResources().getString(RenreLixIds.StringIds.du_caller_record_content)));
            } else {
                content_tv.setText(Html.fromHtml(context.getResources().getString(RenreLixIds.StringIds.du_caller_old_record_content)));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * The close button is the image view found in initViews.
     */
    @Override
    protected void setCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
