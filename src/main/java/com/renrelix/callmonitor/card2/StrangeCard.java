/*
 * Fills the card for types 3 and 5, with two paths chosen by the isOld flag from bind. The old
 * path fires the missed shown event, shows the title view and queries RecordStatusService with
 * record type 5; the other path hides the title and uses record type 3 for card type 3 or 4
 * otherwise, firing the incoming or offhook shown event. In both paths the returned count and flag
 * pick the button label, and HTML format strings insert the number and, for some texts, the
 * location.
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

public class StrangeCard extends BaseCard {

    private ImageView closeButton;
    private Button actionButton;
    private TextView titleView;
    private View contentView;

    public StrangeCard(CardCallback callback) {
        super(callback);
    }

    @Override
    public int getLayoutId() {
        return RenreLixIds.LayoutIds.renrelix_strangecard_layout;
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) findView(RenreLixIds.ViewIds.du_caller_close);
        actionButton = (Button) findView(RenreLixIds.ViewIds.du_caller_btn);
        TextView textView = (TextView) findView(RenreLixIds.ViewIds.du_caller_content);
        contentView = findView(RenreLixIds.ViewIds.content);
        titleView = (TextView) findView(RenreLixIds.ViewIds.du_caller_strange_title);

        // isOld takes precedence over cardType, so an old card of type 3 or 5 runs this path.
        if (isOld) {
            try {
                EventDispatcher.getInstance().get(SpamActions.class).onStrangeMissedCardShown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Made visible before the service calls, so the title shows even if they throw,
            // keeping its layout text in that case.
            titleView.setVisibility(View.VISIBLE);
            try {
                boolean enableSave = false;
                // If getRecordSource throws here, no label, body or title is set in this path.
                int recordCount = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(5);
                enableSave = EventDispatcher.getInstance().get(RecordStatusService.class)
                        .getShowBackCallCard(recordCount, 5) == 1;
                if (enableSave) {
                    if (recordCount == 0) {
                        actionButton.setText(RenreLixIds.StringIds.du_caller_strange_btn2_new);
                    } else {
                        actionButton.setText(RenreLixIds.StringIds.du_caller_old_strange_button1);
                    }
                } else {
                    if (recordCount == 0) {
                        actionButton.setText(RenreLixIds.StringIds.du_caller_strange_btn_new);
                    } else {
                        actionButton.setText(RenreLixIds.StringIds.du_caller_old_strange_button0);
                    }
                }
                // Count 0 uses a format with only the number; a nonzero count uses the
                // two-argument strange content format with number then location, the same one the
                // other path uses.
                if (recordCount == 0) {
                    textView.setText(Html.fromHtml(String.format(context.getResources().getString(RenreLixIds.StringIds.du_caller_strangecar2_miss_content), number)));
                    titleView.setText(RenreLixIds.StringIds.du_caller_strangecard2_title);
                } else {
                    textView.setText(Html.fromHtml(String.format(context.getResources().getString(RenreLixIds.StringIds.du_caller_strange_content), number, location)));
                    titleView.setText(RenreLixIds.StringIds.du_caller_old_strange_miss_title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Set before the try, so the body appears even when the service calls fail; the
            // location from bind fills the second format argument.
            textView.setText(Html.fromHtml(String.format(context.getResources().getString(RenreLixIds.StringIds.du_caller_strange_content), number, location)));
            try {
                int recordType;
                int recordCount;
                boolean enableSave = false;
                // Any cardType other than 3, including 5, takes the else branch with record type
                // 4.
                if (cardType == 3) {
                    recordType = 3;
                    recordCount = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(recordType);
                    enableSave = EventDispatcher.getInstance().get(RecordStatusService.class).getShowBackCallCard(recordCount, recordType) == 1;
                    EventDispatcher.getInstance().get(SpamActions.class).onStrangeIncomingCardShown();
                } else {
                    recordType = 4;
                    recordCount = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(recordType);
                    enableSave = EventDispatcher.getInstance().get(RecordStatusService.class).getShowBackCallCard(recordCount, recordType) == 1;
                    EventDispatcher.getInstance().get(SpamActions.class).onStrangeOffhookCardShown();
                }

                // New-card labels here are strange_btn2 and strange_btn rather than the _new
                // variants of the old path, while nonzero counts share the old_strange buttons
                // with it. Example: count 0 and a flag result of 1 give du_caller_strange_btn2.
                if (enableSave) {
                    if (recordCount == 0) {
                        actionButton.setText(RenreLixIds.StringIds.du_caller_strange_btn2);
                    } else {
                        actionButton.setText(RenreLixIds.StringIds.du_caller_old_strange_button1);
                    }
                } else {
                    if (recordCount == 0) {
                        actionButton.setText(RenreLixIds.StringIds.du_caller_strange_btn);
                    } else {
                        actionButton.setText(RenreLixIds.StringIds.du_caller_old_strange_button0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hidden after the try, so the title stays gone even if the service calls throw.
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindPrimaryClick(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    @Override
    protected void bindSecondaryClick(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
