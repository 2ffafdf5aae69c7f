/*
 * Probes UTF-32LE through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class FifthProber extends IcuProber {

    FifthProber() {
        super("UTF-32LE", null);
    }
}
