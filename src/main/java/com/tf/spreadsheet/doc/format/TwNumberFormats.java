/*
 * Fills the inherited strings array with 61 built-in formats where position equals format number,
 * as the fmt 27 and fmt 45 markers record. Currency entries carry an NT$ prefix, and dates use
 * year/month/day order.
 */
package com.tf.spreadsheet.doc.format;

/**
 * Positions 27, 28, 29, 36, 50, 51, 54, 57 and 58 begin with a bracketed [$-404] locale code
 * embedded in the pattern itself, so any code that copies these entries must keep that prefix
 * intact.
 */
final public class TwNumberFormats extends FormatStringHolder {

    /**
     * Positions 23 to 26 are US$ formats that show negatives in parentheses, with _) leaving room
     * for the closing parenthesis on positives. Positions 41 to 44 are four-section accounting
     * formats for positive, negative, zero as a dash, and text.
     */
    public TwNumberFormats() {
        // Time and date patterns repeat between positions 32 to 35 and 52 to 56, so every number
        // in those ranges resolves to a pattern. Moving an entry changes which format its number
        // selects.
        strings = new String[]{
            "General",
            "0",
            "0.00",
            "#,##0",
            "#,##0.00",
            "\"NT$\"#,##0;\\-\"NT$\"#,##0",
            "\"NT$\"#,##0;[Red]\\-\"NT$\"#,##0",
            "\"NT$\"#,##0.00;\\-\"NT$\"#,##0.00",
            "\"NT$\"#,##0.00;[Red]\\-\"NT$\"#,##0.00",
            "0%",
            "0.00%",
            "0.00E+00",
            "#\\ ?/?",
            "#\\ ??/??",
            "yyyy/m/d",
            "d\\-mmm\\-yy",
            "d\\-mmm",
            "mmm\\-yy",
            "hh:mm\\ AM/PM",
            "hh:mm:ss\\ AM/PM",
            "hh:mm",
            "hh:mm:ss",
            "yyyy/m/d\\ hh:mm",
            "\"US$\"#,##0_);\\(\"US$\"#,##0\\)",
            "\"US$\"#,##0_);[Red]\\(\"US$\"#,##0\\)",
            "\"US$\"#,##0.00_);\\(\"US$\"#,##0.00\\)",
            "\"US$\"#,##0.00_);[Red]\\(\"US$\"#,##0.00\\)",
            "[$-404]e/m/d",   // fmt 27
            "[$-404]e\"\u5E74\"m\"\u6708\"d\"\u65E5\"",  // fmt 28
            "[$-404]e\"\u5E74\"m\"\u6708\"d\"\u65E5\"",
            "m/d/yy",
            "yyyy\"\u5E74\"m\"\u6708\"d\"\u65E5\"",
            "hh\"\u6642\"mm\"\u5206\"",
            "hh\"\u6642\"mm\"\u5206\"ss\"\u79D2\"",
            "\u4E0A\u5348/\u4E0B\u5348hh\"\u6642\"mm\"\u5206\"",
            "\u4E0A\u5348/\u4E0B\u5348hh\"\u6642\"mm\"\u5206\"ss\"\u79D2\"",
            "[$-404]e/m/d",
            "#,##0;\\-#,##0",
            "#,##0;[Red]\\-#,##0",
            "#,##0.00;\\-#,##0.00",
            "#,##0.00;[Red]\\-#,##0.00",
            "_-* #,##0_-;\\-* #,##0_-;_-* \"-\"_-;_-@_-",
            "_-\"NT$\"* #,##0_-;\\-\"NT$\"* #,##0_-;_-\"NT$\"* \"-\"_-;_-@_-",
            "_-* #,##0.00_-;\\-* #,##0.00_-;_-* \"-\"??_-;_-@_-",
            "_-\"NT$\"* #,##0.00_-;\\-\"NT$\"* #,##0.00_-;_-\"NT$\"* \"-\"??_-;_-@_-",
            "mm:ss",  // fmt 45
            "[h]:mm:ss",
            "mm:ss.0",
            "##0.0E+0",
            "@",
            "[$-404]e/m/d",
            "[$-404]e\"\u5E74\"m\"\u6708\"d\"\u65E5\"",
            "\u4E0A\u5348/\u4E0B\u5348hh\"\u6642\"mm\"\u5206\"",
            "\u4E0A\u5348/\u4E0B\u5348hh\"\u6642\"mm\"\u5206\"ss\"\u79D2\"",
            "[$-404]e\"\u5E74\"m\"\u6708\"d\"\u65E5\"",
            "\u4E0A\u5348/\u4E0B\u5348hh\"\u6642\"mm\"\u5206\"",
            "\u4E0A\u5348/\u4E0B\u5348hh\"\u6642\"mm\"\u5206\"ss\"\u79D2\"",
            "[$-404]e/m/d",
            "[$-404]e\"\u5E74\"m\"\u6708\"d\"\u65E5\"",
            "0",
            "0.00"
        };
    }

}
