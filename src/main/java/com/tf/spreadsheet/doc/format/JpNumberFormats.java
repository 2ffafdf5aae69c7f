/*
 * Fills the inherited strings array with 61 built-in number, currency, date and time format
 * strings, where the array position is the built-in format number. The numbering matches the other
 * tables, so, for example, position 45 is "mm:ss" and 49 is the text format "@" in each.
 */
package com.tf.spreadsheet.doc.format;

final public class JpNumberFormats extends FormatStringHolder {

    /**
     * Positions 5 to 8 are local-currency formats in the order plain, red negative, two decimals,
     * two decimals with red negative. Positions 23 to 26 repeat that order with a dollar sign and
     * parentheses for negatives, where _) pads positives by a parenthesis width.
     */
    public JpNumberFormats() {
        // Positions 41 to 44 are four-section accounting formats: positive, negative, zero shown
        // as a dash, and text, with * filling the cell. Date and time patterns at 27 to 36 and 50
        // to 58 repeat several entries so every position still has one.
        strings = new String[]{
            "General",
            "0",
            "0.00",
            "#,##0",
            "#,##0.00",
            "\"\uFFE5\"#,##0;\"\uFFE5\"\\-#,##0",
            "\"\uFFE5\"#,##0;[Red]\"\uFFE5\"\\-#,##0",
            "\"\uFFE5\"#,##0.00;\"\uFFE5\"\\-#,##0.00",
            "\"\uFFE5\"#,##0.00;[Red]\"\uFFE5\"\\-#,##0.00",
            "0%",
            "0.00%",
            "0.00E+00",
            "#\\ ?/?",
            "#\\ ??/??",
            "yyyy\\-m\\-d",
            "d\\-mmm\\-yy",
            "d\\-mmm",
            "mmm\\-yy",
            "h:mm\\ AM/PM",
            "h:mm:ss\\ AM/PM",
            "h:mm",
            "h:mm:ss",
            "yyyy\\-m\\-d\\ h:mm",
            "\\$#,##0_);\\(\\$#,##0\\)",
            "\\$#,##0_);[Red]\\(\\$#,##0\\)",
            "\\$#,##0.00_);\\(\\$#,##0.00\\)",
            "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)",
            "yyyy\"\u5E74\"m\"\u6708\"",
            "m\"\u6708\"d\"\u65E5\"",
            "m\"\u6708\"d\"\u65E5\"",
            "m\\-d\\-yy",
            "yyyy\"\u5E74\"m\"\u6708\"d\"\u65E5\"",
            "h\"?\"mm\"\u5206\"",
            "h\"?\"mm\"\u5206\"ss\"\u79D2\"",
            "\u4E0A\u5348/\u4E0B\u5348h\"?\"mm\"\u5206\"",
            "\u4E0A\u5348/\u4E0B\u5348h\"?\"mm\"\u5206\"ss\"\u79D2\"",
            "yyyy\"\u5E74\"m\"\u6708\"",
            "#,##0;\\-#,##0",
            "#,##0;[Red]\\-#,##0",
            "#,##0.00;\\-#,##0.00",
            "#,##0.00;[Red]\\-#,##0.00",
            "_ * #,##0_ ;_ * \\-#,##0_ ;_ * \"-\"_ ;_ @_",
            "_ \"\uFFE5\"* #,##0_ ;_ \"\uFFE5\"* \\-#,##0_ ;_ \"\uFFE5\"* \"-\"_ ;_ @_",
            "_ * #,##0.00_ ;_ * \\-#,##0.00_ ;_ * \"-\"??_ ;_ @_ ",
            "_ \"\uFFE5\"* #,##0.00_ ;_ \"\uFFE5\"* \\-#,##0.00_ ;_ \"\uFFE5\"* \"-\"??_ ;_ @_",
            "mm:ss",
            "[h]:mm:ss",
            "mm:ss.0",
            "##0.0E+0",
            "@",
            "yyyy\"\u5E74\"m\"\u6708\"",
            "m\"\u6708\"d\"\u65E5\"",
            "yyyy\"\u5E74\"m\"\u6708\"",
            "m\"\u6708\"d\"\u65E5\"",
            "m\"\u6708\"d\"\u65E5\"",
            "\u4E0A\u5348/\u4E0B\u5348h\"?\"mm\"\u5206\"",
            "\u4E0A\u5348/\u4E0B\u5348h\"?\"mm\"\u5206\"ss\"\u79D2\"",
            "yyyy\"\u5E74\"m\"\u6708\"",
            "m\"\u6708\"d\"\u65E5\"",
            "0",
            "0.00"
        };
    }

}
