/*
 * Share handler with id 3, the chat icon and a fixed target package; ShareHandler does the
 * sharing.
 */
package com.zalratec.popcollage.resultpage.share;

import com.zalratec.popcollage.R;

/**
 * Shares to a chat app.
 */
public class ChatShareHandler extends ShareHandler {

    @Override
    public int getIconRes() {
        return R.drawable.share_chat;
    }

    @Override
    public int getShareId() {
        return 3;
    }

    @Override
    protected String getTargetPackage() {
        return "com.whatsapp";
    }
}
