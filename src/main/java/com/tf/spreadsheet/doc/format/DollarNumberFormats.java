/*
 * Supplies a fixed table of 61 spreadsheet number-format codes for a locale that writes "$" after
 * the amount and marks negatives with a trailing minus. The constructor fills the inherited
 * strings field once. Each code's position in the array is significant, so every sibling table
 * keeps the same 61 slots in the same order.
 */
package com.tf.spreadsheet.doc.format;

public final class DollarNumberFormats extends FormatStringHolder
{
  public DollarNumberFormats ()
  {
    // The Java escapes halve the backslashes, so slot 5 reaches the format engine as #,##0\ "$"_-
    // (positive) and #,##0\ "$"\- (negative). For 1234 that gives "1,234 $" plus a gap as wide as
    // "-", and for -1234 it gives "1,234 $-". Slots 23 to 26 are plain General, and slot 49 holds
    // the text code "@".
    strings = new String[] {
        "General",
        "0",
        "0.00",
        "#,##0",
        "#,##0.00",
        "#,##0\\ \"$\"_-;#,##0\\ \"$\"\\-",
        "#,##0\\ \"$\"_-;[Red]#,##0\\ \"$\"\\-",
        "#,##0.00\\ \"$\"_-;#,##0.00\\ \"$\"\\-",
        "#,##0.00\\ \"$\"_-;[Red]#,##0.00\\ \"$\"\\-",
        "0%",
        "0.00%",
        "0.00E+00",
        "#\" \"?/?",
        "#\" \"??/??",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "yy/mm",
        "mmm/dd",
        "h:mm\\ AM/PM",
        "h:mm:ss\\ AM/PM",
        "hh:mm",
        "hh:mm:ss",
        "yy/mm/dddd\\ hh:mm",
        "General",
        "General",
        "General",
        "General",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "hh:mm:ss",
        "hh:mm:ss",
        "hh:mm:ss",
        "hh:mm:ss",
        "yy/mm/dddd",
        "#,##0\\ _-;#,##0",
        "#,##0\\ _-;[Red]#,##0",
        "#,##0.00\\ _-;#,##0.00",
        "#,##0.00\\ _-;[Red]#,##0.00",
        "_-* #,##0\\ \"$\"_-;_-* #,##0\\ \"$\"\\-;_-* \"-\"\\ \"$\"_-;_-@_-\\ \\ \\ \\ \\",
        "_-* #,##0\\ _$_-;_-* #,##0\\ _$\\-;_-* \"-\"\\ _$_-;_-@_-",
        "_-* #,##0.00\\ _$_-;_-* #,##0.00\\ _$\\-;_-* \"-\"??\\ _$_-;_-@_-",
        "_-* #,##0.00\\ \"$\"_-;_-* #,##0.00\\ \"$\"\\-;_-* \"-\"??\\ \"$\"_-;_-@_-",
        "mm:ss",
        "[h]:mm:ss",
        "mm:ss.0",
        "##0.0E+0",
        "@",
        "\\T\\T\\.mm/dddd",
        "\\T\\T\\.mm/dddd",
        "\\T\\T\\.mm/dddd",
        "\\T\\T\\.mm/dddd",
        "\\T\\T\\.mm/dddd",
        "\\T\\T\\.mm/dddd",
        "\\T\\T\\.mm/dddd",
        "\\T\\T\\.mm/dddd",
        "\\T\\T\\.mm/dddd",
        "0",
        "0.00"
    };
  }
}
