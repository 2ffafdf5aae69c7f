/*
 * Probes IBM420_ltr through IcuProber, keeping only matches in language "ar".
 */
package com.tf.common.i18n;

final class FortiethProber extends IcuProber {

    FortiethProber() {
        super("IBM420_ltr", "ar");
    }
}
