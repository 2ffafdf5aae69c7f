/*
 * Fills the inherited strings field with 61 format codes for a locale that prints "Ft" after the
 * amount and puts a leading minus on negatives. Keep the order and length in step with the sibling
 * tables, because each slot's index carries meaning.
 */
package com.tf.spreadsheet.doc.format;

public final class ForintNumberFormats extends FormatStringHolder
{
  public ForintNumberFormats ()
  {
    // Slot 5, #,##0\ "Ft";\-#,##0\ "Ft", formats -1234 as "-1,234 Ft". Slots 37 to 40 repeat slots
    // 5 to 8 exactly. Slots 23 to 26 here hold dollar-prefixed codes that show negatives in
    // parentheses, where other tables hold General. In _F_t, each underscore reserves the width of
    // the next character without printing it, so figures line up with cells that do show "Ft".
    // Hours are unpadded (h:mm).
    strings = new String[] {
        "General",
        "0",
        "0.00",
        "#,##0",
        "#,##0.00",
        "#,##0\\ \"Ft\";\\-#,##0\\ \"Ft\"",
        "#,##0\\ \"Ft\";[Red]\\-#,##0\\ \"Ft\"",
        "#,##0.00\\ \"Ft\";\\-#,##0.00\\ \"Ft\"",
        "#,##0.00\\ \"Ft\";[Red]\\-#,##0.00\\ \"Ft\"",
        "0%",
        "0.00%",
        "0.00E+00",
        "#\" \"?/?",
        "#\" \"??/??",
        "yyyy/mm/dd",
        "dd/mmm/yy",
        "dd/mmm",
        "mmm/yy",
        "h:mm\\ AM/PM",
        "h:mm:ss\\ AM/PM",
        "h:mm",
        "h:mm:ss",
        "yyyy/mm/dd\\ h:mm",
        "\\$#,##0_);\\(\\$#,##0\\)",
        "\\$#,##0_);[Red]\\(\\$#,##0\\)",
        "\\$#,##0.00_);\\(\\$#,##0.00\\)",
        "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "h:mm:ss",
        "h:mm:ss",
        "h:mm:ss",
        "h:mm:ss",
        "yyyy/mm/dd",
        "#,##0\\ \"Ft\";\\-#,##0\\ \"Ft\"",
        "#,##0\\ \"Ft\";[Red]\\-#,##0\\ \"Ft\"",
        "#,##0.00\\ \"Ft\";\\-#,##0.00\\ \"Ft\"",
        "#,##0.00\\ \"Ft\";[Red]\\-#,##0.00\\ \"Ft\"",
        "_-* #,##0\\ \"Ft\"_-;\\-* #,##0\\ \"Ft\"_-;_-* \"-\"\\ \"Ft\"_-;_-@_-",
        "_-* #,##0\\ _F_t_-;\\-* #,##0\\ _F_t_-;_-* \"-\"\\ _F_t_-;_-@_-",
        "_-* #,##0.00\\ _F_t_-;\\-* #,##0.00\\ _F_t_-;_-* \"-\"??\\ _F_t_-;_-@_-",
        "_-* #,##0.00\\ \"Ft\"_-;\\-* #,##0.00\\ \"Ft\"_-;_-* \"-\"??\\ \"Ft\"_-;_-@_-",
        "mm:ss",
        "[h]:mm:ss",
        "mm:ss.0",
        "##0.0E+0",
        "@",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "yyyy/mm/dd",
        "0",
        "0.00"
    };
  }
}
