/*
 * Resolves a number-format locale code such as "$-409" to a Locale and, as a side effect, switches
 * on calendar, era, month-name and digit flags held in public static fields for other code to
 * read. getLocale first looks the code up in a table built once from CurrencyLocaleTable.
 * Depending on the UI language reported by LocaleUtil, it then maps Arabic, Thai and Persian codes
 * to a fixed table entry while setting flags, falling back to the "$-409" entry. The flags are
 * shared by all callers and written without locking, so they reflect whatever earlier calls set.
 * Separately, DateFormatSymbols and parsed YearTable instances are cached per Locale under the
 * class lock.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.format.locale.CurrencyLocaleTable;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Locale lookups for number format locale codes, cached date format symbols
 * and year tables, and the calendar and digit flags set by those lookups.
 */
public final class LocaleFormats {
    /**
     * Maps each code in column 0 of CurrencyLocaleTable.currencyLocales to the value in column 1.
     * getLocale looks entries up by String code and casts the result to Locale, so column 1 must
     * hold Locale objects. The table is filled once at class load and only read afterwards.
     */
    private static final Hashtable localeByCode =
            new Hashtable<>(CurrencyLocaleTable.currencyLocales.length);

    // DateFormatSymbols cache.
    private static final Hashtable<Locale, DateFormatSymbols> dateSymbolsCache =
            new Hashtable<Locale, DateFormatSymbols>(3);
    
    /**
     * Holds parsed tables per Locale. Only non-null tables are stored, so a locale without a year
     * table is parsed again on every getYearTable call.
     */
    private static final Hashtable<Locale, YearTable> yearTableCache =
            new Hashtable<Locale, YearTable>(3);

    /* use Hijri Calendar */
    public static boolean useHijriCalendar = false;
    /* use Islamic Era */
    public static boolean useIslamicEra = false;
    /* use secondary era */
    public static boolean useSecondaryEra = false;
    /* use Arabic month names (Gregorian Calendar) */
    public static boolean useArabicMonths = false;
    /* use Hijri month names */
    public static boolean useHijriMonths = false;
    /* use Islamic calendar */
    public static boolean useIslamicCalendar = false;

    /**
     * The static block below replaces both arrays with filled ones, index 0 being the first month
     * of each calendar. The empty twelve-slot arrays created here only stand until then.
     */
    public static String[] arabicGregorianMonthNames = new String[12];
    public static String[] arabicHijriMonthNames = new String[12];

    /* use Thai Calendars */
    public static boolean useThaiCalendar = false;
    /* use Thai Digits */
    public static boolean useThaiDigits = false;
    /* use Thai (Buddhist) Era */
    public static boolean useThaiEra = false;
    /* use Alternate Digits */
    public static boolean useAltDigits = false;

    /** Use Coptic calendar rules. */
    public static boolean useCopticCalendar = false;

