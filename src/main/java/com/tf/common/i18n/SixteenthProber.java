/*
 * Probes ISO-8859-1 through IcuProber, keeping only matches in language "en".
 */
package com.tf.common.i18n;

final class SixteenthProber extends IcuProber {

    SixteenthProber() {
        super("ISO-8859-1", "en");
    }
}
