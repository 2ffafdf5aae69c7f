/*
 * Probes Shift_JIS through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class SixthProber extends IcuProber {

    SixthProber() {
        super("Shift_JIS", null);
    }
}
