/*
 * Checked exception that BitmapLoader throws when an image's size or pixels cannot be decoded.
 */
package com.zalratec.popcollage.util;

/**
 * An image that exists but cannot be decoded.
 */
public class BitmapLoadException extends Exception {

    public BitmapLoadException(String message) {
        super(message);
    }
}
