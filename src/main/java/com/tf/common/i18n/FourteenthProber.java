/*
 * Probes ISO-8859-1 through IcuProber, keeping only matches in language "da".
 */
package com.tf.common.i18n;

final class FourteenthProber extends IcuProber {

    FourteenthProber() {
        super("ISO-8859-1", "da");
    }
}
