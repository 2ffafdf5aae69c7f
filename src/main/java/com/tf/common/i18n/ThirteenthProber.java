/*
 * Probes Big5 through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class ThirteenthProber extends IcuProber {

    ThirteenthProber() {
        super("Big5", null);
    }
}
