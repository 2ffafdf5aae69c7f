/*
 * Picks a default font size by matching the current locale to a row of a fixed table and the
 * platform to a column. The locale comes from LocaleUtil and the platform from LockSettings, and
 * both are read again on each call, since nothing is cached.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.LockSettings;
import java.util.Locale;

public final class FormatTables {

    /**
     * Locale codes; their order gives the row order of the tables below.
     */
    private static final String[] LOCALE_CODES = { "en", "ko", "ja", "zh_CN", "zh_TW", "pt_BR", "it", "tr",
            "en_GB", "en_AU", "pl", "is", "es", "es_MX", "fr", "iw_IL", "ar_SA", "de" };

    /**
     * <p>Default font size per locale.</p>
     *
     *  Rows follow LOCALE_CODES; the column is chosen by the platform checks in getLocaleTableValue.
     */
    private static final int[][] FONT_SIZE_TABLE = {
            { 10, 10, 10, 10, 10 },
            { 11, 11, 11, 11, 11 },
            { 11, 11, 11, 11, 11 },
            { 12, 12, 12, 12, 12 },
            { 12, 12, 12, 12, 12 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 },
            { 10, 10, 10, 10, 10 }, };

    /**
     *  Rows follow LOCALE_CODES.
     */
    private static final int[][] LINE_HEIGHT_TABLE = {
            { 16, 16, 15, 16, 17 }, { 23, 23, 14, 14, 17 }, { 17, 17, 16, 16, 16 }, { 23, 23, 23, 23, 17 },
            { 25, 25, 25, 25, 17 }, { 16, 16, 15, 16, 17 }, { 16, 16, 15, 16, 17 }, { 16, 16, 15, 16, 17 },
            { 16, 16, 15, 16, 17 }, { 16, 16, 15, 16, 17 }, { 16, 16, 15, 16, 17 }, { 16, 16, 15, 16, 17 },
            { 16, 16, 15, 16, 17 }, { 16, 16, 15, 16, 17 }, { 16, 16, 15, 16, 17 }, { 16, 16, 15, 16, 17 },
            { 16, 16, 15, 16, 17 }, { 16, 16, 15, 16, 17 }, };

    /**
     * Rows follow LOCALE_CODES.
     */
    private static final int[][] CHARSET_TABLE =  {
        { 16, 16, 15, 15, 17 },
        { 21, 21, 14, 14, 17 },
        { 17, 17, 16, 16, 17 },
        { 23, 23, 23, 23, 17 },
        { 25, 25, 25, 25, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
        { 16, 16, 15, 16, 17 },
    };

    /**
     * Returns FONT_SIZE_TABLE[row][column], where the row is the position of the matched locale
     * code and the column comes from the platform checks. Example: ko, with getOsType not 1 and
     * isLinux true, gives row 1 and column 4 and returns 11.
     */
    public static final int getLocaleTableValue() {
        // Row 0, the en row, is used whenever no code matches, so an unmatched locale falls back
        // to it.
        int index = 0;
        Locale defaultLocale = LocaleUtil.getLocale();

        // The locale tests yield the same code on every pass; the loop stops at the first position
        // whose entry equals that code.
        for (int i = 0; i < LOCALE_CODES.length; i++) {
            // Each pass starts with a value that is not in LOCALE_CODES, so a locale matching none
            // of the branches never moves index.
            String findCode = "EN"; // not find!

            // The first branch that matches sets the code. ko, ja, it, tr, pl, is, es, fr and de
            // are matched on language alone; the others need both language and country.
            if (defaultLocale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
                findCode = "ko";
            } else if (defaultLocale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
                    && defaultLocale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                findCode = "zh_CN";
            } else if (defaultLocale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage())
            		&& defaultLocale.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
                findCode = "zh_TW";
            } else if (defaultLocale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
                findCode = "ja";
            } else if (defaultLocale.getLanguage().equals("pt") && defaultLocale.getCountry().equals("BR")) {
                findCode = "pt_BR";
            } else if (defaultLocale.getLanguage().equals(Locale.ITALY.getLanguage())) {
                findCode = "it";
            } else if (defaultLocale.getLanguage().equals("tr")) {
                findCode = "tr";
            } else if (defaultLocale.getLanguage().equals("en") && defaultLocale.getCountry().equals("GB")) {
                findCode = "uk";
            } else if (defaultLocale.getLanguage().equals("en") && defaultLocale.getCountry().equals("AU")) {
                findCode = "au";
            } else if (defaultLocale.getLanguage().equals("pl")) {
                findCode = "pl";
            } else if (defaultLocale.getLanguage().equals("is")) {
                findCode = "is";
            } else if (defaultLocale.getLanguage().equals("es")) {
                findCode = "es";
            } else if (defaultLocale.getLanguage().equals("es") && defaultLocale.getCountry().equals("MX")) {
                findCode = "es_MX";
            } else if (defaultLocale.getLanguage().equals("fr")) {
                findCode = "fr";
            } else if (defaultLocale.getLanguage().equals("iw") && defaultLocale.getCountry().equals("IL")) {
                findCode = "iw_IL";
            } else if (defaultLocale.getLanguage().equals("ar") && defaultLocale.getCountry().equals("SA")) {
                findCode = "ar_SA";
            } else if (defaultLocale.getLanguage().equals("de")) {
                findCode = "de";
            }

            if (findCode.equals(LOCALE_CODES[i])) {
                index = i;
                break;
            }
        }

        // The row is fixed before the platform checks. Every row has five entries, so each
        // tableIndex chosen below is in range.
        int[] sizeTable = FONT_SIZE_TABLE[index];
        
        int tableIndex = 0;
        
        // Column 0 is kept only when getOsType returns 1 and isWindowsMe is false, and 1 with
        // Windows Me gives column 1. Any other type gives column 3 for Mac OS X, 4 for Linux and 2
        // otherwise, tested in that order.
        int platformType = LockSettings.getOsType();

        if (platformType == 1) {
        	if (LockSettings.isWindowsMe()) {
        		tableIndex = 1;
        	}
        } else {
        	if (LockSettings.isMacOsX()) {
        		tableIndex = 3;
        	} else if (LockSettings.isLinux()) {
        		tableIndex = 4;
        	} else {
        		tableIndex = 2;
        	}
        }
        
        return sizeTable[tableIndex];
    }
}
