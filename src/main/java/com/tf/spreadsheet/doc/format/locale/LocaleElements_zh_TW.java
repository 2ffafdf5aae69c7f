/*
 * Gives the inherited elementsCopy map this locale's four keyed String arrays; loadElements,
 * called from the constructor, creates and fills the map when it is still null.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * zh_TW (Chinese (Taiwan)) locale elements: the separators, currency and default date patterns that differ
 * from the defaults; every other key falls back to the default map.
 */
public class LocaleElements_zh_TW extends LocaleElements {

    public LocaleElements_zh_TW() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        if (elementsCopy == null) {
            synchronized (LocaleElements_zh_TW.class) {
                elementsCopy = new HashMap<String, String[]>(8);
                elementsCopy.put("dateSeperator", new String[] {"/"});
                // Same NumberElements as en_AU.
                elementsCopy.put("NumberElements", new String[] {".", ",", ","});
                elementsCopy.put("CurrencyElements", new String[] {"NT$", "2", "t"});
                // Like the zh_CN patterns but with the slash separator: date with time, date,
                // time.
                elementsCopy.put("DefaultDatePatterns", new String[] {"yyyy/m/d h:mm:ss", "yyyy/m/d", "h:mm:ss"});
            }
        }
    }
}
