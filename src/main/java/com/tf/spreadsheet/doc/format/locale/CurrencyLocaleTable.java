/*
 * Maps currency format tags, each "$-" followed by hex digits, to the Locale whose formatting
 * elements apply to them, as a constant table of two-column rows.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;

public interface CurrencyLocaleTable {

    /**
     * Each row is {String tag, Locale}. As an interface field, the array reference is implicitly
     * public static final, but its rows can still be changed in place. Tags are not unique:
     * "$-415" appears with pl and with pl_PL, and "$-10409" with en_SG and with es_US, so which
     * locale such a tag yields depends on how the caller searches the rows. Several tags share one
     * locale, such as the iw_IL rows.
     */
    Object currencyLocales[][] = {
        {"$-411",           Locale.JAPAN},
        {"$-412",           Locale.KOREA},
        {"$-409",           new Locale("", "")},
        {"$-804",           Locale.SIMPLIFIED_CHINESE},
        {"$-416",           new Locale("pt", "BR")},
        {"$-410",           Locale.ITALY},
        {"$-41F",           new Locale("tr", "")},
        {"$-C09",           new Locale("en", "AU")},
        {"$-809",           new Locale("en", "GB")},
        {"$-415",           new Locale("pl", "")},
        {"$-40F",           new Locale("is", "")},
        {"$-C0A",           new Locale("es", "")},
        {"$-80A",           new Locale("es", "MX")},     
        {"$-40C",           new Locale("fr", "")},
        {"$-101040D",       new Locale("iw", "IL")},
        {"$-1010409",       new Locale("iw", "IL")},
        {"$-1000000",       new Locale("iw", "IL")},
        {"$-2000409",       new Locale("ar", "SA")},
        {"$-40D",           new Locale("iw", "IL")},
        {"$-401",           new Locale("ar", "SA")},
        {"$-407",           new Locale("de", "")},
        {"$-404",           new Locale("zh", "TW")},
        {"$-807",           new Locale("de", "CH")},
        {"$-80C",           new Locale("fr", "BE")},
        {"$-C0C",           new Locale("fr", "CA")},
        {"$-100C",          new Locale("fr", "CH")},
        {"$-810",           new Locale("it", "CH")},
        {"$-419",           new Locale("ru", "RU")},
        {"$-FC19",          new Locale("ru", "RU")},
        {"$-40B",           new Locale("fi", "FI")},
        {"$-413",           new Locale("nl", "NL")},
        {"$-813",           new Locale("nl", "BE")},
        {"$-41D",           new Locale("sv", "SE")},
        {"$-81D",           new Locale("sv", "FI")},
        {"$-408",           new Locale("el", "GR")},    
        {"$-414",           new Locale("no", "NO")},
        {"$-40E",           new Locale("hu", "HU")},
        {"$-405",           new Locale("cs", "CZ")},
        {"$-415",           new Locale("pl", "PL")},
        {"$-406",           new Locale("da", "DK")},    
        {"$-10409",         new Locale("en", "SG")},  
        {"$-14809",         new Locale("en", "SG")},
        {"$-540A",          new Locale("es", "US")},
        {"$-1540A",         new Locale("es", "US")},
        {"$-10409",         new Locale("es", "US")},
        {"$-41A",           new Locale("hr", "HR")},
        {"$-42F",           new Locale("mk", "MK")},
        {"$-418",           new Locale("ro", "RO")},
        {"$-402",           new Locale("bg", "BG")},
        {"$-41B",           new Locale("sk", "SK")},
        {"$-816",           new Locale("pt", "PT")},
        {"$-429",           new Locale("fa", "IR")}
    };
}
