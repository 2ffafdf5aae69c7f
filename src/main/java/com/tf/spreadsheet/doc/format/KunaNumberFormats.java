/*
 * Supplies 61 format codes for a locale with "kn" after the amount, a leading minus and d/m/yyyy
 * dates. It matches the layout of KroneNumberFormats except that times use unpadded hours. The
 * constructor sets the inherited strings array, and positions matter for every slot.
 */
package com.tf.spreadsheet.doc.format;

public final class KunaNumberFormats extends FormatStringHolder
{
  public KunaNumberFormats ()
  {
    // Under slot 21, h:mm:ss, a time of 9:05:00 shows as "9:05:00", with no leading zero on the
    // hour. Slot 37, #,##0\ _k_n, prints 1234 as "1,234" followed by blank space the width of
    // "kn". The last two slots repeat the codes in slots 1 and 2.
    strings = new String[] {
        "General",
        "0",
        "0.00",
        "#,##0",
        "#,##0.00",
        "#,##0\\ \"kn\";\\-#,##0\\ \"kn\"",
        "#,##0\\ \"kn\";[Red]\\-#,##0\\ \"kn\"",
        "#,##0.00\\ \"kn\";\\-#,##0.00\\ \"kn\"",
        "#,##0.00\\ \"kn\";[Red]\\-#,##0.00\\ \"kn\"",
        "0%",
        "0.00%",
        "0.00E+00",
        "#\\ ?/?",
        "#\\ ??/??",
        "d/m/yyyy",
        "d/mmm/yy",
        "d/mmm",
        "mmm/yy",
        "h:mm\\ AM/PM",
        "h:mm:ss\\ AM/PM",
        "h:mm",
        "h:mm:ss",
        "d/m/yyyy\\ h:mm",
        "General",
        "General",
        "General",
        "General",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "h:mm:ss",
        "h:mm:ss",
        "h:mm:ss",
        "h:mm:ss",
        "d/m/yyyy",
        "#,##0\\ _k_n;\\-#,##0\\ _k_n",
        "#,##0\\ _k_n;[Red]\\-#,##0\\ _k_n",
        "#,##0.00\\ _k_n;\\-#,##0.00\\ _k_n",
        "#,##0.00\\ _k_n;[Red]\\-#,##0.00\\ _k_n",
        "_-* #,##0\\ _k_n_-;\\-* #,##0\\ _k_n_-;_-* \"-\"\\ _k_n_-;_-@_-",
        "_-* #,##0\\ \"kn\"_-;\\-* #,##0\\ \"kn\"_-;_-* \"-\"\\ \"kn\"_-;_-@_-",
        "_-* #,##0.00\\ _k_n_-;\\-* #,##0.00\\ _k_n_-;_-* \"-\"??\\ _k_n_-;_-@_-",
        "_-* #,##0.00\\ \"kn\"_-;\\-* #,##0.00\\ \"kn\"_-;_-* \"-\"??\\ \"kn\"_-;_-@_-",
        "mm:ss",
        "[h]:mm:ss",
        "mm:ss.0",
        "##0.0E+0",
        "@",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "d/m/yyyy",
        "0",
        "0.00"
    };
  }
}
