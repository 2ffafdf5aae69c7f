/*
 * Holds the choices of a delimited text import as public flags and marks the settings as delimited
 * when made.
 */
package com.tf.cvcalc.filter.txt;

/**
 * Settings of a delimited text import: which characters end a field, whether a run of
 * delimiters counts as one, and the text qualifier that keeps delimiters inside a value.
 */
public class TextImportDelimitInfo extends TextImportInfo {
    public boolean isTabChecked;
    public boolean isSemicolonChecked;
    public boolean isCommaChecked;
    public boolean isSpaceChecked;
    public boolean isEtcChecked;
    public boolean isAsOneChecked;
    /** Text qualifier; null when values are not quoted. */
    public String selectedTextFixCombo = "\"";

    private String etcStr;

    public TextImportDelimitInfo() {
        // The base class's flag tells a delimited import from a fixed-width one.
        isDelimitDataType = true;
    }

    /** The other delimiter, or null when none is set. */
    public String getEtcStr() {
        // Callers get null whatever etcStr holds unless the other-delimiter box is checked.
        return isEtcChecked ? etcStr : null;
    }

}
