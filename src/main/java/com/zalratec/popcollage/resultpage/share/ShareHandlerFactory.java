/*
 * Maps a share id to a new handler instance, and lists the three handlers in button order.
 */
package com.zalratec.popcollage.resultpage.share;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ShareHandlerFactory {

    /** The handler of a share id: 1 social, 2 photo, 3 chat; any other id shares socially. */
    public static ShareHandler create(int shareId, Activity activity) {
        // Every call returns a new handler; id 1 and any unknown id both give the social handler.
        switch (shareId) {
            case 2:
                return new PhotoShareHandler();
            case 3:
                return new ChatShareHandler();
            default:
                return new SocialShareHandler();
        }
    }

    /** The share buttons' handlers, in order, as a list the caller may change. */
    public static List<ShareHandler> getShareHandlers(Activity activity) {
        // A fresh list each call, in id order 1, 2, 3.
        List<ShareHandler> handlers = new ArrayList<ShareHandler>();
        handlers.add(new SocialShareHandler());
        handlers.add(new PhotoShareHandler());
        handlers.add(new ChatShareHandler());
        return handlers;
    }
}
