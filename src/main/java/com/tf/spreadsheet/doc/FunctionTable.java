/*
 * Holds a workbook's calculation settings as plain fields plus one packed int of option bits. The
 * getters read the fields directly, and reset returns every field to the value a new instance
 * starts with. The reference style lives in the two low bits of options, so isR1C1 and isRefA1 are
 * always opposites.
 */
package com.tf.spreadsheet.doc;

import com.tf.common.i18n.LocaleUtil;

import java.util.Locale;

/**
 * A workbook's calculation settings: the date system (1900 or 1904), the reference style and the
 * option bits a file stores (cvcalc's DocumentProperties keeps the rest of them).
 */
public class FunctionTable {

    /** Option bits: bits 0..1 the reference mode (1 = R1C1), bits 4..19 a stored value. */
    protected int options;

    /** True when serial numbers count days from 1904-01-01 instead of 1900-01-01. */
    protected boolean date1904;

    /** True when text that looks like a number is converted where a number is expected. */
    protected boolean conversionFlag = true;

    protected boolean caseSensitive;

    protected boolean ignoreBlanks;

    protected boolean ooxml;

    public FunctionTable() {
    }

    /** Back to the settings of a new workbook. */
    public void reset() {
        // Must match the field initializers; conversionFlag is the one setting that starts true.
        options = 0;
        date1904 = false;
        conversionFlag = true;
        caseSensitive = false;
        ignoreBlanks = false;
        ooxml = false;
    }

    public final void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }

    public final boolean isDate1904() {
        return date1904;
    }

    public final boolean getConversionFlag() {
        return conversionFlag;
    }

    public final boolean isCaseSensitive() {
        return caseSensitive;
    }

    /** True when blank cells are left out of the calculations that may skip them. */
    public final boolean isEnabled() {
        return ignoreBlanks;
    }

    public final boolean isOoxml() {
        return ooxml;
    }

    public final boolean isR1C1() {
        // Only mode 1 is R1C1; modes 0, 2 and 3 all read as A1.
        return (options & 3) == 1;
    }

    public final boolean isRefA1() {
        return !isR1C1();
    }

    public Locale getLocale() {
        // Nothing is stored per book here, so every instance reports the locale that LocaleUtil
        // gives.
        return LocaleUtil.getLocale();
    }

    protected static int setBit(boolean on, int value, int bit) {
        // Sets or clears the bit mask in value and leaves the other bits alone, e.g. setBit(true,
        // 0, 4) is 4 and setBit(false, 12, 4) is 8.
        return on ? (value | bit) : (value & ~bit);
    }

    // The settings a file stores; DocumentProperties keeps the format bits and the title.

    public void setFormatBit6(boolean v) {
    }

    public void setFormatBit7(boolean v) {
    }

    public void setFormatBit8(boolean v) {
    }

    public void setOptionBit2(boolean v) {
        options = setBit(v, options, 4);
    }

    public void setOptionBit3(boolean v) {
        options = setBit(v, options, 8);
    }

    public void setDefaultFlagBit0(boolean v) {
    }

    public void setTitle(String s) {
    }

    public void setFormatMode(short ds) {
    }

    public void setOptionMode(byte r) {
        // Replaces bits 0..1 with r. Since r is ORed in without a mask, only an r from 0 to 3
        // leaves the higher bits as they were.
        options = options & (~3) | r;
    }

    public void setOptionValue(short v) {
        // v is masked to 16 bits before the shift because a short sign-extends. For example, v =
        // -1 gives 0xffff0, which fills bits 4..19 and leaves bits 20 and up untouched.
        options = (options & ~0xffff0) | (v & 0xffff) << 4;
    }
}
