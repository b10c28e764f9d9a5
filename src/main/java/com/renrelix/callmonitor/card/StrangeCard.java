/*
 * Card for types 3 and 5, calls from numbers that are not known spam. isMiss splits it into two
 * paths. The missed path shows the title view and uses dialer type 5 for RecordStatusService. The
 * other path hides the title and uses dialer type 3 for cardType 3 or 4 otherwise, and sends the
 * matching incoming or off-hook shown event. In both paths the record source and the show-back
 * flag pick the confirm label. The content is an HTML string formatted with the NUMBER and TITLE
 * extras.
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

public class StrangeCard extends CallCard {
    private Button confirmButton;
    private ImageView closeButton;
    private TextView titleView;
    private View contentView;

    public StrangeCard(CallCardActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return RenreLixIds.LayoutIds.renrelix_strangecard_layout;
    }

    protected void initViews() {
        closeButton = (ImageView) findView(RenreLixIds.ViewIds.du_caller_close);
        confirmButton = (Button) findView(RenreLixIds.ViewIds.du_caller_btn);
        TextView content = (TextView) findView(RenreLixIds.ViewIds.du_caller_content);
        contentView = findView(RenreLixIds.ViewIds.content);

        // This title is shown only on the missed path; the other path hides it.
        titleView = (TextView) findView(RenreLixIds.ViewIds.du_caller_strange_title);

        // isMiss comes from the ISMISS extra. A type 5 card with isMiss true takes this path, but
        // its confirm click still sends the off-hook event, because the base listener ignores
        // isMiss for type 5.
        if(isMiss){

            try {
                EventDispatcher.getInstance().get(SpamActions.class).onStrangeMissedCardShown();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            titleView.setVisibility(View.VISIBLE);

            // The labels, content and title are all set in this try. If the service throws, the
            // title is visible but the content and title keep the layout's own text.
            try {
                boolean isShowBackCallCard = false;
                int callInSourceNum = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(5);
                isShowBackCallCard = EventDispatcher.getInstance().get(RecordStatusService.class).getShowBackCallCard(callInSourceNum, 5) == 1;

                if (isShowBackCallCard) {
                    // Missed-call labels use the _new strings for source 0 and the old strange
                    // buttons otherwise. The show-back flag picks variant 2/1 over the plain one.
                    if (callInSourceNum == 0) {
                        confirmButton.setText(RenreLixIds.StringIds.du_caller_strange_btn2_new);
                    } else {
                        confirmButton.setText(RenreLixIds.StringIds.du_caller_old_strange_button1);
                    }
                } else {
                    if (callInSourceNum == 0) {
                        confirmButton.setText(RenreLixIds.StringIds.du_caller_strange_btn_new);
                    } else {
                        confirmButton.setText(RenreLixIds.StringIds.du_caller_old_strange_button0);
                    }
                }

                // Source 0 uses the newer missed template, filled with the number only. Any other
                // source uses the shared strange template, filled with the number and then the
                // title.
                if (callInSourceNum == 0) {
                    content.setText(Html.fromHtml(String.format(
                            context.getResources().getString(RenreLixIds.StringIds.du_caller_strangecar2_miss_content), number)));
                    titleView.setText(RenreLixIds.StringIds.du_caller_strangecard2_title);
                } else {
                    content.setText(Html.fromHtml(String.format(
                            context.getResources().getString(RenreLixIds.StringIds.du_caller_strange_content),
                            number, title)));
                    titleView.setText(RenreLixIds.StringIds.du_caller_old_strange_miss_title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Set before the try, so the content is filled even if the service calls below throw.
            content.setText(Html.fromHtml(String.format(
                    context.getResources().getString(RenreLixIds.StringIds.du_caller_strange_content),
                    number, title)));

            try {
                boolean isShowBackCallCard =false;
                int offhookSourceNum = 0;
                // Anything other than 3 takes the off-hook route. Only 3 and 5 create this card,
                // so that route means type 5.
                if(cardType == 3) {
                    offhookSourceNum = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(3);
                    isShowBackCallCard = EventDispatcher.getInstance().get(RecordStatusService.class).getShowBackCallCard(offhookSourceNum, 3) == 1;

                    EventDispatcher.getInstance().get(SpamActions.class).onStrangeIncomingCardShown();
                } else {
                    offhookSourceNum = EventDispatcher.getInstance().get(RecordStatusService.class).getRecordSource(4);
                    isShowBackCallCard = EventDispatcher.getInstance().get(RecordStatusService.class).getShowBackCallCard(offhookSourceNum, 4) == 1;
                    EventDispatcher.getInstance().get(SpamActions.class).onStrangeOffhookCardShown();
                }

                // The off-hook and incoming labels here are the plain strange_btn strings, not the
                // _new ones used on the missed path.
                if(isShowBackCallCard){
                    if(offhookSourceNum == 0){
                        confirmButton.setText(RenreLixIds.StringIds.du_caller_strange_btn2);
                    }else{
                        confirmButton.setText(RenreLixIds.StringIds.du_caller_old_strange_button1);
                    }
                }else {
                    if(offhookSourceNum == 0){
                        confirmButton.setText(RenreLixIds.StringIds.du_caller_strange_btn);

                    }else{
                        confirmButton.setText(RenreLixIds.StringIds.du_caller_old_strange_button0);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Runs after the try, so the title is hidden even when the service calls fail.
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }


    @Override
    protected void setCloseListener(View.OnClickListener listener) {
        // Attaches the base close listener to the close image.
        closeButton.setOnClickListener(listener);
    }

}
