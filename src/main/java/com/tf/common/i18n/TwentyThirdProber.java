/*
 * Probes ISO-8859-1 through IcuProber, keeping only matches in language "sv".
 */
package com.tf.common.i18n;

final class TwentyThirdProber extends IcuProber {

    TwentyThirdProber() {
        super("ISO-8859-1", "sv");
    }
}
