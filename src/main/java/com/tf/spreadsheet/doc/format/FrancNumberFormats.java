/*
 * Holds 61 format codes that share every currency, number and time code with FrancDmyNumberFormats
 * and differ only in the date codes. The constructor sets the inherited strings array, whose slot
 * positions must match the sibling tables.
 */
package com.tf.spreadsheet.doc.format;

public final class FrancNumberFormats extends FormatStringHolder
{
  public FrancNumberFormats ()
  {
    // Slots 38 and 40 add [Red] only to the negative section. -5 under #,##0;[Red]\ \-#,##0 prints
    // " -5" in red, with the escaped space and minus written literally. Slots 23 to 26 are
    // General, and slot 49 is "@", which shows the cell as text.
    strings = new String[] {
        "General",
        "0",
        "0.00",
        "#,##0",
        "#,##0.00",
        "\"SFr.\"\\ #,##0;\"SFr.\"\\ \\-#,##0",
        "\"SFr.\"\\ #,##0;[Red]\"SFr.\"\\ \\-#,##0",
        "\"SFr.\"\\ #,##0.00;\"SFr.\"\\ \\-#,##0.00",
        "\"SFr.\"\\ #,##0.00;[Red]\"SFr.\"\\ \\-#,##0.00",
        "0%",
        "0.00%",
        "0.00E+00",
        "#\\ ?/?",
        "#\\ ??/??",
        "yy/mm/dddd",
        "yy\\-mm\\-dddd",
        "yy\\-mm",
        "mm\\-dddd",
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
        "#,##0;\\ \\-#,##0",
        "#,##0;[Red]\\ \\-#,##0",
        "#,##0.00;\\ \\-#,##0.00",
        "#,##0.00;[Red]\\ \\-#,##0.00",
        "_ * #,##0_ ;_ * \\-#,##0_ ;_ * \"-\"_ ;_ @_",
        "_ \"SFr.\"\\ * #,##0_ ;_ \"SFr.\"\\ * \\-#,##0_ ;_ \"SFr.\"\\ * \"-\"_ ;_ @_",
        "_ * #,##0.00_ ;_ * \\-#,##0.00_ ;_ * \"-\"??_ ;_ @_ ",
        "_ \"SFr.\"\\ * #,##0.00_ ;_ \"SFr.\"\\ * \\-#,##0.00_ ;_ \"SFr.\"\\ * \"-\"??_ ;_ @_",
        "mm:ss",
        "[h]:mm:ss",
        "mm:ss.0",
        "##0.0E+0",
        "@",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "yy/mm/dddd",
        "0",
        "0.00"
    };
  }
}
