/*
 * Callback interface with a shown method and a clicked method for each of ten card kinds: record
 * incoming and offhook, spam offhook and missed, network-issue spam, strange missed, incoming and
 * offhook, fake spam and suspect spam. The caller registers one implementation with the
 * EventDispatcher.
 */
package com.renrelix.callmonitor;

/**
 * What the SDK's caller does when a card shows or is tapped; registered with the EventDispatcher.
 */
public interface SpamActions {
    void onRecordIncomingCardShown();

    void onRecordOffhookCardShown();

    void onSpamOffhookCardShown();

    void onSpamMissedCardShown();

    void onNetworkIssueSpamCardShown();

    void onStrangeMissedCardShown();

    void onStrangeIncomingCardShown();

    void onStrangeOffhookCardShown();

    void onFakeSpamCardShown();

    void onSuspectSpamCardShown();

    void onRecordIncomingCardClicked();

    void onRecordOffhookCardClicked();

    void onSpamOffhookCardClicked();

    void onSpamMissedCardClicked();

    void onNetworkIssueSpamCardClicked();

    void onStrangeMissedCardClicked();

    void onStrangeIncomingCardClicked();

    void onStrangeOffhookCardClicked();

    void onFakeSpamCardClicked();

    void onSuspectSpamCardClicked();
}
