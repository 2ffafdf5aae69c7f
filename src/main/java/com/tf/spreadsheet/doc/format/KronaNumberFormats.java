/*
 * Builds the positional format table whose currency entries put "kr" and an escaped space before
 * the amount. Negatives are shown in parentheses rather than with a minus sign, and the
 * constructor only assigns the inherited strings array.
 */
package com.tf.spreadsheet.doc.format;

public final class KronaNumberFormats extends FormatStringHolder
{
  public KronaNumberFormats()
  {
    // Index 10 is "0.00\ %", with a space before the percent sign. Fractions at 12 and 13 use a
    // quoted space instead of an escaped one. Accounting entries 41 to 44 reserve the widths of
    // "(" and ")" with "_(" and "_)" so that all sections align.
    strings = new String[]{
      "General", "0", "0.00", "#,##0", "#,##0.00", "\"kr\"\\ #,##0_);\\(\"kr\"\\ #,##0\\)", "\"kr\"\\ #,##0_);[Red]\\(\"kr\"\\ #,##0\\)", "\"kr\"\\ #,##0.00_);\\(\"kr\"\\ #,##0.00\\)", "\"kr\"\\ #,##0.00_);[Red]\\(\"kr\"\\ #,##0.00\\)", "0%",
      "0.00\\ %", "0.00E+00", "#\" \"?/?", "#\" \"??/??", "dd/mm/yyyy", "dd/mmm/yy", "dd/mmm", "mmm/yy", "h:mm\\ AM/PM", "h:mm:ss\\ AM/PM",
      "hh:mm", "hh:mm:ss", "dd/mm/yyyy\\ hh:mm", "\\$#,##0_);\\(\\$#,##0\\)", "\\$#,##0_);[Red]\\(\\$#,##0\\)", "\\$#,##0.00_);\\(\\$#,##0.00\\)", "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy",
      "dd/mm/yyyy", "hh:mm:ss", "hh:mm:ss", "hh:mm:ss", "hh:mm:ss", "dd/mm/yyyy", "#,##0_);\\(#,##0\\)", "#,##0_);[Red]\\(#,##0\\)", "#,##0.00_);\\(#,##0.00\\)", "#,##0.00_);[Red]\\(#,##0.00\\)", "_(* #,##0_);_(* \\(#,##0\\);_(* \"-\"_);_(@_)", "_(\"kr\"\\ * #,##0_);_(\"kr\"\\ * \\(#,##0\\);_(\"kr\"\\ * \"-\"_);_(@_)", "_(* #,##0.00_);_(* \\(#,##0.00\\);_(* \"-\"??_);_(@_)", "_(\"kr\"\\ * #,##0.00_);_(\"kr\"\\ * \\(#,##0.00\\);_(\"kr\"\\ * \"-\"??_);_(@_)", "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@", "dd/mm/yyyy",
      "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "0", "0.00"
    };
  }
}
