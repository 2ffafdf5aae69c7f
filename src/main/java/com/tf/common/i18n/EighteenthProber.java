/*
 * Probes ISO-8859-1 through IcuProber, keeping only matches in language "fr".
 */
package com.tf.common.i18n;

final class EighteenthProber extends IcuProber {

    EighteenthProber() {
        super("ISO-8859-1", "fr");
    }
}
