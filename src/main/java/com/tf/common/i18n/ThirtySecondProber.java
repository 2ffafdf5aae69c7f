/*
 * Probes ISO-8859-8 through IcuProber, keeping only matches in language "he".
 */
package com.tf.common.i18n;

final class ThirtySecondProber extends IcuProber {

    ThirtySecondProber() {
        super("ISO-8859-8", "he");
    }
}
