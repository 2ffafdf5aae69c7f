/*
 * Fills the inherited strings array with formats that print "zł" after the amount, separated by an
 * escaped space, at entries 5 to 8, 42 and 44. Dates use a year-first "yyyy/mm/dd" layout
 * throughout.
 */
package com.tf.spreadsheet.doc.format;

public final class PolishZlotyNumberFormats extends FormatStringHolder
{
  public PolishZlotyNumberFormats()
  {
    // Every date slot, including 14, 22, 27 to 36 and 50 to 58, holds "yyyy/mm/dd". Entries 41 and
    // 43 use "_z_ł" to reserve the symbol's width without printing it. In Java source each "\\"
    // yields a single backslash, so "\\\\\\ " in entries 37 to 40 becomes three backslashes before
    // a space.
    strings = new String[]{
      "General", "0", "0.00", "#,##0", "#,##0.00", "#,##0\\ \"zł\";\\-#,##0\\ \"zł\"", "#,##0\\ \"zł\";[Red]\\-#,##0\\ \"zł\"", "#,##0.00\\ \"zł\";\\-#,##0.00\\ \"zł\"", "#,##0.00\\ \"zł\";[Red]\\-#,##0.00\\ \"zł\"", "0%",
      "0.00%", "0.00E+00", "#\" \"?/?", "#\" \"??/??", "yyyy/mm/dd", "dd/mmm/yy", "dd/mmm", "mmm/yy", "h:mm\\ AM/PM", "h:mm:ss\\ AM/PM",
      "hh:mm", "hh:mm:ss", "yyyy/mm/dd\\ hh:mm", "\\$#,##0_);\\(\\$#,##0\\)", "\\$#,##0_);[Red]\\(\\$#,##0\\)", "\\$#,##0.00_);\\(\\$#,##0.00\\)", "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)", "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd",
      "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd", "#.##0\\\\\\ _z_?;\\\\\\-#.##0\\\\\\ _z_?", "#.##0\\\\\\ _z_?;[Red]\\\\\\-#.##0\\\\\\ _z_?", "#.##0\\.00\\\\\\ _z_?;\\\\\\-#,##0\\.00\\\\\\ _z_?", "#.##0\\.00\\\\\\ _z_?;[Red]\\\\\\-#.##0\\.00\\\\\\ _z_?", "_-* #,##0\\ _z_ł_-;\\-* #,##0\\ _z_ł_-;_-* \"-\"\\ _z_ł_-;_-@_-", "_-* #,##0\\ \"zł\"_-;\\-* #,##0\\ \"zł\"_-;_-* \"-\"\\ \"zł\"_-;_-@_-", "_-* #,##0.00\\ _z_ł_-;\\-* #,##0.00\\ _z_ł_-;_-* \"-\"??\\ _z_ł_-;_-@_-", "_-* #,##0.00\\ \"zł\"_-;\\-* #,##0.00\\ \"zł\"_-;_-* \"-\"??\\ \"zł\"_-;_-@_-", "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@", "yyyy/mm/dd",
      "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd", "yyyy/mm/dd", "0", "0.00"
    };
  }
}
