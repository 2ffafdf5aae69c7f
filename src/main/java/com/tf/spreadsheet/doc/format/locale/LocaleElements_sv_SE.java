/*
 * Adds this locale's four keyed String arrays to the inherited elementsCopy map through
 * loadElements, which the constructor runs, only while the field is null.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * sv_SE (Swedish (Sweden)) locale elements: the separators, currency and default date patterns that differ
 * from the defaults; every other key falls back to the default map.
 */
public class LocaleElements_sv_SE extends LocaleElements {

    public LocaleElements_sv_SE() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        if (elementsCopy == null) {
            synchronized (LocaleElements_sv_SE.class) {
                elementsCopy = new HashMap<String, String[]>(8);
                elementsCopy.put("dateSeperator", new String[] {"-"});
                // Same three entries as fr_CA, including the space as the second one.
                elementsCopy.put("NumberElements", new String[] {",", " ", ";"});
                elementsCopy.put("CurrencyElements", new String[] {"kr", "2", "f"});
                // Date with time, date alone, time alone.
                elementsCopy.put("DefaultDatePatterns", new String[] {"yyyy-mm-dd h:mm:ss", "yyyy-mm-dd", "h:mm:ss"});
            }
        }
    }
}
