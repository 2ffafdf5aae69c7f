/*
 * Keeps fonts in a list whose index 0 is a default font, built from the locale table's height and
 * the default calc font name, with color 56 and no styling.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.font.FontManager;
import com.tf.spreadsheet.doc.util.ObjectArrayList;

public final class FontFormatList
  extends ObjectArrayList
  implements ColorPalette2
{
  public static final int defaultHeight = FormatTables.getLocaleTableValue();
  public String defaultFontName = FontManager.getDefaultFontNameForCalc();
  
  public FontFormatList()
  {
    FontFormat[] fonts = new FontFormat[1];
    fonts[0] = new FontFormat(defaultFontName, (short)defaultHeight, (byte)56, false, false, (byte)0, false, (byte)0);
    reset(fonts, 1);
  }
  
  /**
   * The index of the font equal to the given one, added where the list holds none.
   */
  public final int getIndex(FontFormat font)
  {
    return addUnique(font);
  }
  
  public final short scaleFont(short index, float factor)
  {
    FontFormat source = (FontFormat)get(index);
    FontFormat scaled = (FontFormat)source.clone();
    // The source entry is left unchanged; the clone takes the product, clamped to 0 to 409 by
    // setFontSize, so 11pt with factor 2 yields 22pt.
    scaled.setFontSize(source.fontSize * factor);
    return (short)addUnique(scaled);
  }
}
