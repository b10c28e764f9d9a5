/*
 * Checked exception that wraps the cause of a failed image write, as ImageSaver throws it.
 */
package com.zalratec.popcollage.util;

/**
 * An image that cannot be written.
 */
public class ImageLoadException extends Exception {

    public ImageLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
