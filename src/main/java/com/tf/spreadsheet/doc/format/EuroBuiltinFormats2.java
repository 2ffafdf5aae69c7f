/*
 * Supplies a fixed table of built-in format strings, stored once by the constructor in the
 * inherited strings array and read by position.
 */
package com.tf.spreadsheet.doc.format;

public final class EuroBuiltinFormats2 extends FormatStringHolder {
    public EuroBuiltinFormats2() {
        // Dates use two-digit dd. Slots 15 to 17 show month names (mmm), with a two-digit year in
        // 15 and 17. Slots 37 to 40 pad with _€, keeping the euro's width without printing it.
        // Among the accounting slots 41 to 44, the odd ones use that padding and the even ones
        // print the euro.
        this.strings = new String[]{"General", "0", "0.00", "#,##0", "#,##0.00",
                "#,##0\\ \"\u20ac\";\\-#,##0\\ \"\u20ac\"",
                "#,##0\\ \"\u20ac\";[Red]\\-#,##0\\ \"\u20ac\"",
                "#,##0.00\\ \"\u20ac\";\\-#,##0.00\\ \"\u20ac\"",
                "#,##0.00\\ \"\u20ac\";[Red]\\-#,##0.00\\ \"\u20ac\"", "0%", "0.00%",
                "0.00E+00", "#\\ ?/?", "#\\ ??/??", "dd/mm/yyyy", "dd\\-mmm\\-yy",
                "dd\\-mmm", "mmm\\-yy", "h:mm\\ AM/PM", "h:mm:ss\\ AM/PM", "h:mm", "h:mm:ss",
                "dd/mm/yyyy\\ h:mm", "General", "General", "General", "General",
                "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy",
                "h:mm:ss", "h:mm:ss", "h:mm:ss", "h:mm:ss", "dd/mm/yyyy",
                "#,##0\\ _\u20ac;\\-#,##0\\ _\u20ac",
                "#,##0\\ _\u20ac;[Red]\\-#,##0\\ _\u20ac",
                "#,##0.00\\ _\u20ac;\\-#,##0.00\\ _\u20ac",
                "#,##0.00\\ _\u20ac;[Red]\\-#,##0.00\\ _\u20ac",
                "_-* #,##0\\ _\u20ac_-;\\-* #,##0\\ _\u20ac_-;_-* \"-\"\\ _\u20ac_-;_-@_-",
                "_-* #,##0\\ \"\u20ac\"_-;\\-* #,##0\\ \"\u20ac\"_-;_-* \"-\"\\ \"\u20ac\"_-;_-@_-",
                "_-* #,##0.00\\ _\u20ac_-;\\-* #,##0.00\\ _\u20ac_-;_-* \"-\"??\\ _\u20ac_-;_-@_-",
                "_-* #,##0.00\\ \"\u20ac\"_-;\\-* #,##0.00\\ \"\u20ac\"_-;_-* \"-\"??\\ \"\u20ac\"_-;_-@_-",
                "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@", "dd/mm/yyyy",
                "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy",
                "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "0", "0.00"};
    }
}
