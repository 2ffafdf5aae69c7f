/*
 * Fills the inherited strings array with the format table used for Korean display, keeping the
 * shared positions: 0 "General", 37 to 40 plain numbers with signed negatives, and 41 to 44
 * four-section accounting forms.
 */
package com.tf.spreadsheet.doc.format;

public final class KoreanNumberFormats extends FormatStringHolder
{
  public KoreanNumberFormats()
  {
    // In Java source "\"\\\"" yields quote, backslash, quote, so the currency entries at 5 to 8,
    // 42 and 44 print a backslash before the digits. Dates use escaped hyphens as in
    // "yyyy\-mm\-dd". Korean and CJK date words appear as quoted literals.
    strings = new String[]{
      "General", "0", "0.00", "#,##0", "#,##0.00", "\"\\\"#,##0;\\-\"\\\"#,##0", "\"\\\"#,##0;[Red]\\-\"\\\"#,##0", "\"\\\"#,##0.00;\\-\"\\\"#,##0.00", "\"\\\"#,##0.00;[Red]\\-\"\\\"#,##0.00", "0%", "0.00%",
      "0.00E+00", "#\\ ?/?", "#\\ ??/??", "yyyy\\-mm\\-dd", "dd\\-mmm\\-yy", "dd\\-mmm", "mmm\\-yy", "h:mm\\ AM/PM", "h:mm:ss\\ AM/PM", "h:mm", "h:mm:ss",
      "yyyy\\-mm\\-dd\\ h:mm", "\\$#,##0_);\\(\\$#,##0\\)", "\\$#,##0_);[Red]\\(\\$#,##0\\)", "\\$#,##0.00_);\\(\\$#,##0.00\\)", "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)", "yyyy\"年\"\\ mm\"月\"\\ dd\"日\"", "mm\\-dd", "mm\\-dd", "mm\\-dd\\-yy", "yyyy\"년\"\\ mm\"월\"\\ dd\"일\"",
      "h\"시\"\\ mm\"분\"", "h\"시\"\\ mm\"분\"\\ ss\"초\"", "yyyy\\-mm\\-dd", "yyyy\\-mm\\-dd", "yyyy\"年\"\\ mm\"月\"\\ dd\"日\"", "#,##0;\\-#,##0", "#,##0;[Red]\\-#,##0", "#,##0.00;\\-#,##0.00", "#,##0.00;[Red]\\-#,##0.00", "_-* #,##0_-;\\-* #,##0_-;_-* \"-\"_-;_-@_-",
      "_-\"\\\"* #,##0_-;\\-\"\\\"* #,##0_-;_-\"\\\"* \"-\"_-;_-@_-", "_-* #,##0.00_-;\\-* #,##0.00_-;_-* \"-\"??_-;_-@_-", "_-\"\\\"* #,##0.00_-;\\-\"\\\"* #,##0.00_-;_-\"\\\"* \"-\"??_-;_-@_-", "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@", "yyyy\"年\"\\ mm\"月\"\\ dd\"日\"",
      "mm\\-dd", "yyyy\\-mm\\-dd", "yyyy\\-mm\\-dd", "mm\\-dd", "yyyy\\-mm\\-dd", "yyyy\\-mm\\-dd", "yyyy\"年\"\\ mm\"月\"\\ dd\"日\"", "mm\\-dd", "0",
      "0.00"
    };
  }
}
