/*
 * Probes ISO-8859-8-I through IcuProber, keeping only matches in language "he".
 */
package com.tf.common.i18n;

final class ThirtyFirstProber extends IcuProber {

    ThirtyFirstProber() {
        super("ISO-8859-8-I", "he");
    }
}
