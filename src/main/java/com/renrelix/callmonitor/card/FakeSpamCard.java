/*
 * Card for type 6: it shows a fixed HTML content string and sends the fake-spam shown event. The
 * confirm button gets the base confirm listener, while any touch on the content area closes the
 * activity. There is no close button, so the close listener is dropped.
 */
package com.renrelix.callmonitor.card;

import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrelix.callmonitor.RenreLixIds;
import com.renrelix.callmonitor.SpamActions;
import com.renrelix.callmonitor.event.EventDispatcher;
import com.renrelix.callmonitor.component.CallCardActivity;

public class FakeSpamCard extends CallCard {
	private Button confirmButton;
    private View contentView;

	public FakeSpamCard(CallCardActivity activity) {
		super(activity);
	}

	@Override
	public int getLayoutId() {
		return  RenreLixIds.LayoutIds.renrelix_fakespam_card_layout;
	}

	@Override
	protected void initViews() {
		confirmButton = (Button)   findView(RenreLixIds.ViewIds.du_caller_btn);
        contentView = findView(RenreLixIds.ViewIds.content);
		// A failure sending the shown event is printed and ignored, so the text and touch setup
		// below still run.
		try {
			EventDispatcher.getInstance().get(SpamActions.class).onFakeSpamCardShown();
		}
		catch (Exception e){
			e.printStackTrace();
		}

		TextView content_tv = (TextView)  findView(RenreLixIds.ViewIds.du_caller_content);
		content_tv.setText(Html.fromHtml(
				 contentView.getResources().getString(RenreLixIds.StringIds.du_caller_fakespam_content)));
        // Finishes on the first touch event anywhere in the content view. Returning false leaves
        // the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activity.finish();

                return false;
            }
        });
	}

    @Override
    protected void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Left empty because this layout is used without a close button.
     */
    @Override
    protected void setCloseListener(View.OnClickListener listener) {

    }
}
