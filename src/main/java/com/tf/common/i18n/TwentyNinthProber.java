/*
 * Probes ISO-8859-6 through IcuProber, keeping only matches in language "ar".
 */
package com.tf.common.i18n;

final class TwentyNinthProber extends IcuProber {

    TwentyNinthProber() {
        super("ISO-8859-6", "ar");
    }
}
