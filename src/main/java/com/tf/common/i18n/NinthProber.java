/*
 * Probes ISO-2022-KR through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class NinthProber extends IcuProber {

    NinthProber() {
        super("ISO-2022-KR", null);
    }
}
