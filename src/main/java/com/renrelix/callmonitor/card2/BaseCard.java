/*
 * Builds and wires the call cards: createCard picks a concrete subclass from an integer type, and
 * bind attaches that card to an inflated root view. bind stores the call details, lets the
 * subclass look up its views through findView in initViews, then hands it two click listeners to
 * attach. The card type is a static field, so every card reads the value from the latest
 * createCard call, and the primary listener uses it to choose which SpamActions event to fire.
 */
package com.renrelix.callmonitor.card2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.renrelix.callmonitor.RenreLixSdkHelper;
import com.renrelix.callmonitor.SpamActions;
import com.renrelix.callmonitor.report.SpamReporter;
import com.renrelix.callmonitor.event.EventDispatcher;
import com.renrelix.callmonitor.util.CardCallback;
import com.renrelix.callmonitor.util.Logger;

public abstract class BaseCard {
    /**
     * Static and shared by all cards: written only by createCard, and read by bind's primary
     * listener and by RecordCard and StrangeCard when they choose texts and events.
     */
    protected static int cardType;
    protected boolean isOld;
    protected String number;
    protected String location;
    protected String phoneNumber;
    protected Context context;
    private View rootView;
    protected Rect bounds = new Rect();
    protected CardCallback callback;

    public BaseCard(CardCallback callback) {
        this.callback = callback;
        this.context = RenreLixSdkHelper.appContext;
    }

    // Returns null for an unknown card type
    public static BaseCard createCard(CardCallback callback, int cardType) {
        BaseCard card = null;
        // The static type is written before the switch, even when no case matches, so a later bind
        // on any existing card sees this value. Types 3 and 5 share StrangeCard and types 1 and 4
        // share RecordCard; those subclasses branch on cardType to tell them apart.
        BaseCard.cardType = cardType;
        Logger.log(TAG, " createRenreLixCardByType " + BaseCard.cardType);
        switch (BaseCard.cardType) {
            case 2:
                card = new SpamOffhookCard(callback);
                break;
            case 3:
            case 5:
                card = new StrangeCard(callback);
                break;
            case 6:
                card = new FakeSpamCard(callback);
                break;
            case 8:
                card = new SpamMissFallbackCard(callback);
                break;
            case 7:
                card = new SpamMissCard(callback);
                break;
            case 1:
            case 4:
                card = new RecordCard(callback);
                break;
            case 9:
                card = new SuspectSpamCard(callback);
        }
        return card;
    }

    /**
     * Works only after bind has stored rootView; before that, rootView is null and this call
     * throws.
     */
    protected View findView(int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * The fields are assigned before initViews so subclasses can read them there. initViews must
     * run before the two bind calls, because subclasses assign the views that receive the
     * listeners inside initViews.
     */
    public void bind(View rootView, boolean isOld, String num, String location, String phoneNumber) {
        this.isOld = isOld;
        this.number = num;
        this.location = location;
        this.phoneNumber = phoneNumber;
        this.rootView = rootView;

        initViews();

        bindPrimaryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card is dismissed before any event fires, so a failing event lookup still
                // closes it.
                callback.dismiss(true);
                try {
                    switch (cardType) {
                        case 7:
                            EventDispatcher.getInstance().get(SpamActions.class).onSpamMissedCardClicked();
                            break;
                        case 8:
                            EventDispatcher.getInstance().get(SpamActions.class).onNetworkIssueSpamCardClicked();
                            break;
                        case 5:
                            EventDispatcher.getInstance().get(SpamActions.class).onStrangeOffhookCardClicked();
                            break;
                        case 2:
                            // For type 2 the old flag sends the missed-card event instead of the
                            // offhook one; type 3 splits on isOld the same way.
                            if (BaseCard.this.isOld) {
                                EventDispatcher.getInstance().get(SpamActions.class).onSpamMissedCardClicked();
                            } else {
                                EventDispatcher.getInstance().get(SpamActions.class).onSpamOffhookCardClicked();
                            }
                            break;
                        case 3:
                            if (BaseCard.this.isOld) {
                                EventDispatcher.getInstance().get(SpamActions.class).onStrangeMissedCardClicked();
                            } else {
                                EventDispatcher.getInstance().get(SpamActions.class).onStrangeIncomingCardClicked();
                            }
                            break;
                        case 6:
                            EventDispatcher.getInstance().get(SpamActions.class).onFakeSpamCardClicked();
                            break;
                        case 1:
                            EventDispatcher.getInstance().get(SpamActions.class).onRecordIncomingCardClicked();
                            break;
                        case 4:
                            EventDispatcher.getInstance().get(SpamActions.class).onRecordOffhookCardClicked();
                            break;
                        case 9:
                            // The report runs on a new thread so the click handler does not wait
                            // for it; the event below may fire before the report finishes.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SpamReporter.reportSpam(BaseCard.this.phoneNumber, true);
                                }
                            }).start();
                            EventDispatcher.getInstance().get(SpamActions.class).onSuspectSpamCardClicked();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindSecondaryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the primary listener, this one checks callback for null, and it fires no
                // event.
                if (callback != null) {
                    callback.dismiss(true);
                }
            }
        });
    }

    public abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * The listener's behaviour depends on cardType, not on which subclass attaches it.
     */
    protected abstract void bindPrimaryClick(View.OnClickListener listener);

    /**
     * A subclass may ignore this listener, in which case no view dismisses the card through it.
     */
    protected abstract void bindSecondaryClick(View.OnClickListener listener);

    private static final String TAG = BaseCard.class.getSimpleName();
}
