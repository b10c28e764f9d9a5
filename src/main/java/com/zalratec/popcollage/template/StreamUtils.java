/*
 * Reads a stream to its end and decodes it as UTF-8 text.
 */
package com.zalratec.popcollage.template;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /** The whole stream as UTF-8 text. */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding once at the end keeps multi-byte characters that straddle a 4096-byte read
        // intact. The stream is left open for the caller to close, and an empty stream gives "".
        return out.toString("UTF-8");
    }
}
