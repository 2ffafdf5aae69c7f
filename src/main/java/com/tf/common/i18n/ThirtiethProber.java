/*
 * Probes ISO-8859-7 through IcuProber, keeping only matches in language "el".
 */
package com.tf.common.i18n;

final class ThirtiethProber extends IcuProber {

    ThirtiethProber() {
        super("ISO-8859-7", "el");
    }
}
