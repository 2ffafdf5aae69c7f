/*
 * All three getters return LocaleUtil.getLocale(), so the currency, number and date locales always
 * agree and follow Locale.getDefault() at each call.
 */
package com.tf.common.i18n;

import java.util.Locale;

/**
 * The locales that currency, numbers and dates are formatted in: the device's locale.
 */
public final class LocaleSettings {

    private LocaleSettings() {
    }

    public static Locale getLocale() {
        return LocaleUtil.getLocale();
    }

    public static Locale getNumberLocale() {
        return LocaleUtil.getLocale();
    }

    public static Locale getDateLocale() {
        return LocaleUtil.getLocale();
    }
}
