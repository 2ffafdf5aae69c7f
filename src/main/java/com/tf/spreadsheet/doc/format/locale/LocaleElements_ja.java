/*
 * Fills the inherited elementsCopy map with this locale's four String arrays when loadElements
 * finds it null; the constructor calls loadElements, so one instance is enough to load them.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * ja (Japanese) locale elements: the separators, currency and default date patterns that differ
 * from the defaults; every other key falls back to the default map.
 */
public class LocaleElements_ja extends LocaleElements {

    public LocaleElements_ja() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        if (elementsCopy == null) {
            synchronized (LocaleElements_ja.class) {
                elementsCopy = new HashMap<String, String[]>(8);
                elementsCopy.put("dateSeperator", new String[] {"/"});
                elementsCopy.put("NumberElements", new String[] {".", ",", ","});
                // The middle entry is 0 here, where every other locale has 2.
                elementsCopy.put("CurrencyElements", new String[] {"\u00A5", "0", "t"});
                // Year, month, day; then the date alone and the time alone.
                elementsCopy.put("DefaultDatePatterns", new String[] {"yyyy/mm/dd h:mm:ss", "yyyy/mm/dd", "h:mm:ss"});
            }
        }
    }
}
