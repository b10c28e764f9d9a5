/*
 * Asks CallCard.createCard for a card built from this activity and finishes at once when none is
 * made. Otherwise it shows the card's layout first, and only then lets the card bind the intent's
 * extras.
 */
package com.renrelix.callmonitor.component;

import android.app.Activity;
import android.os.Bundle;

import com.renrelix.callmonitor.card.CallCard;

/**
 * Shows the call card that the intent's "type" names, filled from its extras.
 */
public class CallCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallCard card = CallCard.createCard(this);
        if (card == null) {
            finish();
            return;
        }
        setContentView(card.getLayoutId());
        card.bindIntentExtras();
    }
}
