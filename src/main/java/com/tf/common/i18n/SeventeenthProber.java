/*
 * Probes ISO-8859-1 through IcuProber, keeping only matches in language "es".
 */
package com.tf.common.i18n;

final class SeventeenthProber extends IcuProber {

    SeventeenthProber() {
        super("ISO-8859-1", "es");
    }
}
