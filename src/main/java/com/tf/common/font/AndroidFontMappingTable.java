/*
 * Fills one shared map in setFontNameMap, a font file at a time, and reads it back in getFontName,
 * which returns the name it was asked for when the map has no entry. Both methods lock the same
 * map, so a file can be recorded while lookups run.
 */
package com.tf.common.font;

import com.tf.common.i18n.LocaleIds;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.algo.SparseArray;

import java.util.HashMap;

/**
 * Maps each name that a font file gives its family, in any language, to the name the font is
 * registered under: its name in the current language, else its English name.
 */
public final class AndroidFontMappingTable {

    /**
     * Raw map from family name to registered name. A later file with the same family name
     * overwrites the entry of the earlier one.
     */
    private static final HashMap fontNames = new HashMap();

    private AndroidFontMappingTable() {
    }

    /** @return the Windows language ID of the current locale */
    public static int getLanguageID() {
        // setFontNameMap uses this ID as the key of the current language in a file's names.
        return LocaleIds.getLcid(LocaleUtil.getLocale());
    }

    /**
     * Records the names of one font file (language ID to AndroidFontAnalyzer.FontName).
     */
    public static void setFontNameMap(SparseArray names) {
        if (names == null) {
            return;
        }
        AndroidFontAnalyzer.FontName local = (AndroidFontAnalyzer.FontName) names.get(getLanguageID());
        // 1033 is the US English language ID, tried only when the current language has no family
        // name.
        AndroidFontAnalyzer.FontName english = (AndroidFontAnalyzer.FontName) names.get(1033);
        String registered = local != null && local.family != null ? local.family
                : english != null ? english.family : null;
        // A file with neither name is not recorded at all.
        if (registered == null) {
            return;
        }
        synchronized (fontNames) {
            for (int i = 0; i < names.size(); i++) {
                AndroidFontAnalyzer.FontName name = (AndroidFontAnalyzer.FontName) names.valueAt(i);
                // Every name of the file is mapped, the registered name included, so looking up
                // the registered name returns itself.
                if (name.family != null) {
                    fontNames.put(name.family, registered);
                }
            }
        }
    }

    /** @return the registered name for a family name, or the name itself */
    public static String getFontName(String name) {
        synchronized (fontNames) {
            String registered = (String) fontNames.get(name);
            return registered != null ? registered : name;
        }
    }
}
