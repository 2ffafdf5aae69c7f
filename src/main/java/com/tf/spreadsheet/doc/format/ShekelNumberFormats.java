package com.tf.spreadsheet.doc.format;

public final class ShekelNumberFormats extends FormatStringHolder
{
  public ShekelNumberFormats ()
  {
    // This table starts at "0.00" and has 59 entries, two fewer than the sibling tables. The
    // string at a given position therefore differs from the one at that position elsewhere.
    // Entries are read by position, so any edit shifts every later one.
    strings = new String[] {
        "0.00",
        "#,##0",
        "#,##0.00",
        "\"\u20AA\"\\ #,##0;\"\u20AA\"\\ \\-#,##0",
        "\"\u20AA\"\\ #,##0;[Red]\"\u20AA\"\\ \\-#,##0",
        "\"\u20AA\"\\ #,##0.00;\"\u20AA\"\\ \\-#,##0.00",
        "\"\u20AA\"\\ #,##0.00;[Red]\"\u20AA\"\\ \\-#,##0.00",
        "0%",
        "0.00%",
        "0.00E+00",
        "#\\ ?/?",
        "#\\ ??/??",
        "m/d/yyyy",
        "d\\-mmm\\-yy",
        "d\\-mmm",
        "mmm\\-yy",
        "h:mm\\ AM/PM",
        "h:mm:ss\\ AM/PM",
        "h:mm",
        "h:mm:ss",
        "m/d/yyyy\\ h:mm",
        "\\$#,##0_);\\(\\$#,##0\\)",
        "\\$#,##0_);[Red]\\(\\$#,##0\\)",
        "\\$#,##0.00_);\\(\\$#,##0.00\\)",
        "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)",
        "m/d/yyyy",
        "m/d/yyyy",
        "m/d/yyyy",
        "m/d/yyyy",
        "m/d/yyyy",
        "h:mm:ss",
        "h:mm:ss",
        "h:mm:ss",
        "h:mm:ss",
        "m/d/yyyy",
        "#,##0_);\\(#,##0\\)",
        "#,##0_);[Red]\\(#,##0\\)",
        "#,##0.00_);\\(#,##0.00\\)",
        "#,##0.00_);[Red]\\(#,##0.00\\)",
        "_ * #,##0_ ;_ * \\-#,##0_ ;_ * \"-\"_ ;_ @_",
        "_ \"\u20AA\"\\ * #,##0_ ;_ \"\u20AA\"\\ * \\-#,##0_ ;_ \"\u20AA\"\\ * \"-\"_ ;_ @_",
        "_ * #,##0.00_ ;_ * \\-#,##0.00_ ;_ * \"-\"??_ ;_ @_ ",
        "_ \"\u20AA\"\\ * #,##0.00_ ;_ \"\u20AA\"\\ * \\-#,##0.00_ ;_ \"\u20AA\"\\ * \"-\"??_ ;_ @_",
        "mm:ss",
        "[h]:mm:ss",
        "mm:ss.0",
        "##0.0E+0",
        "@",
        "m/d/yyyy",
        "m/d/yyyy",
        "m/d/yyyy",
        "m/d/yyyy",
        "m/d/yyyy",
        "m/d/yyyy",
        "m/d/yyyy",
        "m/d/yyyy",
        "m/d/yyyy",
        "0",
        "0.00"
    };
  }
}
