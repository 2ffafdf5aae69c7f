/*
 * Pairs a prober with its confidence and decodes the detector's raw input when asked. Ordering by
 * confidence lets a list of guesses be sorted.
 */
package com.tf.common.i18n;

import java.io.UnsupportedEncodingException;

/**
 * One guess of EncodingDetector: the prober of a charset and how sure it is (0 to 100).
 */
public final class DetectedEncoding implements Comparable {

    private final EncodingDetector detector;
    public final CharsetProber charset;
    public final int confidence;

    DetectedEncoding(EncodingDetector detector, CharsetProber charset, int confidence) {
        this.detector = detector;
        this.charset = charset;
        this.confidence = confidence;
    }

    /**
     * Decodes the detector's input with this charset.
     */
    public String getString() throws UnsupportedEncodingException {
        // Decodes the first rawLength bytes of rawBytes, not the filtered bytes the probers
        // scored. Throws UnsupportedEncodingException when the platform lacks the charset.
        return new String(detector.rawBytes, 0, detector.rawLength, charset.getName());
    }

    @Override
    public int compareTo(Object o) {
        // Ascending by confidence: 80 against 45 compares positive, so a sort puts the least sure
        // guess first. Comparing with any other type throws ClassCastException.
        return Integer.compare(confidence, ((DetectedEncoding) o).confidence);
    }
}
