/*
 * Probes IBM424_rtl through IcuProber, keeping only matches in language "he".
 */
package com.tf.common.i18n;

final class ThirtySeventhProber extends IcuProber {

    ThirtySeventhProber() {
        super("IBM424_rtl", "he");
    }
}
