/*
 * Shows the card built for type 6: it fires the shown event, fills the content text from an HTML
 * string resource, and dismisses on any touch of the content view. Only the confirm button
 * receives BaseCard's primary listener; the secondary listener is dropped.
 */
package com.renrelix.callmonitor.card2;

import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrelix.callmonitor.RenreLixIds;
import com.renrelix.callmonitor.SpamActions;
import com.renrelix.callmonitor.event.EventDispatcher;
import com.renrelix.callmonitor.util.CardCallback;

public class FakeSpamCard extends BaseCard {
    private Button confirmButton;
    private View contentView;

    public FakeSpamCard(CardCallback callback) {
        super(callback);
    }

    @Override
    public int getLayoutId() {
        return RenreLixIds.LayoutIds.renrelix_fakespam_card_layout;
    }

    @Override
    protected void initViews() {
        confirmButton = (Button) findView(RenreLixIds.ViewIds.du_caller_btn);
        contentView = findView(RenreLixIds.ViewIds.content);

        // The shown event has its own try, so a failing dispatch does not stop the text and touch
        // setup below.
        try {
            EventDispatcher.getInstance().get(SpamActions.class).onFakeSpamCardShown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView textView = (TextView) findView(RenreLixIds.ViewIds.du_caller_content);
        textView.setText(Html.fromHtml(contentView.getResources().getString(RenreLixIds.StringIds.du_caller_fakespam_content)));

        // Every touch event, not only a tap, calls dismiss; returning false leaves the event
        // unconsumed so the view's normal handling continues.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                callback.dismiss(true);
                return false;
            }
        });
    }

    @Override
    protected void bindPrimaryClick(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    @Override
    protected void bindSecondaryClick(View.OnClickListener listener) {
        // no secondary for fakeSpam
    }
}
