/*
 * Picks and fills a call-result card from the launching activity's intent. createCard reads the
 * int extra "type" into the static cardType and returns the matching subclass, or null. The
 * activity must set the layout from getLayoutId before bindIntentExtras runs. bindIntentExtras
 * copies the other extras into the shared protected fields and calls initViews. It then hands the
 * subclass a confirm listener and a close listener. The confirm listener finishes the activity and
 * sends the click event that matches cardType and isMiss; the close listener only finishes.
 */
package com.renrelix.callmonitor.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.renrelix.callmonitor.SpamActions;
import com.renrelix.callmonitor.component.CallCardActivity;
import com.renrelix.callmonitor.report.SpamReporter;
import com.renrelix.callmonitor.event.EventDispatcher;
import com.renrelix.callmonitor.util.Logger;

public abstract class CallCard {
    private static final String TAG = CallCard.class.getSimpleName();

    /**
     * Static, so every card shares it. Each createCard call with an intent overwrites it, and
     * subclass initViews code and the confirm listener read it later. It starts at 0 and keeps its
     * last value when the intent is null.
     */
    protected static int cardType;
    protected Rect rect;
    protected Context context;
    protected CallCardActivity activity;
    protected boolean isMiss;
    protected String title;
    protected String location;
    protected String number;
    protected String formatNumber;
    protected int spamNum;

    /**
     * The application context is kept for resource lookups in subclasses; the activity is kept for
     * view lookups and finish().
     */
    public CallCard(CallCardActivity activity) {
        this.rect = new Rect();
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * Mapping from "type": 1 and 4 give RecordCard, 2 gives SpamOffhookCard, 3 and 5 give
     * StrangeCard, 6 FakeSpamCard, 7 SpamMissCard, 8 SpamMissFallbackCard and 9 SuspectSpamCard. A
     * missing extra reads as 0 and falls to default, so it returns null, as does a null intent.
     * For example, type 5 yields a StrangeCard with cardType 5, which StrangeCard then uses to
     * take its offhook path.
     */
    public static CallCard createCard(CallCardActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            cardType = intent.getIntExtra("type", 0);
            Logger.log(TAG, " createRenreLixCardByType " + cardType);
            switch (cardType) {
                case 1:
                case 4:
                    return new RecordCard(activity);
                case 2:
                    return new SpamOffhookCard(activity);
                case 3:
                case 5:
                    return new StrangeCard(activity);
                case 6:
                    return new FakeSpamCard(activity);
                case 7:
                    return new SpamMissCard(activity);
                case 8:
                    return new SpamMissFallbackCard(activity);
                case 9:
                    return new SuspectSpamCard(activity);
                default:break;
            }
        }
        return null;
    }

    /**
     * Searches the activity's current content view, so an id that is not in the set layout gives
     * null.
     */
    protected View findView(int id) {
        return activity.findViewById(id);
    }

    public abstract int getLayoutId();


    /**
     * View lookups rely on activity.findViewById, so call this only after the activity has set the
     * card's layout; before that every view lookup returns null.
     */
    public void bindIntentExtras() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            // Absent extras leave ISMISS false, SPAMNUM -1 and the string fields null. Subclasses
            // format number, title and formatNumber straight into their texts.
            isMiss = intent.getBooleanExtra("ISMISS", false);
            location = intent.getStringExtra("LOCATION");
            number = intent.getStringExtra("NUMBER");
            title = intent.getStringExtra("TITLE");
            spamNum = intent.getIntExtra("SPAMNUM", -1);
            formatNumber = intent.getStringExtra("format_number");
        }
        // initViews must come before the two setters, because subclasses assign the buttons those
        // setters use inside initViews; otherwise the setters would dereference null fields.
        initViews();
        setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the event dispatch below still runs in
                // this same click.
                activity.finish();
                // Any failure while getting SpamActions or in its handler is printed and
                // swallowed, so a click still just closes the card.
                try {
                    // isMiss only splits types 2 and 3. A missed type 2 and a type 7 send the same
                    // missed-spam event.
                    switch (cardType) {
                        case 1:
                            EventDispatcher.getInstance().get(SpamActions.class).onRecordIncomingCardClicked();
                            break;
                        case 2:
                            if (isMiss) {
                                EventDispatcher.getInstance().get(SpamActions.class).onSpamMissedCardClicked();
                            } else {
                                EventDispatcher.getInstance().get(SpamActions.class).onSpamOffhookCardClicked();
                            }
                            break;
                        case 3:
                            if (isMiss) {
                                EventDispatcher.getInstance().get(SpamActions.class).onStrangeMissedCardClicked();
                            } else {
                                EventDispatcher.getInstance().get(SpamActions.class).onStrangeIncomingCardClicked();
                            }
                            break;
                        case 4:
                            EventDispatcher.getInstance().get(SpamActions.class).onRecordOffhookCardClicked();
                            break;
                        case 5:
                            EventDispatcher.getInstance().get(SpamActions.class).onStrangeOffhookCardClicked();
                            break;
                        case 6:
                            EventDispatcher.getInstance().get(SpamActions.class).onFakeSpamCardClicked();
                            break;
                        case 7:
                            EventDispatcher.getInstance().get(SpamActions.class).onSpamMissedCardClicked();
                            break;
                        case 8:
                            EventDispatcher.getInstance().get(SpamActions.class).onNetworkIssueSpamCardClicked();
                            break;
                        case 9:
                            // The spam report runs on its own thread so the click handler on the
                            // UI thread does not wait for it. The click event is dispatched right
                            // after starting it, without waiting.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SpamReporter.reportSpam(formatNumber,true);
                                }
                            }).start();
                            EventDispatcher.getInstance().get(SpamActions.class).onSuspectSpamCardClicked();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Cards whose setCloseListener does nothing, such as FakeSpamCard and SuspectSpamCard,
        // never receive this listener.
        setCloseListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity != null)
                    activity.finish();
            }
        });
    }

    /**
     * Runs after the intent fields are filled. It must assign every view that the two setters use.
     */
    protected abstract void initViews();

    protected abstract void setConfirmListener(View.OnClickListener listener);

    protected abstract void setCloseListener(View.OnClickListener listener);
}
