/*
 * Probes ISO-2022-CN through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class EighthProber extends IcuProber {

    EighthProber() {
        super("ISO-2022-CN", null);
    }
}
