/*
 * Probes ISO-8859-2 through IcuProber, keeping only matches in language "hu".
 */
package com.tf.common.i18n;

final class TwentyFifthProber extends IcuProber {

    TwentyFifthProber() {
        super("ISO-8859-2", "hu");
    }
}
