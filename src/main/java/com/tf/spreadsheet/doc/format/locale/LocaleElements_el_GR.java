/*
 * Fills elementsCopy with the el_GR overrides when an instance is constructed; any key not put
 * here is looked up in the default map through the LocaleElements base.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * el_GR (Greek (Greece)) locale elements: the separators, currency and default date patterns that differ
 * from the defaults; every other key falls back to the default map.
 */
public class LocaleElements_el_GR extends LocaleElements {

    public LocaleElements_el_GR() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        // Skips the work entirely when elementsCopy is already set, so the first map built is
        // kept.
        if (elementsCopy == null) {
            synchronized (LocaleElements_el_GR.class) {
                elementsCopy = new HashMap<String, String[]>(8);
                elementsCopy.put("dateSeperator", new String[] {"/"});
                elementsCopy.put("NumberElements", new String[] {",", ".", ";"});
                elementsCopy.put("CurrencyElements", new String[] {"\u20AC", "2", "f"});
                // The patterns follow the same order as in other locales: date with time, date
                // alone, then time alone.
                elementsCopy.put("DefaultDatePatterns", new String[] {"d/m/yyyy h:mm:ss", "d/m/yyyy", "h:mm:ss"});
            }
        }
    }
}
