/*
 * Probes ISO-8859-2 through IcuProber, keeping only matches in language "ro".
 */
package com.tf.common.i18n;

final class TwentySeventhProber extends IcuProber {

    TwentySeventhProber() {
        super("ISO-8859-2", "ro");
    }
}
