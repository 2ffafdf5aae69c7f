/*
 * Probes ISO-8859-1 through IcuProber, keeping only matches in language "nl".
 */
package com.tf.common.i18n;

final class TwentiethProber extends IcuProber {

    TwentiethProber() {
        super("ISO-8859-1", "nl");
    }
}
