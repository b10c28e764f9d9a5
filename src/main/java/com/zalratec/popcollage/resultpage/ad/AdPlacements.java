/*
 * Holds the Placement enum, whose one value, NEWRESULTCARD, is passed to createCardView.
 */
package com.zalratec.popcollage.resultpage.ad;

/**
 * Where an ad card sits.
 */
public class AdPlacements {

    public enum Placement {
        NEWRESULTCARD
    }
}
