/*
 * Probes IBM420_rtl through IcuProber, keeping only matches in language "ar".
 */
package com.tf.common.i18n;

final class ThirtyNinthProber extends IcuProber {

    ThirtyNinthProber() {
        super("IBM420_rtl", "ar");
    }
}