    static {
        // Runs once at class load. If a code appears in two rows, the later row wins because put
        // replaces the earlier value.
        for (Object[] locale : CurrencyLocaleTable.currencyLocales) {
            localeByCode.put(locale[0], locale[1]);
        }
        // Evaluated once, so eastAsianLocale keeps the default locale seen at class load and later
        // locale changes do not update it. The match is on the whole toString form, so "ja_JP"
        // matches but "ja" alone does not.
        String locale = LocaleUtil.getLocale().toString();
        // East Asian (CJK) default locale
        if( locale.equals("ko_KR") || locale.equals("ja_JP") || locale.equals("zh_TW") || locale.equals("zh_CN") ) {
            eastAsianLocale = true;
        } else {
            eastAsianLocale = false;
        }
        
        // arabic_gregorian_month_names
        arabicGregorianMonthNames = new String[] {
                "\u0643\u0627\u0646\u0648\u0646 \u0627\u0644\u062b\u0627\u0646\u064a",  //(Jan,
                "\u0634\u0628\u0627\u0637",  // Feb,
                "\u0622\u0630\u0627\u0631",  // Mar,
                "\u0646\u064a\u0633\u0627\u0646",  // Apr,
                "\u0623\u064a\u0627\u0631",  // May,
                "\u062d\u0632\u064a\u0631\u0627\u0646",  // Jun,
                "\u062a\u0645\u0648\u0632",  // Jul,
                "\u0622\u0628",  // Aug,
                "\u0623\u064a\u0644\u0648\u0644",  // Sep,
                "\u062a\u0634\u0631\u064a\u0646 \u0627\u0644\u0623\u0648\u0644",  // Oct,
                "\u062a\u0634\u0631\u064a\u0646 \u0627\u0644\u062b\u0627\u0646\u064a",  // Nov, 
                "\u0643\u0627\u0646\u0648\u0646 \u0627\u0644\u0623\u0648\u0644" // Dec
        };

        // arabic_hijri_month_names
        arabicHijriMonthNames = new String[] {
                "\u0627\u0644\u0645\u062d\u0631\u0651\u0645", // Muharram
                "\u0635\u0641\u0631",  // Safar
                "\u0631\u0628\u064a\u0639 \u0627\u0644\u0623\u0648\u0651\u0644", // Rabi' al-Awwal
                "\u0631\u0628\u064a\u0639 \u0627\u0644\u062b\u0627\u0646\u064a",  // Rabi' ath-Thani
                "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u0623\u0648\u0644\u0649", // Jumada al-Awwal
                "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u062b\u0627\u0646\u064a\u0629", // Jumada ath-Thaniyya
                "\u0631\u062c\u0628", // Rajab
                "\u0634\u0639\u0628\u0627\u0646", // Shaban
                "\u0631\u0645\u0636\u0627\u0646", // Ramadan
                "\u0634\u0648\u0651\u0627\u0644", // Shawwal
                "\u0630\u0648 \u0627\u0644\u0642\u0639\u062f\u0629", // Dhu'l-Qi'dah
                "\u0630\u0648 \u0627\u0644\u062d\u062c\u0651\u0629"
        };
    }

