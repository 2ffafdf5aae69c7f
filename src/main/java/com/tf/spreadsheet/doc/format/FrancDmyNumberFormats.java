/*
 * Loads 61 format codes that put "SFr." before the amount and order dates day, month, year. Apart
 * from the date codes, its entries match FrancNumberFormats slot for slot. The constructor assigns
 * the inherited strings array, and each index keeps the same role as in the other tables.
 */
package com.tf.spreadsheet.doc.format;

public final class FrancDmyNumberFormats extends FormatStringHolder
{
  public FrancDmyNumberFormats ()
  {
    // With slot 5, "SFr."\ #,##0;"SFr."\ \-#,##0, the value -1234 becomes "SFr. -1,234", because
    // the escaped space and minus are printed literally. The four-section accounting codes (slots
    // 41 to 44) read positive;negative;zero;text. Their zero section prints "-", and "??" reserves
    // two digit widths so it lines up with decimal figures.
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
        "dd/mm/yyyy",
        "dd\\-mm\\-yyyy",
        "dd\\-mm",
        "mm\\-yyyy",
        "h:mm\\ AM/PM",
        "h:mm:ss\\ AM/PM",
        "hh:mm",
        "hh:mm:ss",
        "dd/mm/yyyy\\ hh:mm",
        "General",
        "General",
        "General",
        "General",
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "hh:mm:ss",
        "hh:mm:ss",
        "hh:mm:ss",
        "hh:mm:ss",
        "dd/mm/yyyy",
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
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "dd/mm/yyyy",
        "0",
        "0.00"
    };
  }
}
