/*
 * Probes windows-1256 through IcuProber, keeping only matches in language "ar".
 */
package com.tf.common.i18n;

final class ThirtyFourthProber extends IcuProber {

    ThirtyFourthProber() {
        super("windows-1256", "ar");
    }
}
