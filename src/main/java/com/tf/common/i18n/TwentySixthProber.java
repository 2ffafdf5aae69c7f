/*
 * Probes ISO-8859-2 through IcuProber, keeping only matches in language "pl".
 */
package com.tf.common.i18n;

final class TwentySixthProber extends IcuProber {

    TwentySixthProber() {
        super("ISO-8859-2", "pl");
    }
}
