/*
 * Probes EUC-JP through IcuProber, accepting a match in any language.
 */
package com.tf.common.i18n;

final class EleventhProber extends IcuProber {

    EleventhProber() {
        super("EUC-JP", null);
    }
}
