/*
 * Supplies the positional format table for Japanese display, with fullwidth "￥" currency at
 * entries 5 to 8, 42 and 44. Many date slots use Japanese calendar wording, and the constructor
 * only assigns the inherited strings array.
 */
package com.tf.spreadsheet.doc.format;

public final class JapaneseNumberFormats extends FormatStringHolder
{
  public JapaneseNumberFormats()
  {
    // Entries prefixed "[$-411]" carry a locale tag ahead of the "g" and "ggge" era codes. Words
    // such as "年", "月" and "時" are quoted literals, so they print unchanged between the numeric
    // fields. Hyphens in date forms such as "d\-mmm\-yy" are escaped with a backslash.
    strings = new String[]{
      "General", "0", "0.00", "#,##0", "#,##0.00", "\"￥\"#,##0;\"￥\"\\-#,##0", "\"￥\"#,##0;[Red]\"￥\"\\-#,##0", "\"￥\"#,##0.00;\"￥\"\\-#,##0.00", "\"￥\"#,##0.00;[Red]\"￥\"\\-#,##0.00", "0%", "0.00%",
      "0.00E+00", "#\\ ?/?", "#\\ ??/??", "yyyy/mm/dd", "d\\-mmm\\-yy", "d\\-mmm", "mmm\\-yy", "h:mm\\ AM/PM", "h:mm:ss\\ AM/PM", "h:mm", "h:mm:ss",
      "yyyy/m/d\\ h:mm", "\\$#,##0_);\\(\\$#,##0\\)", "\\$#,##0_);[Red]\\(\\$#,##0\\)", "\\$#,##0.00_);\\(\\$#,##0.00\\)", "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)", "[$-411]ge\\.m/d", "[$-411]ggge\"年\"m\"月\"d\"日\"", "[$-411]ggge\"年\"m\"月\"d\"日\"", "m/d/yy", "yyyy\"年\"m\"月\"d\"日\"",
      "h\"時\"mm\"分\"", "h\"時\"mm\"分\"ss\"秒\"", "yyyy\"年\"m\"月\"", "m\"月\"d\"日\"", "[$-411]ge\\.m/d", "#,##0;\\-#,##0", "#,##0;[Red]\\-#,##0", "#,##0.00;\\-#,##0.00", "#,##0.00;[Red]\\-#,##0.00", "_-* #,##0_-;\\-* #,##0_-;_-* \"-\"_-;_-@_-",
      "_-\"￥\"* #,##0_-;\\-\"￥\"* #,##0_-;_-\"￥\"* \"-\"_-;_-@_-", "_-* #,##0.00_-;\\-* #,##0.00_-;_-* \"-\"??_-;_-@_-", "_-\"￥\"* #,##0.00_-;\\-\"￥\"* #,##0.00_-;_-\"￥\"* \"-\"??_-;_-@_-", "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@", "[$-411]ge\\.m/d",
      "[$-411]ggge\"年\"m\"月\"d\"日\"", "yyyy\"年\"m\"月\"", "m\"月\"d\"日\"", "[$-411]ggge\"年\"m\"月\"d\"日\"", "yyyy\"年\"m\"月\"", "m\"月\"d\"日\"", "[$-411]ge\\.m/d", "[$-411]ggge\"年\"m\"月\"d\"日\"", "0",
      "0.00"
    };
  }
}
