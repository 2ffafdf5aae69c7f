/*
 * Compares the first two bytes, masked to unsigned, with the gzip magic number. A binary shorter
 * than two bytes answers false.
 */
package com.tf.common.util;

import com.seltatec.io.RoBinary;

/**
 * Tells gzip-compressed data (as compressed metafiles come) by its magic number.
 */
public final class GzipUtil {

    private GzipUtil() {
    }

    public static boolean isGzipped(RoBinary binary) {
        return binary.length() >= 2 && (binary.byteAt(0) & 0xFF) == 0x1F
                && (binary.byteAt(1) & 0xFF) == 0x8B;
    }
}
