/*
 * Pairs each of a fixed list of locales with a short code by index. The static block builds
 * locales two strings at a time from localeParts, and phoneCodeFor returns the phoneCodes entry at
 * the matching locale's index.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Locale;

public final class CountryCodes {
    public static final short[] phoneCodes = new short[]{86, 886, 61, 44, 1, 33, 49, 354, 39, 81, 82, 55, 34, 52, 90, 48, 972, 966, 30, 385, 65, 41, 1, 32, 41, 41, 1, 7, 358, 45, 31, 32, 46, 358, 47, 36, 420, 351, 389, 42, 359, 40};
    private static final String[] localeParts = new String[]{"zh", "CN", "zh", "TW", "en", "AU", "en", "GB", "en", "US", "fr", "FR", "de", "DE", "is", "IS", "it", "IT", "ja", "JP", "ko", "KR", "pt", "BR", "es", "ES", "es", "MX", "tr", "TR", "pl", "PL", "iw", "IL", "ar", "SA", "el", "GR", "hr", "HR", "en", "SG", "de", "CH", "fr", "CA", "fr", "BE", "fr", "CH", "it", "CH", "es", "US", "ru", "RU", "fi", "FI", "da", "DK", "nl", "NL", "nl", "BE", "sv", "SE", "sv", "FI", "no", "NO", "hu", "HU", "cs", "CZ", "pt", "PT", "mk", "MK", "sk", "SK", "bg", "BG", "ro", "RO"};
    /**
     * Half as many entries as localeParts, since each locale takes one language string and one
     * country string.
     */
    public static final Locale[] locales = new Locale[localeParts.length / 2];

    static {
        int i = 0;
        int j = 0;

        while (i < locales.length) {
            locales[i] = new Locale(localeParts[j], localeParts[j + 1]);
            ++i;
            j += 2;
        }

    }

    public static boolean isKnownLocale(Locale locale) {
        boolean result = false;

        for(int i = 0; i < locales.length; ++i) {
            if (locale.equals(locales[i])) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Matching uses Locale.equals, so a locale with a variant never matches. With no match this
     * returns 1, the same code en_US gets, and a null locale throws NullPointerException.
     */
    public static short phoneCodeFor(Locale locale) {
        for(int i = 0; i < locales.length; ++i) {
            if (locale.equals(locales[i])) {
                return phoneCodes[i];
            }
        }

        return 1;
    }
}
