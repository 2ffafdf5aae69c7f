/*
 * Probes KOI8-R through IcuProber, keeping only matches in language "ru".
 */
package com.tf.common.i18n;

final class ThirtyFifthProber extends IcuProber {

    ThirtyFifthProber() {
        super("KOI8-R", "ru");
    }
}
