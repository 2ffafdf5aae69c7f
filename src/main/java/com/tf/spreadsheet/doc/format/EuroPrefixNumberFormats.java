/*
 * Builds a positional table of format strings in which the euro sign, written as a Unicode escape,
 * comes before the amount and a trailing hyphen marks negatives. The constructor does nothing
 * beyond filling the inherited strings array.
 */
package com.tf.spreadsheet.doc.format;

public final class EuroPrefixNumberFormats extends FormatStringHolder
{
  public EuroPrefixNumberFormats()
  {
    // Positives end with "_-", which reserves a hyphen's width, so they line up with negatives
    // ending in "\-". Dates use an unpadded day and month, as in "d/m/yyyy", and entries 23 to 26
    // fall back to "General".
    strings = new String[]{
      "General", "0", "0.00", "#,##0", "#,##0.00", "\"\u20ac\"\\ #,##0_-;\"\u20ac\"\\ #,##0\\-", "\"\u20ac\"\\ #,##0_-;[Red]\"\u20ac\"\\ #,##0\\-", "\"\u20ac\"\\ #,##0.00_-;\"\u20ac\"\\ #,##0.00\\-", "\"\u20ac\"\\ #,##0.00_-;[Red]\"\u20ac\"\\ #,##0.00\\-", "0%",
      "0.00%", "0.00E+00", "#\\ ?/?", "#\\ ??/??", "d/m/yyyy", "d/m/yyyy", "d/m", "m/yyyy", "h:mm\\ AM/PM", "h:mm:ss\\ AM/PM",
      "h:mm", "h:mm:ss", "d/m/yyyy\\ h:mm", "General", "General", "General", "General", "d/m/yyyy", "d/m/yyyy",
      "d/m/yyyy", "d/m/yyyy", "d/m/yyyy", "h:mm:ss", "h:mm:ss", "h:mm:ss", "h:mm:ss", "d/m/yyyy", "#,##0_-;#,##0\\-", "#,##0_-;[Red]#,##0\\-", "#,##0.00_-;#,##0.00\\-", "#,##0.00_-;[Red]#,##0.00\\-", "_-* #,##0_-;_-* #,##0\\-;_-* \"-\"_-;_-@_-",
      "_-\"\u20ac\"\\ * #,##0_-;_-\"\u20ac\"\\ * #,##0\\-;_-\"\u20ac\"\\ * \"-\"_-;_-@_-", "_-* #,##0.00_-;_-* #,##0.00\\-;_-* \"-\"??_-;_-@_-", "_-\"\u20ac\"\\ * #,##0.00_-;_-\"\u20ac\"\\ * #,##0.00\\-;_-\"\u20ac\"\\ * \"-\"??_-;_-@_-", "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@", "d/m/yyyy",
      "d/m/yyyy", "d/m/yyyy", "d/m/yyyy", "d/m/yyyy", "d/m/yyyy", "d/m/yyyy", "d/m/yyyy", "d/m/yyyy", "0", "0.00"
    };
  }
}
