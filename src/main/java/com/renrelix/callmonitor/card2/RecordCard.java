/*
 * Fills the record card for card types 1 and 4: it picks a record type, fires the matching shown
 * event, then asks RecordStatusService for a count and a flag that choose the button label and
 * content text. The close image takes BaseCard's secondary listener and the record button its
 * primary one.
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

public class RecordCard extends BaseCard {

    private Button recordButton;
    private ImageView closeButton;
    private View contentView;

    public RecordCard(CardCallback callback) {
        super(callback);
    }

    @Override
    public int getLayoutId() {
        return RenreLixIds.LayoutIds.renrelix_record_layout;
    }

    @Override
    protected void initViews() {
        // Starts at 7; only type 1 with a card that is not old changes it to 6, so type 4 and an
        // old type 1 both query with 7.
        int recordType = 7;
        recordButton = (Button) findView(RenreLixIds.ViewIds.du_caller_btn);
        closeButton = (ImageView) findView(RenreLixIds.ViewIds.du_caller_close);
        contentView = findView(RenreLixIds.ViewIds.content);
        TextView textView = (TextView) findView(RenreLixIds.ViewIds.record_content_tv);

        switch (cardType) {
            case 1:
                try {
                    if (!isOld) {
                        // If onRecordIncomingCardShown throws, recordType stays 7, because the assignment comes
                        // after the call.
                        EventDispatcher.getInstance().get(SpamActions.class).onRecordIncomingCardShown();
                        recordType = 6;
                    } else {
                        recordType = 7;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    EventDispatcher.getInstance().get(SpamActions.class).onRecordOffhookCardShown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        try {
            // The count chooses the content text and is passed back with the record type to
            // getShowBackCallCard; a result of exactly 1 switches the button to its second label.
            // Example: count 0 and result 1 give du_caller_start_record_btn2 and
            // du_caller_record_content.
            int count = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(recordType);
            boolean enableSaving = EventDispatcher.getInstance().get(RecordStatusService.class).getShowBackCallCard(count, recordType) == 1;
            if (enableSaving) {
                recordButton.setText(RenreLixIds.StringIds.du_caller_start_record_btn2);
            } else {
                recordButton.setText(RenreLixIds.StringIds.du_caller_start_record_btn);
            }
            if (count == 0) {
                textView.setText(Html.fromHtml(context.getResources().getString(RenreLixIds.StringIds.du_caller_record_content)));
            } else {
                textView.setText(Html.fromHtml(context.getResources().getString(RenreLixIds.StringIds.du_caller_old_record_content)));
            }
        } catch (Exception e) {
            // If either service call throws, the button and content text keep whatever the layout
            // set.
            e.printStackTrace();
        }
    }

    @Override
    protected void bindPrimaryClick(View.OnClickListener listener) {
        recordButton.setOnClickListener(listener);
    }

    @Override
    protected void bindSecondaryClick(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
