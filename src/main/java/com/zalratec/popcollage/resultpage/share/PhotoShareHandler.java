/*
 * Share handler with id 2, the photo icon and a fixed target package; ShareHandler does the
 * sharing.
 */
package com.zalratec.popcollage.resultpage.share;

import com.zalratec.popcollage.R;

/**
 * Shares to a photo app.
 */
public class PhotoShareHandler extends ShareHandler {

    @Override
    public int getIconRes() {
        return R.drawable.share_photo;
    }

    @Override
    public int getShareId() {
        return 2;
    }

    @Override
    protected String getTargetPackage() {
        return "com.instagram.android";
    }
}
