/*
 * Holds the fixed separator and quote strings used by the delimited-text classes; only
 * COMMA_SEPARATOR is set at class load rather than fixed.
 */
package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.format.LocaleSymbols;

public class CVSVMark {
    public static final String LINE_SEPARATOR = "\r\n";
    public static final String CARRIAGE_RETURN = "\r";
    public static final String LINE_FEED = "\n";
    public static final String TAB_SEPARATOR = "\t";
    public static final String TEXT_COMMA_SEPARATOR = ",";
    public static final String PRN_SEPARATOR = " ";
    public static final String SEMICOLON_SEPARATOR = ";";
    public static final String QUOTATION_MARK = "\"";
    public static final String COMMA_SEPARATOR;
    static {
        // Taken from the formulaFirstChar of a default LocaleSymbols, so its value depends on
        // those symbols and is not necessarily a comma.
        LocaleSymbols sym = new LocaleSymbols();
        String localFrontSeperator  = new Character(sym.formulaFirstChar).toString();

        COMMA_SEPARATOR = localFrontSeperator;
    }
};
