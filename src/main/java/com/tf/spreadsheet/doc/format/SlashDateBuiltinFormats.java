/*
 * Supplies a fixed table of built-in format strings, stored once by the constructor in the
 * inherited strings array and read by position.
 */
package com.tf.spreadsheet.doc.format;

public final class SlashDateBuiltinFormats extends FormatStringHolder {
    public SlashDateBuiltinFormats() {
        // Dates are d/m/yyyy without leading zeros, and slot 15 repeats 14. Fractions put a quoted
        // space before the fraction part. Slots 23 to 26 are dollar formats that wrap negatives in
        // parentheses and use _) to reserve a closing parenthesis on positives. Slots 37 to 40 are
        // plain signed numbers.
        this.strings = new String[]{"General", "0", "0.00", "#,##0", "#,##0.00",
                "#,##0\\ \"\u20ac\";\\-#,##0\\ \"\u20ac\"",
                "#,##0\\ \"\u20ac\";[Red]\\-#,##0\\ \"\u20ac\"",
                "#,##0.00\\ \"\u20ac\";\\-#,##0.00\\ \"\u20ac\"",
                "#,##0.00\\ \"\u20ac\";[Red]\\-#,##0.00\\ \"\u20ac\"", "0%", "0.00%",
                "0.00E+00", "#\" \"?/?", "#\" \"??/??", "d/m/yyyy", "d/m/yyyy", "d/m",
                "m/yyyy", "h:mm\\ AM/PM", "h:mm:ss\\ AM/PM", "h:mm", "h:mm:ss",
                "d/m/yyyy\\ h:mm", "\\$#,##0_);\\(\\$#,##0\\)",
                "\\$#,##0_);[Red]\\(\\$#,##0\\)",
                "\\$#,##0.00_);\\(\\$#,##0.00\\)",
                "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)", "d/m/yyyy", "d/m/yyyy",
                "d/m/yyyy", "d/m/yyyy", "d/m/yyyy", "h:mm:ss", "h:mm:ss", "h:mm:ss",
                "h:mm:ss", "d/m/yyyy", "#,##0;\\-#,##0", "#,##0;[Red]\\-#,##0",
                "#,##0.00;\\-#,##0.00", "#,##0.00;[Red]\\-#,##0.00",
                "_-* #,##0\\ \"\u20ac\"_-;\\-* #,##0\\ \"\u20ac\"_-;_-* \"-\"\\ \"\u20ac\"_-;_-@_-",
                "_-* #,##0\\ _\u20ac_-;\\-* #,##0\\ _\u20ac_-;_-* \"-\"\\ _\u20ac_-;_-@_-",
                "_-* #,##0.00\\ _\u20ac_-;\\-* #,##0.00\\ _\u20ac_-;_-* \"-\"??\\ _\u20ac_-;_-@_-",
                "_-* #,##0.00\\ \"\u20ac\"_-;\\-* #,##0.00\\ \"\u20ac\"_-;_-* \"-\"??\\ \"\u20ac\"_-;_-@_-",
                "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@", "d/m/yyyy",
                "d/m/yyyy", "d/m/yyyy", "d/m/yyyy", "d/m/yyyy", "d/m/yyyy", "d/m/yyyy",
                "d/m/yyyy", "d/m/yyyy", "0", "0.00"};
    }
}
