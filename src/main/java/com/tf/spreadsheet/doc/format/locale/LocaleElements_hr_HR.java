/*
 * Puts four keyed String arrays for this locale into the inherited elementsCopy map through
 * loadElements, called from the constructor; loadElements does nothing when the map already
 * exists.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * hr_HR (Croatian (Croatia)) locale elements: the separators, currency and default date patterns that differ
 * from the defaults; every other key falls back to the default map.
 */
public class LocaleElements_hr_HR extends LocaleElements {

    public LocaleElements_hr_HR() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        if (elementsCopy == null) {
            synchronized (LocaleElements_hr_HR.class) {
                elementsCopy = new HashMap<String, String[]>(8);
                elementsCopy.put("dateSeperator", new String[] {"."});
                elementsCopy.put("NumberElements", new String[] {",", ".", ";"});
                elementsCopy.put("CurrencyElements", new String[] {"kn", "2", "f"});
                // Single-letter d and m here, where tr writes dd.mm; the order is date with time,
                // date, time.
                elementsCopy.put("DefaultDatePatterns", new String[] {"d.m.yyyy h:mm:ss", "d.m.yyyy", "h:mm:ss"});
            }
        }
    }
}
