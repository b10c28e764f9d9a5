/*
 * A shared instance whose getters return fixed values: screen strategy 0 and empty publisher
 * fields; init does nothing.
 */
package com.zalratec.popcollage.ad.trans;

/**
 * The extra ad publisher (none is set in this build) and the lock screen's screen strategy.
 */
public class AdTransManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final AdTransManager instance = new AdTransManager();

    public static AdTransManager getInstance() {
        return instance;
    }

    public void init() {
    }

    /** 0: the lock screen shows on every screen-off. */
    public int getScreenStrategy() {
        return 0;
    }

    public String getPublisherId() {
        return "";
    }

    public String getPublisherKey() {
        return "";
    }

    public String getPublisherToken() {
        return "";
    }

    public String getPublisherName() {
        return "";
    }

    public String getSignature() {
        return "";
    }
}
