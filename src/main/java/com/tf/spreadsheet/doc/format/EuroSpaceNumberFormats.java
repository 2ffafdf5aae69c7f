/*
 * Fills the inherited strings array with format strings that put the euro sign after the amount,
 * separated by an escaped space, with negatives led by "\-". Positions match the other tables,
 * with 49 as the "@" text format.
 */
package com.tf.spreadsheet.doc.format;

public final class EuroSpaceNumberFormats extends FormatStringHolder
{
  public EuroSpaceNumberFormats()
  {
    // Entries 23 to 26 hold dollar formats whose negatives sit in parentheses, and "_)" keeps
    // positives aligned with them. In entries 41 to 44, "_€" reserves the symbol's width without
    // printing it, while the quoted "€" variants do print the symbol.
    strings = new String[]{
      "General", "0", "0.00", "#,##0", "#,##0.00", "#,##0\\ \"€\";\\-#,##0\\ \"€\"", "#,##0\\ \"€\";[Red]\\-#,##0\\ \"€\"", "#,##0.00\\ \"€\";\\-#,##0.00\\ \"€\"", "#,##0.00\\ \"€\";[Red]\\-#,##0.00\\ \"€\"", "0%",
      "0.00%", "0.00E+00", "#\\ ?/?", "#\\ ??/??", "d/mm/yyyy", "d/mmm/yy", "d/mmm", "mmm/yy", "h:mm\\ AM/PM", "h:mm:ss\\ AM/PM",
      "h:mm", "h:mm:ss", "d/mm/yyyy\\ h:mm", "\\$#,##0_);\\(\\$#,##0\\)", "\\$#,##0_);[Red]\\(\\$#,##0\\)", "\\$#,##0.00_);\\(\\$#,##0.00\\)", "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)", "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy",
      "d/mm/yyyy", "h:mm:ss", "h:mm:ss", "h:mm:ss", "h:mm:ss", "d/mm/yyyy", "#,##0;\\-#,##0", "#,##0;[Red]\\-#,##0", "#,##0.00;\\-#,##0.00", "#,##0.00;[Red]\\-#,##0.00", "_-* #,##0\\ \"€\"_-;\\-* #,##0\\ \"€\"_-;_-* \"-\"\\ \"€\"_-;_-@_-", "_-* #,##0\\ _€_-;\\-* #,##0\\ _€_-;_-* \"-\"\\ _€_-;_-@_-", "_-* #,##0.00\\ _€_-;\\-* #,##0.00\\ _€_-;_-* \"-\"??\\ _€_-;_-@_-", "_-* #,##0.00\\ \"€\"_-;\\-* #,##0.00\\ \"€\"_-;_-* \"-\"??\\ \"€\"_-;_-@_-", "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@", "d/mm/yyyy",
      "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy", "d/mm/yyyy", "0", "0.00"
    };
  }
}
