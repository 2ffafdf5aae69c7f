/*
 * Probes ISO-8859-1 through IcuProber, keeping only matches in language "de".
 */
package com.tf.common.i18n;

final class FifteenthProber extends IcuProber {

    FifteenthProber() {
        super("ISO-8859-1", "de");
    }
}
