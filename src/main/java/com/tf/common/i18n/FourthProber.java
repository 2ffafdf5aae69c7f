/*
 * Probes UTF-32BE through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class FourthProber extends IcuProber {

    FourthProber() {
        super("UTF-32BE", null);
    }
}
