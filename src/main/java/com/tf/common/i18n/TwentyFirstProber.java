/*
 * Probes ISO-8859-1 through IcuProber, keeping only matches in language "no".
 */
package com.tf.common.i18n;

final class TwentyFirstProber extends IcuProber {

    TwentyFirstProber() {
        super("ISO-8859-1", "no");
    }
}
