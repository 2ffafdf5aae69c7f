/*
 * Supplies a fixed table of spreadsheet format strings whose currency entries print "ден." after
 * the amount. The constructor only fills the inherited strings array, so each format is known by
 * its position: 0 is "General", 9 and 10 are percent forms, and 49 is the text format "@".
 */
package com.tf.spreadsheet.doc.format;

public final class DenarNumberFormats extends FormatStringHolder
{
  public DenarNumberFormats()
  {
    // Sections split by ";" give the positive and negative layouts, and "[Red]" colors the
    // negative one. A "_" before a character reserves that character's width without printing it,
    // so "_д_е_н_." in entries 37 to 44 keeps digits aligned with the currency forms at 5 to 8.
    // Entries 41 to 44 also add a "-" zero section and an "@" text section.
    strings = new String[]{
      "General", "0", "0.00", "#,##0", "#,##0.00", "#,##0\\ \"ден.\";\\-#,##0\\ \"ден.\"", "#,##0\\ \"ден.\";[Red]\\-#,##0\\ \"ден.\"", "#,##0.00\\ \"ден.\";\\-#,##0.00\\ \"ден.\"", "#,##0.00\\ \"ден.\";[Red]\\-#,##0.00\\ \"ден.\"", "0%",
      "0.00%", "0.00E+00", "#\\ ?/?", "#\\ ??/??", "dd/mm/yyyy", "dd/mmm/yy", "dd/mmm", "mmm/yy", "h:mm\\ AM/PM", "h:mm:ss\\ AM/PM",
      "hh:mm", "hh:mm:ss", "dd/mm/yyyy\\ hh:mm", "General", "General", "General", "General", "dd/mm/yyyy", "dd/mm/yyyy",
      "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "hh:mm:ss", "hh:mm:ss", "hh:mm:ss", "hh:mm:ss", "dd/mm/yyyy", "#,##0\\ _д_е_н_.;\\-#,##0\\ _д_е_н_.", "#,##0\\ _д_е_н_.;[Red]\\-#,##0\\ _д_е_н_.", "#,##0.00\\ _д_е_н_.;\\-#,##0.00\\ _д_е_н_.", "#,##0.00\\ _д_е_н_.;[Red]\\-#,##0.00\\ _д_е_н_.", "_-* #,##0\\ _д_е_н_._-;\\-* #,##0\\ _д_е_н_._-;_-* \"-\"\\ _д_е_н_._-;_-@_-", "_-* #,##0\\ \"ден.\"_-;\\-* #,##0\\ \"ден.\"_-;_-* \"-\"\\ \"ден.\"_-;_-@_-", "_-* #,##0.00\\ _д_е_н_._-;\\-* #,##0.00\\ _д_е_н_._-;_-* \"-\"??\\ _д_е_н_._-;_-@_-", "_-* #,##0.00\\ \"ден.\"_-;\\-* #,##0.00\\ \"ден.\"_-;_-* \"-\"??\\ \"ден.\"_-;_-@_-", "mm:ss", "[h]\\:mm:ss", "mm:ss.0", "##0.0E+0", "@", "dd/mm/yyyy",
      "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "dd/mm/yyyy", "0", "0.00"
    };
  }
}
