/*
 * Supplies the single bundle entry localPatternChars through getData; getContents is final and
 * delegates to it, so a language subclass overrides getData to give its letters.
 */
package com.tf.common.util.format.locale;

import java.util.ListResourceBundle;

/**
 * The root of the date format zone bundles (LocaleBundles.getDateFormatZoneData): the letters that
 * stand for the date fields in a pattern. Each DateFormatZoneData_xx gives its language's letters.
 */
public class DateFormatZoneData extends ListResourceBundle {

    public Object[][] getData() {
        return new Object[][] { { "localPatternChars", "GyMdkHmsSEDFwWahKzZ" } };
    }

    @Override
    protected final Object[][] getContents() {
        return getData();
    }
}
