/*
 * Wraps android.util.Base64 with NO_WRAP in both directions.
 */
package com.ixnovik.capture.commons;

import java.io.IOException;

/**
 * Base64 text of bytes, without line breaks.
 */
public class Base64 {

    public static String encodeBytes(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) throws IOException {
        try {
            return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Malformed text surfaces as an IOException, not the platform's
            // IllegalArgumentException.
            throw new IOException(e);
        }
    }
}