    /**
     * Resolves a locale code, throwing LocaleException for "$-F800" or "$-F400" when either is
     * absent from the table. A table hit is returned unless a special case replaces it. A miss is
     * mapped by UI language: listed Arabic codes go to the "$-401" entry, Thai codes to "$-41E",
     * and Persian codes accepted by applyLocaleFlags to "$-429"; anything left goes to "$-409".
     * For example, under a Thai UI language "$-1010409" skips its table hit, clears the three Thai
     * flags, keeps isThaiFmt true and returns the "$-41E" locale.
     */
    public static final Locale getLocale(String numberFormat) throws LocaleException {
        // Starts true, and in both the Arabic and Thai branches it is cleared only when no listed
        // code matched. It decides whether that branch substitutes its fixed locale.
        boolean isThaiFmt = true;
        // A null code makes Hashtable.get throw NullPointerException before any other check.
        Locale currencyLocale = (Locale)localeByCode.get(numberFormat);
        
        // Under a Thai UI language this code is forced down the miss path, so it reaches the Thai
        // branch instead of returning its table entry.
        if (numberFormat.equals("$-1010409")
                && LocaleUtil.getLocale().getLanguage().equals("th")) {
            currencyLocale = null;
        }

        if (currencyLocale == null) {                
            // These two checks ignore case, unlike every other comparison here, and run only when
            // the code is missing from the table.
            if (numberFormat.equalsIgnoreCase("$-F800")) {
                throw new LocaleException("$-F800");
            } else if (numberFormat.equalsIgnoreCase("$-F400")) {
                throw new LocaleException("$-F400");
            }
            // Runs only for an Arabic UI language. A listed code maps to the "$-401" entry; an
            // unlisted code clears useHijriCalendar and leaves the locale null for the later
            // fallbacks.
            if(LocaleUtil.getLocale().getLanguage().equals("ar")) {
                // Each test assigns true to isThaiFmt before comparing, so a matched code always
                // leaves it true. Apart from useHijriCalendar, which every branch sets explicitly,
                // these branches only switch flags on, so a flag set by one call stays set for
                // later calls.
                if( isThaiFmt = true && numberFormat.equals("$-1170000")) {
                    useIslamicCalendar = true;
                    useArabicMonths = true;
                    useHijriCalendar = false;
                } else if (isThaiFmt = true && numberFormat.equals("$-2170000")) {
                    useIslamicCalendar = true;
                    useArabicMonths = true;
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-1170401")) {
                    useIslamicCalendar = true;
                    useArabicMonths = true;
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-1020000")) {
                    useIslamicEra = true;
                    useHijriCalendar = false;
                } else if (isThaiFmt = true && numberFormat.equals("$-2020000")) {
                    useIslamicEra = true;
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-10C0000")) {
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-20C0000")) {
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-1010000")) {
                    useHijriCalendar = false;
                } else if (isThaiFmt = true && numberFormat.equals("$-1010401")) {
                    useHijriCalendar = false;
                } else if (isThaiFmt = true && numberFormat.equals("$-1010409")) {
                    useHijriCalendar = false;
                } else if (isThaiFmt = true && numberFormat.equals("$-2010000")) {
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-2010401")) {
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-10A0000")) {
                    useHijriMonths = true;
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-20A0000")) {
                    useHijriMonths = true;
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-1090000")) {
                    useSecondaryEra = true;
                    useHijriCalendar = false;
                } else if (isThaiFmt = true && numberFormat.equals("$-2090000")) {
                    useSecondaryEra = true;
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-10B0000")) {
                    useHijriCalendar = false;
                } else if (isThaiFmt = true && numberFormat.equals("$-20B0000")) {
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-1060000")) {
                    useIslamicCalendar = true;
                    useHijriCalendar = false;
                } else if (isThaiFmt = true && numberFormat.equals("$-1060401")) {
                    useIslamicCalendar = true;
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-1060409")) {
                    useIslamicCalendar = true;
                    useHijriCalendar = false;
                } else if (isThaiFmt = true && numberFormat.equals("$-2060000")) {
                    useIslamicCalendar = true;
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-2060401")) {
                    useIslamicCalendar = true;
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-1060401")) {
                    useIslamicCalendar = true;
                    useHijriCalendar = false;
                } else if (isThaiFmt = true && numberFormat.equals("$-1000401")) {
                    useHijriCalendar = false;
                } else if (isThaiFmt = true && numberFormat.equals("$-2000000")) {
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-2000401")) {
                    useHijriCalendar = true;
                } else if (isThaiFmt = true && numberFormat.equals("$-2000409")) {
                    useHijriCalendar = true;
                } else {
                    isThaiFmt = false;
                    useHijriCalendar = false;
                }
                if(isThaiFmt)
                    currencyLocale = (Locale)localeByCode.get("$-401");
            }
            // Only for a Thai UI language. Each listed code sets all three Thai flags and maps to
            // "$-41E". The final else clears digits and era, keeps useThaiCalendar from earlier
            // calls and leaves the locale null.
            if (currencyLocale==null && LocaleUtil.getLocale().getLanguage().equals("th")) {
                if ( numberFormat.equals("$-101041E") ) {
                    useThaiDigits = false;
                    useThaiEra = true;
                    useThaiCalendar = false;
                } else if ( numberFormat.equals("$-107041E") ) {
                    useThaiDigits = true;
                    useThaiEra = true;
                    useThaiCalendar = false;
                } else if ( numberFormat.equals("$-D000409") ||
                            numberFormat.equals("$-D01041E") ||
                            numberFormat.equals("$-D070000") ||
                            numberFormat.equals("$-D07041E") ||
                            numberFormat.equals("$-D010000") ||
                            numberFormat.equals("$-D000000") ) {
                    useThaiDigits = true;
                    useThaiEra = true;
                    useThaiCalendar = true;
                } else if (numberFormat.equals("$-1010409")) {
                    useThaiDigits = false;
                    useThaiEra = false;
                    useThaiCalendar = false;
                } else if (numberFormat.equals("$-1070409") ||
                           numberFormat.equals("$-1070000") ) {
                    useThaiDigits = true;
                    useThaiEra = false;
                    useThaiCalendar = false;
                } else {
                    useThaiDigits = false;
                    useThaiEra = false;
                    isThaiFmt = false;
                }
                if(isThaiFmt)
                    currencyLocale = (Locale)localeByCode.get("$-41E");
            }
            // For a Persian UI language, applyLocaleFlags both sets the digit and calendar flags
            // and reports whether the code is recognized; only a recognized code uses the "$-429"
            // entry.
            if (currencyLocale==null && LocaleUtil.getLocale().getLanguage().equals("fa")) {
                if( applyLocaleFlags(numberFormat)) {
                    currencyLocale = (Locale)localeByCode.get("$-429");
                }
            }
            // Any code still unresolved falls back to the "$-409" entry, so unknown codes other
            // than the two above do not throw.
            if (currencyLocale==null) {
                currencyLocale = (Locale)localeByCode.get("$-409");
            }
        } else {
            // On a table hit, "$-2000409" is swapped for the "$-409" locale with the Hijri
            // calendar on. Any other hit still passes through applyLocaleFlags for its flag side
            // effects, whatever the UI language. Under a Persian UI language, a recognized code
            // returns the UI locale itself instead of the table entry.
            if(numberFormat.equals("$-2000409")) {
                currencyLocale = (Locale)localeByCode.get("$-409");
                useHijriCalendar = true;
            } else if(applyLocaleFlags(numberFormat)) { // may change the currency locale
                if( LocaleUtil.getLocale().getLanguage().equals("fa")) {
                    currencyLocale = LocaleUtil.getLocale();
                }                        
            }
        }
        // Can be null only when one of the substituted codes ("$-401", "$-41E", "$-429" or
        // "$-409") is absent from localeByCode, since a Hashtable never stores null values.
        return currencyLocale;
    }

