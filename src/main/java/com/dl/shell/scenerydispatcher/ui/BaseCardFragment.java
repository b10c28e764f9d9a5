/*
 * Template for a scenery card fragment. onCreateView reads the host activity's intent, inflates
 * the shared card layout and fills it through abstract hooks that subclasses implement. The hooks
 * run in a fixed order: icon, content, button text, background, then bindActionButton and
 * reportShown. By the time bindActionButton runs, intent, packageName, config and actionButton are
 * all set.
 */
package com.dl.shell.scenerydispatcher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.popcollage.R;

/**
 * A scenery card: icon, text and an action button, filled by the card's hooks. The host's intent
 * names the sibling app (extra "scenery_extra_pkgname") and, optionally, where the button leads
 * (extra "scenery_extra_launch_target": "usedefault" or an address).
 */
public abstract class BaseCardFragment extends Fragment {

    /** Where the button leads. */
    public static class CardConfig {
        public String launchTarget;
    }

    /**
     * Assigned before bindActionButton runs, so the subclass can attach its click handling to it.
     */
    protected View actionButton;
    /**
     * Null unless the intent has the launch-target extra. A present extra with a null value still
     * gives a config whose launchTarget is null.
     */
    protected CardConfig config;
    protected String packageName;
    protected Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        intent = getActivity().getIntent();
        // Null when the host's intent lacks the extra.
        packageName = intent.getStringExtra("scenery_extra_pkgname");
        if (intent.hasExtra("scenery_extra_launch_target")) {
            config = new CardConfig();
            config.launchTarget = intent.getStringExtra("scenery_extra_launch_target");
        }
        // With attachToRoot false, the container only supplies layout params, and the fragment
        // attaches the returned view.
        View root = inflater.inflate(R.layout.shell_scenery_card, container, false);
        ((ImageView) root.findViewById(R.id.scenery_card_icon)).setImageResource(getIconRes());
        ((TextView) root.findViewById(R.id.scenery_card_content)).setText(getContentText());
        TextView button = (TextView) root.findViewById(R.id.scenery_card_button);
        button.setText(getButtonText());
        button.setBackgroundResource(getButtonBackground());
        actionButton = button;
        // Must follow the button setup above, because the subclass works on actionButton.
        bindActionButton();
        reportShown();
        return root;
    }

    protected abstract int getIconRes();

    protected abstract Spanned getContentText();

    protected abstract Spanned getButtonText();

    protected abstract int getButtonBackground();

    protected abstract void bindActionButton();

    protected abstract void reportShown();

    /** Notes that the card sent the user to the app's entry. */
    protected void launchEntry(Context context, String pkg, String entry) {
        Log.d("Scenery", "launched " + pkg + " " + entry);
    }
}
