/*
 * Probes UTF-8 through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class FirstProber extends IcuProber {

    FirstProber() {
        super("UTF-8", null);
    }
}
