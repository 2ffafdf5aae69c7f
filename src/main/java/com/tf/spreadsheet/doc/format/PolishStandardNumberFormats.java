/*
 * Supplies a format table that uses "Standardowy" where the other tables use "General", both at
 * index 0 and in every slot from 23 to 36. Currency, accounting, time and scientific entries keep
 * the shared positions 5 to 8 and 37 to 49.
 */
package com.tf.spreadsheet.doc.format;

public final class PolishStandardNumberFormats extends FormatStringHolder
{
  public PolishStandardNumberFormats()
  {
    // Entry 47 is "mm:ss,0", written with a comma before the tenths digit. Fractions at 12 and 13
    // use a bare space rather than an escaped one. From index 50 onward the list holds mostly
    // "Standardowy", with only "dd/mm/yy", "dd/mm/yyyy" and "mm/dd" breaking the run.
    strings = new String[]{
      "Standardowy", "0", "0.00", "#,##0", "#,##0.00", "#,##0\\ \"z?\";\\-#,##0\\ \"z?\"", "#,##0\\ \"z?\";[Red]\\-#,##0\\ \"z?\"", "#,##0.00\\ \"z?\";\\-#,##0.00\\ \"z?\"", "#,##0.00\\ \"z?\";[Red]\\-#,##0.00\\ \"z?\"", "0%",
      "0.00%", "0.00E+00", "# ?/?", "# ??/??", "dd/mm/yyyy", "dd/mmm/yy", "dd/mmm", "mmm/yy", "h:mm\\ AM/PM", "h:mm:ss\\ AM/PM",
      "h:mm", "h:mm:ss", "dd/mm/yyyy\\ hh:mm", "Standardowy", "Standardowy", "Standardowy", "Standardowy", "Standardowy", "Standardowy", "Standardowy",
      "Standardowy", "Standardowy", "Standardowy", "Standardowy", "Standardowy", "Standardowy", "Standardowy", "#,##0\\ _z_?;\\-#,##0\\ _z_?", "#,##0\\ _z_?;[Red]\\-#,##0\\ _z_?", "#,##0.00\\ _z_?;\\-# ##0.00\\ _z_?", "#,##0.00\\ _z_?;[Red]\\-#,##0.00\\ _z_?", "_-* #,##0\\ _z_?_-;\\-* #,##0\\ _z_?_-;_-* \"-\"\\ _z_?_-;_-@_-", "_-* #,##0\\ \"z?\"_-;\\-* #,##0\\ \"z?\"_-;_-* \"-\" \"z?\"_-;_-@_-", "_-* #,##0.00\\ _z_?_-;\\-* #,##0.00\\ _z_?_-;_-* \"-\"??\\ _z_?_-;_-@_-", "_-* #,##0.00\\ \"z?\"_-;\\-* #,##0.00\\ \"z?\"_-;_-* \"-\"??\\ \"z?\"_-;_-@_-", "mm:ss", "[h]:mm:ss", "mm:ss,0", "##0.0E+0", "@", "Standardowy",
      "Standardowy", "Standardowy", "Standardowy", "Standardowy", "dd/mm/yy", "dd/mm/yyyy", "Standardowy", "mm/dd", "Standardowy", "Standardowy"
    };
  }
}
