/*
 * Probes ISO-8859-2 through IcuProber, keeping only matches in language "cs".
 */
package com.tf.common.i18n;

final class TwentyFourthProber extends IcuProber {

    TwentyFourthProber() {
        super("ISO-8859-2", "cs");
    }
}
