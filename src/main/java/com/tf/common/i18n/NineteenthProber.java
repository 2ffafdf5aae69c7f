/*
 * Probes ISO-8859-1 through IcuProber, keeping only matches in language "it".
 */
package com.tf.common.i18n;

final class NineteenthProber extends IcuProber {

    NineteenthProber() {
        super("ISO-8859-1", "it");
    }
}
