/*
 * Probes ISO-8859-5 through IcuProber, keeping only matches in language "ru".
 */
package com.tf.common.i18n;

final class TwentyEighthProber extends IcuProber {

    TwentyEighthProber() {
        super("ISO-8859-5", "ru");
    }
}
