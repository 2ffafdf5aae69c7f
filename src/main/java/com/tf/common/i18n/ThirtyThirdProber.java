/*
 * Probes windows-1251 through IcuProber, keeping only matches in language "ru".
 */
package com.tf.common.i18n;

final class ThirtyThirdProber extends IcuProber {

    ThirtyThirdProber() {
        super("windows-1251", "ru");
    }
}
