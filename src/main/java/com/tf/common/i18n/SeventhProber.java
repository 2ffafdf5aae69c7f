/*
 * Probes ISO-2022-JP through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class SeventhProber extends IcuProber {

    SeventhProber() {
        super("ISO-2022-JP", null);
    }
}
