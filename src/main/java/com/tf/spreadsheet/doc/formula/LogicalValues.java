/*
 * Picks once, when the class loads, the pair of words used for FALSE and TRUE, with index 0 for
 * false and index 1 for true. English, Korean, Japanese and Chinese locales keep the built-in
 * pair. Other locales read the "LogicalValues" locale element, falling back to the default map.
 * toText maps a Boolean through the chosen pair.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;
import java.util.Locale;

/**
 * Logical values of TRUE and FALSE.
 */
public final class LogicalValues {

    /**
     * Public and not final, so other code can replace the pair; the synchronized getters read it
     * under the class lock.
     */
    public static String[] logicalValues;
    public static final String[] DEFAULT_LOGICAL_VALUES = { "FALSE", "TRUE" };

    static {
        String cLang;
        Locale ld = LocaleUtil.getLocale();
        cLang = ld.getLanguage();
        if ("en".equals(cLang) || "ko".equals(cLang) || "ja".equals(cLang) || "zh".equals(cLang)) {
            logicalValues = DEFAULT_LOGICAL_VALUES;
        } else {
            try {
                com.tf.spreadsheet.doc.format.locale.LocaleElements lep = LocaleElementsProvider.getLocaleElements(LocaleUtil.getDefaultLocale());
                String[] result = (String[]) lep.elements.get("LogicalValues");
                if (result == null) {
                    result = (String[]) LocaleElementsProvider.getDefaultMap().get("LogicalValues");
                }
                // Only the first two entries are copied. A null or shorter array throws here, and
                // the catch restores the built-in pair.
                logicalValues = new String[2];
                logicalValues[0] = result[0];
                logicalValues[1] = result[1];
            } catch (Exception e) {
                logicalValues = DEFAULT_LOGICAL_VALUES;
            }
        }
    }

    public static final synchronized String trueString() {
        return logicalValues[1];
    }

    public static final synchronized String falseString() {
        return logicalValues[0];
    }

    public static final synchronized String defaultTrueString() {
        return DEFAULT_LOGICAL_VALUES[1];
    }

    public static final synchronized String defaultFalseString() {
        return DEFAULT_LOGICAL_VALUES[0];
    }

    /**
     * A null Boolean throws NullPointerException when it is unboxed.
     */
    public static final String toText(Boolean b) {
        return b.booleanValue() ? trueString() : falseString();
    }
}
