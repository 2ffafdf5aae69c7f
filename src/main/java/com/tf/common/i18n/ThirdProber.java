/*
 * Probes UTF-16LE through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class ThirdProber extends IcuProber {

    ThirdProber() {
        super("UTF-16LE", null);
    }
}
