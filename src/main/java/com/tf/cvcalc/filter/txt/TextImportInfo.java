/*
 * Holds the settings shared by text imports, with one TextColInfo per column. The columns live in
 * one list: callers fill it through addTextInfo or createTextColInfo and edit it through
 * getTextColInfo. The delimited subclass sets isDelimitDataType when it is made.
 */
package com.tf.cvcalc.filter.txt;

import com.tf.cvcalc.doc.dex.TextImportDelimitInfo2;

import java.util.ArrayList;

/**
 * Settings of a text import: the file's charset, the first row to read, the decimal and grouping
 * characters the file uses, and one TextColInfo per column.
 */
public abstract class TextImportInfo implements TextImportDelimitInfo2 {

    /** Charset the text file is read with. */
    public String charsetStr = "UTF-8";
    /** First row of the file to import. */
    public int startRow = 0;
    /** True for a delimited file, false for fixed-width columns. */
    public boolean isDelimitDataType;
    /** Moves a trailing minus sign to the front of a number ("12-" becomes "-12"). */
    public boolean minusDisplay;

    /**
     * The decimal and grouping separators default to point and comma; only the grouping one has a
     * setter here.
     */
    private String decimal = ".";
    private String group = ",";
    /**
     * Final and returned as is by getTextColInfo, so callers change the very list this object
     * holds.
     */
    private final ArrayList<TextColInfo> textColInfo = new ArrayList<TextColInfo>();

    /**
     * How one column is imported: format 0 general, 1 text, 2 date in the order dateInfo names
     * (0 MDY, 1 DMY, 2 YMD, 3 MYD, 4 DYM, 5 YDM), 3 skipped.
     */
    public class TextColInfo {
        public int format = 0;
        public short dateInfo = 0;
    }

    public TextColInfo createTextColInfo() {
        // TextColInfo is an inner class, so each one needs an owning TextImportInfo; this makes
        // one for callers outside.
        return new TextColInfo();
    }

    public ArrayList<TextColInfo> getTextColInfo() {
        return textColInfo;
    }

    /** Adds count columns with the default settings. */
    public void addTextInfo(int count) {
        // A count of zero or less adds nothing; each new column has format 0 and dateInfo 0.
        for (int i = 0; i < count; i++) {
            textColInfo.add(new TextColInfo());
        }
    }

    public String getDecimal() {
        return decimal;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
