/*
 * Probes ISO-8859-1 through IcuProber, keeping only matches in language "pt".
 */
package com.tf.common.i18n;

final class TwentySecondProber extends IcuProber {

    TwentySecondProber() {
        super("ISO-8859-1", "pt");
    }
}
