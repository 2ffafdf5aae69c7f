/*
 * Probes EUC-KR through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class TwelfthProber extends IcuProber {

    TwelfthProber() {
        super("EUC-KR", null);
    }
}
