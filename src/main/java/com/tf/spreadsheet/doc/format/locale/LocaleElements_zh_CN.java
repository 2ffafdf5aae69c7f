/*
 * Builds this locale's four keyed String arrays into the inherited elementsCopy map by way of
 * loadElements, which the constructor calls and which does nothing once the map exists.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * zh_CN (Chinese (China)) locale elements: the separators, currency and default date patterns that differ
 * from the defaults; every other key falls back to the default map.
 */
public class LocaleElements_zh_CN extends LocaleElements {

    public LocaleElements_zh_CN() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        if (elementsCopy == null) {
            synchronized (LocaleElements_zh_CN.class) {
                elementsCopy = new HashMap<String, String[]>(8);
                elementsCopy.put("dateSeperator", new String[] {"-"});
                elementsCopy.put("NumberElements", new String[] {".", ",", ","});
                elementsCopy.put("CurrencyElements", new String[] {"\u00A5", "2", "t"});
                // Year first, with month and day as single letters: date with time, date, time.
                elementsCopy.put("DefaultDatePatterns", new String[] {"yyyy-m-d h:mm:ss", "yyyy-m-d", "h:mm:ss"});
            }
        }
    }
}
