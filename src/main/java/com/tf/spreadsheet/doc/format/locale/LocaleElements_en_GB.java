/*
 * Gives this locale four keyed String arrays, put into the inherited elementsCopy map by
 * loadElements when the constructor runs and the map is still null.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * en_GB (English (United Kingdom)) locale elements: the separators, currency and default date patterns that differ
 * from the defaults; every other key falls back to the default map.
 */
public class LocaleElements_en_GB extends LocaleElements {

    public LocaleElements_en_GB() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        // Only a null map is filled, so a second call changes nothing.
        if (elementsCopy == null) {
            synchronized (LocaleElements_en_GB.class) {
                elementsCopy = new HashMap<String, String[]>(8);
                elementsCopy.put("dateSeperator", new String[] {"/"});
                elementsCopy.put("NumberElements", new String[] {".", ",", ","});
                elementsCopy.put("CurrencyElements", new String[] {"\u00A3", "2", "t"});
                // Same order as the other locales: date with time, date alone, time alone.
                elementsCopy.put("DefaultDatePatterns", new String[] {"dd/mm/yyyy h:mm:ss", "dd/mm/yyyy", "h:mm:ss"});
            }
        }
    }
}
