/*
 * Probes GB18030 through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class TenthProber extends IcuProber {

    TenthProber() {
        super("GB18030", null);
    }
}
