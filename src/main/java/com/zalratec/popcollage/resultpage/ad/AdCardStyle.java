/*
 * A single style, INNER_SINGLE, passed to createCardView.
 */
package com.zalratec.popcollage.resultpage.ad;

/**
 * How an ad card is drawn.
 */
public enum AdCardStyle {
    INNER_SINGLE
}
