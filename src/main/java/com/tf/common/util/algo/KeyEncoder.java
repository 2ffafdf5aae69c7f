/*
 * Turns bytes into standard padded Base64 text; the three bytes {1, 2, 3}, for example, give
 * "AQID".
 */
package com.tf.common.util.algo;

import java.util.Base64;

/**
 * Encodes bytes in Base64 (cache keys, the Basic authorization value).
 */
public class KeyEncoder {

    /** the initial size of the text buffer */
    private final int bufferSize;

    public KeyEncoder(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public String encode(byte[] data) {
        // The buffer size only presizes the builder; the text comes out the same for any size.
        StringBuilder text = new StringBuilder(bufferSize);
        text.append(Base64.getEncoder().encodeToString(data));
        return text.toString();
    }
}