    /**
     * Applies the alternate digit and calendar flags for the given format.
     * 
     * @param numberFormat the number format to use
     * @return flag indicating whether the caller should modify the actual locale.
     */
    private static boolean applyLocaleFlags(String numberFormat) {
        // Becomes false only in the final else, so every listed code returns true, including
        // "$-1010409", which sets no flag.
        boolean changesLocale = true;                
        
        // Branches only turn useAltDigits, useEastAsianDigits or useCopticCalendar on, never off,
        // so flags from an earlier format persist. Example: "$-1060429" sets all three and returns
        // true, while "$-1070000" matches nothing and returns false without touching any flag.
        if (numberFormat.equals("$-10C0000")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-30C0000")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-429")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-F800")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-1010000")) {
                useAltDigits = true;
        } else if (numberFormat.equals("$-1010429")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-1010409")) {
                // recognized format, no flags to set
        } else if (numberFormat.equals("$-3010000")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-3010429")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-1020000")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-3020000")) {
                useAltDigits = true;
        } else if (numberFormat.equals("$-10B0000")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-30B0000")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-1060000")) {
                useCopticCalendar=true;                        
        } else if (numberFormat.equals("$-1060429")) {
                useCopticCalendar=true;
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-1060409")) {
                useCopticCalendar = true;
        } else if (numberFormat.equals("$-3060000")){
                useCopticCalendar=true;
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-3060429")){                        
                useCopticCalendar=true;
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-3060429")){
                useCopticCalendar=true;
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-1060429")){
                useCopticCalendar=true;
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-1000000")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-1000429")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-1000409")) {
                useAltDigits = true;
        } else if (numberFormat.equals("$-3000000")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-3000429")) {
                useAltDigits = true;
                useEastAsianDigits = true;
        } else if (numberFormat.equals("$-3000409")) {
                useAltDigits = true;
        } else {
            changesLocale = false;
        }                
        
        return changesLocale;
    }
    
    /**************************************************************************/
    /*        Date and Time handling stuff                                    */
    /**************************************************************************/
        public static DateFormatSymbols getDateFormatSymbols() {
            // Reads the UI locale from LocaleUtil on each call, so a different cached instance is
            // returned if that locale changes.
            return getDateFormatSymbols(LocaleUtil.getLocale());
        }
        
        /**
                * Returns a DateFormatSymbols instance for the given Locale.
                * If an instance for the Locale is already created it is returned from the
                * cache.
                *
                * @param locale Locale of DateFormatSymbols
                * @return DateFormatSymbols instance
                */
                synchronized public static DateFormatSymbols getDateFormatSymbols(Locale locale) {
                // Synchronized on the class, so the get, create and put sequence cannot run twice
                // for one locale. Each locale keeps one shared instance, and callers receive that
                // same object rather than a copy.
                DateFormatSymbols symbols = dateSymbolsCache.get(locale);

                if (symbols == null) {
                    symbols = new DateFormatSymbols(locale);
                    dateSymbolsCache.put(locale, symbols);
                }
                return symbols;
                }

        /**
         * Also synchronized on the class. parseYearTable calls getDateFormatSymbols, which
         * re-enters the same lock.
         */
        synchronized public static YearTable getYearTable(Locale locale) {
            
            YearTable yearTable = yearTableCache.get(locale);
            
            if (yearTable==null) {
                yearTable = parseYearTable(locale);
                // A null result is not cached, so a failed or empty parse is retried on the next
                // call.
                if (yearTable!=null) {
                    yearTableCache.put(locale, yearTable);
                }
            }
            
            return yearTable;
            
        }

        /**
         * Reads the yearTable string array of the locale's DateFormatSymbols. Element 0 is a count
         * n, followed by five blocks of n values: start times, end times, full names, short names
         * and year names. With n = 2, starts come from elements 1–2, ends from 3–4, full names
         * from 5–6, short names from 7–8 and year names from 9–10.
         */
        private static YearTable parseYearTable(Locale locale) {
            
            YearTable yearTable = null;
            
            try {
                // Counts the elements consumed after the count element, which is why every index
                // adds 1.
                int curPos = 0;
                yearTable = new YearTable();
                
                String[] tables = getDateFormatSymbols(locale).yearTable;
                
                int tLength = Integer.parseInt(tables[0]);
                
                // A count of zero means the locale has no table; returning null keeps getYearTable
                // from caching it.
                if (tLength==0) {
                    yearTable = null;
                } else {
                    yearTable.startTimes = new long[tLength];
                    for (int i=0;i<tLength;i++) {
                        yearTable.startTimes[i] = Long.parseLong(tables[i+1]);
                    }
                    curPos += tLength;
                    yearTable.endTimes = new long[tLength];
                    for (int i=0;i<tLength;i++) {
                        yearTable.endTimes[i] = Long.parseLong(tables[curPos+i+1]);
                    }
                    curPos += tLength;
                    yearTable.fullNames = new String[tLength];
                    for (int i=0;i<tLength;i++) {
                        yearTable.fullNames[i] = tables[curPos+i+1];
                    }
                    curPos += tLength;
                    yearTable.shortNames = new String[tLength];
                    for (int i=0;i<tLength;i++) {
                        yearTable.shortNames[i] = tables[curPos+i+1];
                    }
                    curPos += tLength;
                    yearTable.yearNames = new String[tLength];
                    for (int i=0;i<tLength;i++) {
                        yearTable.yearNames[i] = tables[curPos+i+1];
                    }
                }
            } catch (Exception ex){
                // Any failure, such as a missing array, a non-numeric count or time, a negative
                // count or fewer than 5n+1 elements, yields null instead of a partly filled table.
                yearTable = null;
            }
            
            return yearTable;
        }

        // East Asian default locale
        private static boolean eastAsianLocale;
        /**
         * This initializer runs after the static block above in textual order, so a value assigned
         * there would be reset to false. applyLocaleFlags is the only code here that writes it,
         * and only ever to true.
         */
        public static boolean useEastAsianDigits = false;
        
        /**
         * Returns the flag fixed at class load from the default locale's full name.
         */
        static public final boolean isEastAsian(){
            return eastAsianLocale;
        }
}
