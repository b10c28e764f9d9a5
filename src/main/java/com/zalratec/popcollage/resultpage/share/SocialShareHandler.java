/*
 * Share handler with id 1, the social icon and a fixed target package; ShareHandler does the
 * sharing.
 */
package com.zalratec.popcollage.resultpage.share;

import com.zalratec.popcollage.R;

/**
 * Shares to a social network.
 */
public class SocialShareHandler extends ShareHandler {

    @Override
    public int getIconRes() {
        return R.drawable.share_social;
    }

    @Override
    public int getShareId() {
        return 1;
    }

    @Override
    protected String getTargetPackage() {
        return "com.facebook.katana";
    }
}
