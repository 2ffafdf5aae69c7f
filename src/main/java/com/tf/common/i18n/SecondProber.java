/*
 * Probes UTF-16BE through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class SecondProber extends IcuProber {

    SecondProber() {
        super("UTF-16BE", null);
    }
}
