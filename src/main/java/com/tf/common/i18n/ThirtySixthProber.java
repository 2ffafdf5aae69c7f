/*
 * Probes ISO-8859-9 through IcuProber, keeping only matches in language "tr".
 */
package com.tf.common.i18n;

final class ThirtySixthProber extends IcuProber {

    ThirtySixthProber() {
        super("ISO-8859-9", "tr");
    }
}
