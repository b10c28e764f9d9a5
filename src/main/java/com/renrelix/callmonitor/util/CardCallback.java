/*
 * Implemented by a card's host to remove the card. byUser tells whether the user dismissed it.
 */
package com.renrelix.callmonitor.util;

/**
 * The host of a card2 card, which removes it.
 */
public interface CardCallback {
    void dismiss(boolean byUser);
}
