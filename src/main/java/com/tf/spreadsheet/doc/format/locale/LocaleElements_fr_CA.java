/*
 * Supplies four String arrays for this locale, keyed by the exact names put below, into the
 * inherited elementsCopy map the first time loadElements finds it null.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * fr_CA (French (Canada)) locale elements: the separators, currency and default date patterns that differ
 * from the defaults; every other key falls back to the default map.
 */
public class LocaleElements_fr_CA extends LocaleElements {

    public LocaleElements_fr_CA() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        if (elementsCopy == null) {
            synchronized (LocaleElements_fr_CA.class) {
                elementsCopy = new HashMap<String, String[]>(8);
                // The key is spelled dateSeperator, so lookups must use this spelling.
                elementsCopy.put("dateSeperator", new String[] {"-"});
                elementsCopy.put("NumberElements", new String[] {",", " ", ";"});
                elementsCopy.put("CurrencyElements", new String[] {"$", "2", "f"});
                // Year first, joined by the separator above: date with time, date, time.
                elementsCopy.put("DefaultDatePatterns", new String[] {"yyyy-mm-dd h:mm:ss", "yyyy-mm-dd", "h:mm:ss"});
            }
        }
    }
}
