/*
 * Provides 61 format codes for a locale with "kr." after the amount, a leading minus on negatives
 * and d/m/yyyy dates. The constructor assigns the inherited strings field, and every index keeps
 * the same meaning as in the other tables.
 */
package com.tf.spreadsheet.doc.format;

public final class KroneNumberFormats extends FormatStringHolder
{
  public KroneNumberFormats ()
  {
    // Slot 5 turns -1234 into "-1,234 kr.". Slots 37 to 40 write _k_r_. instead of "kr.", leaving
    // blank space the width of each character so the digits align with symbol-bearing cells. Among
    // the accounting codes, slots 42 and 44 print the symbol, while 41 and 43 only pad for it. In
    // each of them, "* " fills the remaining cell width with spaces.
    strings = new String[] {
        "General",
        "0",
        "0.00",
        "#,##0",
        "#,##0.00",
        "#,##0\\ \"kr.\";\\-#,##0\\ \"kr.\"",
        "#,##0\\ \"kr.\";[Red]\\-#,##0\\ \"kr.\"",
        "#,##0.00\\ \"kr.\";\\-#,##0.00\\ \"kr.\"",
        "#,##0.00\\ \"kr.\";[Red]\\-#,##0.00\\ \"kr.\"",
        "0%",
        "0.00%",
        "0.00E+00",
        "#\\ ?/?",
        "#\\ ??/??",
        "d/m/yyyy",
        "d/mmm/yy",
        "d/mmm",
        "mmm/yy",
        "h:mm\\ AM/PM",
        "h:mm:ss\\ AM/PM",
        "hh:mm",
        "hh:mm:ss",
        "d/m/yyyy\\ hh:mm",
        "General",
        "General",
        "General",
        "General",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "hh:mm:ss",
        "hh:mm:ss",
        "hh:mm:ss",
        "hh:mm:ss",
        "d/m/yyyy",
        "#,##0\\ _k_r_.;\\-#,##0\\ _k_r_.",
        "#,##0\\ _k_r_.;[Red]\\-#,##0\\ _k_r_.",
        "#,##0.00\\ _k_r_.;\\-#,##0.00\\ _k_r_.",
        "#,##0.00\\ _k_r_.;[Red]\\-#,##0.00\\ _k_r_.",
        "_-* #,##0\\ _k_r_._-;\\-* #,##0\\ _k_r_._-;_-* \"-\"\\ _k_r_._-;_-@_-",
        "_-* #,##0\\ \"kr.\"_-;\\-* #,##0\\ \"kr.\"_-;_-* \"-\"\\ \"kr.\"_-;_-@_-",
        "_-* #,##0.00\\ _k_r_._-;\\-* #,##0.00\\ _k_r_._-;_-* \"-\"??\\ _k_r_._-;_-@_-",
        "_-* #,##0.00\\ \"kr.\"_-;\\-* #,##0.00\\ \"kr.\"_-;_-* \"-\"??\\ \"kr.\"_-;_-@_-",
        "mm:ss",
        "[h]:mm:ss",
        "mm:ss.0",
        "##0.0E+0",
        "@",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "0",
        "0.00"
    };
  }
}
