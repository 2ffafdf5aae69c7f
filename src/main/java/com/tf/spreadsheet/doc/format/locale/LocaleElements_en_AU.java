/*
 * Fills the inherited elementsCopy map with four keyed String arrays through loadElements, which
 * the constructor calls; a map that is already filled is kept as it is.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * en_AU (English (Australia)) locale elements: the separators, currency and default date patterns that differ
 * from the defaults; every other key falls back to the default map.
 */
public class LocaleElements_en_AU extends LocaleElements {

    public LocaleElements_en_AU() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        if (elementsCopy == null) {
            synchronized (LocaleElements_en_AU.class) {
                // Capacity 8 holds the four entries below without a resize.
                elementsCopy = new HashMap<String, String[]>(8);
                elementsCopy.put("dateSeperator", new String[] {"/"});
                elementsCopy.put("NumberElements", new String[] {".", ",", ","});
                elementsCopy.put("CurrencyElements", new String[] {"$", "2", "t"});
                // Order: date with time, date alone, time alone; the day is written d, not dd.
                elementsCopy.put("DefaultDatePatterns", new String[] {"d/mm/yyyy h:mm:ss", "d/mm/yyyy", "h:mm:ss"});
            }
        }
    }
}
