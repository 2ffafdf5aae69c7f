/*
 * Supplies a fixed table of built-in format strings, stored once by the constructor in the
 * inherited strings array and read by position.
 */
package com.tf.spreadsheet.doc.format;

/**
 * Built-in format strings listed by position. Dates use a one-digit-capable day with a two-digit
 * month (d/mm/yyyy), and the short forms are hyphenated (d-mm, mm-yyyy).
 */
public final class DayMonthBuiltinFormats extends FormatStringHolder {
    public DayMonthBuiltinFormats() {
        // Slots 5 to 8 carry a trailing euro sign with a plain or red negative part, 12 and 13 are
        // fractions, 14 to 22 are dates and times, and 23 to 26 are plain General. Slots 37 to 40
        // are signed numbers, with the euro only on the negative part of 37. In 41 to 44, _€
        // reserves the euro's width without printing it.
        this.strings = new String[]{"General", "0", "0.00", "#,##0", "#,##0.00",
                "#,##0\\ \"\u20ac\";\\-#,##0\\ \"\u20ac\"",
                "#,##0\\ \"\u20ac\";[Red]\\-#,##0\\ \"\u20ac\"",
                "#,##0.00\\ \"\u20ac\";\\-#,##0.00\\ \"\u20ac\"",
                "#,##0.00\\ \"\u20ac\";[Red]\\-#,##0.00\\ \"\u20ac\"", "0%", "0.00%",
                "0.00E+00", "#\\ ?/?", "#\\ ??/??", "d/mm/yyyy", "d\\-mm\\-yyyy",
                "d\\-mm", "mm\\-yyyy", "h:mm\\ AM/PM", "h:mm:ss\\ AM/PM", "h:mm",
                "h:mm:ss", "d/mm/yyyy\\ hh:mm", "General", "General", "General",
                "General", "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy",
                "d/mm/yyyy", "h:mm:ss", "h:mm:ss", "h:mm:ss", "h:mm:ss", "d/mm/yyyy",
                "#,##0;\\-#,##0\\ \"\u20ac\"", "#,##0;[Red]\\-#,##0",
                "#,##0.00;\\-#,##0.00", "#,##0.00;[Red]\\-#,##0.00",
                "_-* #,##0\\ \"\u20ac\"_-;\\-* #,##0\\ \"\u20ac\"_-;_-* \"-\"\\ \"\u20ac\"_-;_-@_-",
                "_-* #,##0\\ _\u20ac_-;\\-* #,##0\\ _\u20ac_-;_-* \"-\"\\ _\u20ac_-;_-@_-",
                "_-* #,##0.00\\ _\u20ac_-;\\-* #,##0.00\\ _\u20ac_-;_-* \"-\"??\\ _\u20ac_-;_-@_-",
                "_-* #,##0.00\\ \"\u20ac\"_-;\\-* #,##0.00\\ \"\u20ac\"_-;_-* \"-\"??\\ \"\u20ac\"_-;_-@_-",
                "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@", "d/mm/yyyy",
                "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy",
                "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy", "0", "0.00"};
    }
}
