/*
 * Probes IBM424_ltr through IcuProber, keeping only matches in language "he".
 */
package com.tf.common.i18n;

final class ThirtyEighthProber extends IcuProber {

    ThirtyEighthProber() {
        super("IBM424_ltr", "he");
    }
}
