package com.tf.spreadsheet.doc.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

/**
 * A number format string is compiled by CellFormatTable and formats values as a spreadsheet cell
 * shows them.
 */
public class NumberFormatTest {

    private final CellFormatTable table = new CellFormatTable();

    private String format(String format, double value) {
        return new String(table.formatNumberWithFlag(table.compileFormat(format), value, false));
    }

    @Test
    public void formatStringsFormatValues() {
        assertEquals("3.14", format("0.00", 3.14159));
        assertEquals("1,234,568", format("#,##0", 1234567.8));
        assertEquals("25.6%", format("0.0%", 0.256));
        assertEquals("2023-03-15", format("yyyy-mm-dd", 45000));
        assertEquals("big", format("[>=100]\"big\";\"small\"", 150));
        assertEquals("small", format("[>=100]\"big\";\"small\"", 5));
    }

    @Test
    public void sectionsSignsAndScaling() {
        // the second section shows negative values without their sign
        assertEquals("(2.50)", format("0.00;(0.00)", -2.5));
        assertEquals("-1,234.50", format("#,##0.00", -1234.5));
        // a trailing thousands separator divides by 1000
        assertEquals("1,235", format("#,##0,", 1234567));
        // '#' shows no trailing zeros, '0' pads them
        assertEquals("1.5", format("#.##", 1.5));
        assertEquals("0.00", format("0.00", 0));
    }

    @Test
    public void generalScientificFractionAndTime() {
        assertEquals("0.333333333", format("General", 1.0 / 3));
        // beyond 11 digits General shows 6 significant digits in scientific notation
        assertEquals("1.23457E+12", format("General", 1234567890123.0));
        assertEquals("1.23E+04", format("0.00E+00", 12345));
        assertEquals("1 1/2", format("# ?/?", 1.5));
        assertEquals("12:00:00", format("h:mm:ss", 0.5));
        assertEquals("Wednesday, March 15, 2023", format("dddd, mmmm d, yyyy", 45000));
    }

    @Test
    public void builtInFormatsOfTheLocaleFormatValues() {
        Locale locale = Locale.getDefault();
        // the Swiss French table, as a workbook opened under that locale builds it
        Locale.setDefault(new Locale("fr", "CH"));
        try {
            FormatCode twoDecimals = (FormatCode) new FormatCodeTable(table).getFormat(2);
            // built-in format 2 is "0.00" in every locale
            assertEquals("3.14", new String(table.formatNumberWithFlag(twoDecimals.bytes, 3.14159, false)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theHebrewAndArabicBuiltInFormatsSitWhereTheOtherLocalesHaveThem() {
        String[] hebrew = new ShekelNumberFormats().strings;
        assertEquals("1.5", format(hebrew[0], 1.5));
        assertEquals("1.50", format(hebrew[2], 1.5));
        Locale locale = Locale.getDefault();
        // the Arabic table, as a workbook opened under that locale builds it
        Locale.setDefault(new Locale("ar"));
        try {
            FormatCode general = (FormatCode) new FormatCodeTable(table).getFormat(0);
            assertEquals("1.5", new String(table.formatNumberWithFlag(general.bytes, 1.5, false)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void builtInFormat60ShowsTwoDecimalsInEveryTable() {
        assertEquals("1.50", format(new TwelveHourBuiltinFormats().strings[60], 1.5));
        assertEquals("1.50", format(new DayMonthBuiltinFormats().strings[60], 1.5));
    }

    @Test
    public void aLiteralOfMoreThan127CharsIsKeptWhole() {
        String label = "x".repeat(130);
        assertEquals(label + "1.50", format("\"" + label + "\"0.00", 1.5));
        // the type scan steps over a literal as the formatter does, and finds the text section
        assertTrue(table.isTextFormat(table.compileFormat("\"abcdef\"@")));
    }

    @Test
    public void aLocaleCodeNamesTheWeekdayInItsLanguage() {
        // 45000 is a Wednesday; 40B is Finnish and 81D Swedish (Finland)
        assertEquals("keskiviikko", format("[$-40B]dddd", 45000));
        assertEquals("onsdag", format("[$-81D]dddd", 45000));
    }
}
