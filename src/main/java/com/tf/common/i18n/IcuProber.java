/*
 * Base of the numbered probers, each of which only passes a charset name and an optional language
 * code to the constructor. getConfidence runs a fresh ICU CharsetDetector over the detector's
 * filtered bytes, with every charset but this one switched off.
 */
package com.tf.common.i18n;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

/**
 * A prober for one charset (and, for the single-byte charsets that several languages share, one
 * language). The statistics are ICU4J's CharsetDetector, limited to this prober's charset.
 */
abstract class IcuProber extends CharsetProber {

    private final String charsetName;
    /**
     * Null accepts a match in any language; otherwise the match's language must equal this code
     * exactly.
     */
    private final String language;

    IcuProber(String charsetName, String language) {
        this.charsetName = charsetName;
        this.language = language;
    }

    @Override
    public String detect() {
        return charsetName;
    }

    @Override
    int getConfidence(EncodingDetector encodingDetector) {
        // Copies exactly filteredLength bytes, because setText reads the whole array it is given.
        byte[] input = new byte[encodingDetector.filteredLength];
        System.arraycopy(encodingDetector.filteredBytes, 0, input, 0, input.length);
        CharsetDetector detector = new CharsetDetector();
        for (String name : CharsetDetector.getAllDetectableCharsets()) {
            detector.setDetectableCharset(name, name.equals(charsetName));
        }
        detector.setText(input);
        CharsetMatch[] matches = detector.detectAll();
        // Returns the confidence of the first match that passes the language test. When no match
        // passes, or ICU finds none, the result is 0.
        for (CharsetMatch match : matches) {
            // ICU names a single-byte match by its Windows superset when C1 bytes occur
            if (language == null || language.equals(match.getLanguage())) {
                return match.getConfidence();
            }
        }
        return 0;
    }
}
