/*
 * Holds the seven formula error texts in a fixed order (#DIV/0!, #N/A, #NAME?, #NULL!, #NUM!,
 * #REF!, #VALUE!) and chooses their display forms once, in the static initializer. For English,
 * Korean, Japanese and Chinese the defaults stay; for any other language the texts come from the
 * locale's "ErrorValues" entry. Descriptions are always loaded from Messages, and isLocalized
 * reports whether localized texts replaced the defaults.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.Messages;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

import java.util.Locale;
import java.util.Map;

public final class FormulaErrors
{
  /**
   * This index order is shared by errorChars, errorDescriptions and the private local text fields:
   * index 0 is #DIV/0! and index 6 is #VALUE!.
   */
  public static final char[][] DEFAULT_ERROR_CHARS = { { '#', 'D', 'I', 'V', '/', '0', '!' }, { '#', 'N', '/', 'A' }, { '#', 'N', 'A', 'M', 'E', '?' }, { '#', 'N', 'U', 'L', 'L', '!' }, { '#', 'N', 'U', 'M', '!' }, { '#', 'R', 'E', 'F', '!' }, { '#', 'V', 'A', 'L', 'U', 'E', '!' } };
  /**
   * The static initializer never changes these public texts; the localized forms go into the
   * private local fields.
   */
  public static String DIV0_TEXT = "#DIV/0!";
  public static String NA_TEXT = "#N/A";
  public static String NAME_TEXT = "#NAME?";
  public static String NULL_TEXT = "#NULL!";
  public static String NUM_TEXT = "#NUM!";
  public static String REF_TEXT = "#REF!";
  public static String VALUE_TEXT = "#VALUE!";
  public static char[][] errorChars = DEFAULT_ERROR_CHARS;
  /**
   * This starts out as the defaults, but the initializer always replaces it with descriptions from
   * Messages.
   */
  public static char[][] errorDescriptions = DEFAULT_ERROR_CHARS;
  private static String localDiv0Text;
  private static String localNaText;
  private static String localNameText;
  private static String localNullText;
  private static String localNumText;
  private static String localRefText;
  private static String localValueText;
  
  static
  {
    localDiv0Text = new String(DEFAULT_ERROR_CHARS[0]);
    localNaText = new String(DEFAULT_ERROR_CHARS[1]);
    localNameText = new String(DEFAULT_ERROR_CHARS[2]);
    localNullText = new String(DEFAULT_ERROR_CHARS[3]);
    localNumText = new String(DEFAULT_ERROR_CHARS[4]);
    localRefText = new String(DEFAULT_ERROR_CHARS[5]);
    localValueText = new String(DEFAULT_ERROR_CHARS[6]);
    Locale localLocale = LocaleUtil.getLocale();
    // The language test uses LocaleUtil.getLocale, while the lookup below uses
    // LocaleUtil.getDefaultLocale.
    if (("en".equals(localLocale.getLanguage())) || ("ko".equals(localLocale.getLanguage())) || ("ja".equals(localLocale.getLanguage())) || ("zh".equals(localLocale.getLanguage()))) {
      errorChars = DEFAULT_ERROR_CHARS;
    } else {
      try
      {
        Map localMap = LocaleElementsProvider.getLocaleElements(LocaleUtil.getDefaultLocale()).elements;
        String[] arrayOfString = (String[])localMap.get("ErrorValues");
        // A locale without its own ErrorValues entry falls back to the entry in the default map.
        if (arrayOfString == null) {
          arrayOfString = (String[])LocaleElementsProvider.getDefaultMap().get("ErrorValues");
        }
        // A new array is built, so DEFAULT_ERROR_CHARS itself is never modified; isLocalized
        // relies on that reference staying distinct.
        errorChars = new char[7][];
        errorChars[0] = arrayOfString[0].toCharArray();
        errorChars[1] = arrayOfString[1].toCharArray();
        errorChars[2] = arrayOfString[2].toCharArray();
        errorChars[3] = arrayOfString[3].toCharArray();
        errorChars[4] = arrayOfString[4].toCharArray();
        errorChars[5] = arrayOfString[5].toCharArray();
        errorChars[6] = arrayOfString[6].toCharArray();
        // The local texts are set only after all seven entries have been read, so a failure above
        // leaves them at the defaults.
        localDiv0Text = new String(errorChars[0]);
        localNaText = new String(errorChars[1]);
        localNameText = new String(errorChars[2]);
        localNullText = new String(errorChars[3]);
        localNumText = new String(errorChars[4]);
        localRefText = new String(errorChars[5]);
        localValueText = new String(errorChars[6]);
      }
      catch (Exception localException)
      {
        // Any exception, such as a missing entry or fewer than seven values, reverts errorChars to
        // the defaults.
        errorChars = DEFAULT_ERROR_CHARS;
      }
    }
    errorDescriptions = new char[7][];
    errorDescriptions[0] = Messages.getString("ID_ERR_DESC_DIV").toCharArray();
    errorDescriptions[1] = Messages.getString("ID_ERR_DESC_NA").toCharArray();
    errorDescriptions[2] = Messages.getString("ID_ERR_DESC_NAME").toCharArray();
    errorDescriptions[3] = Messages.getString("ID_ERR_DESC_NULL").toCharArray();
    errorDescriptions[4] = Messages.getString("ID_ERR_DESC_NUM").toCharArray();
    errorDescriptions[5] = Messages.getString("ID_ERR_DESC_REF").toCharArray();
    errorDescriptions[6] = Messages.getString("ID_ERR_DESC_VALUE").toCharArray();
  }
  
  public static final boolean isLocalized()
  {
    // This is a reference comparison: it is true whenever the localized branch succeeded, even if
    // the loaded texts match the defaults.
    return errorChars != DEFAULT_ERROR_CHARS;
  }
}
