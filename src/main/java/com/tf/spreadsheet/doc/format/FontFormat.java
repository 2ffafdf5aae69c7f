/*
 * Describes a font by name, point size, color index, family and two bit fields: flags holds shadow
 * (bit 0), subscript (bit 1), bold (bit 2), italic (bit 3) and strikethrough (bit 4), while
 * styleBits holds the underline value in bits 0, 1 and 5. Each setter changes one bit group, and
 * the size setter clamps. Pixel sizes come from the point size, a scale and a screen resolution
 * read once when the class loads.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.awt.AwtToolkit;
import com.tf.spreadsheet.doc.util.CloneableObject;

public final class FontFormat
  extends CloneableObject
{
  public String fontName;
  public float fontSize;
  public byte colorIndex;
  private byte styleBits;
  /**
   * Defaults to 2, which the constructors taking no family argument keep.
   */
  public byte family = 2;
  public byte flags;
  /**
   * Falls back to 96 when AwtToolkit.getValue throws; the exception is printed and class loading
   * goes on.
   */
  private static int dpi = 96;
  
  static
  {
    try
    {
      dpi = AwtToolkit.getValue();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Copies both bit fields raw, so clone reproduces them without the setters.
   */
  private FontFormat(String name, float size, byte color, byte style, byte flagBits, byte familyValue)
  {
    setFontName(name);
    setFontSize(size);
    colorIndex = color;
    styleBits = style;
    flags = flagBits;
    family = familyValue;
  }
  
  public FontFormat(String name, float size, byte color, boolean bold, boolean italic, byte underlineValue, boolean strikethrough, byte scriptFlags)
  {
    setFontName(name);
    setFontSize(size);
    colorIndex = color;
    setBold(bold);
    setItalic(italic);
    setUnderline(underlineValue);
    setStrikethrough(strikethrough);
    // scriptFlags lands in bits 0 and 1 of flags, the same bits isShadow and isSubscript read.
    setScriptFlags(scriptFlags);
  }
  
  public FontFormat(String name, float size, byte color, boolean bold, boolean italic, byte underlineValue, boolean strikethrough, byte scriptFlags, byte familyValue)
  {
    setFontName(name);
    setFontSize(size);
    colorIndex = color;
    setBold(bold);
    setItalic(italic);
    setUnderline(underlineValue);
    setStrikethrough(strikethrough);
    setScriptFlags((byte)0);
    family = familyValue;
  }
  
  public FontFormat(String name, float size, byte color, boolean bold, boolean italic, byte underlineValue, boolean strikethrough, boolean shadow, boolean subscript)
  {
    setFontName(name);
    setFontSize(size);
    colorIndex = color;
    setBold(bold);
    setItalic(italic);
    setStrikethrough(strikethrough);
    setShadow(shadow);
    setSubscript(subscript);
    setUnderline(underlineValue);
  }
  
  @Override
  public final Object clone()
  {
    return new FontFormat(fontName, fontSize, colorIndex, styleBits, flags, family);
  }
  
  public final int getRoundedSize()
  {
    // Rounds half up for the non-negative sizes setFontSize allows, e.g. 10.5 becomes 11 and 10.4
    // becomes 10.
    return (int)(fontSize + 0.5D);
  }
  
  public final boolean isBold()
  {
    return (flags & 0x4) == 4;
  }
  
  public final boolean isItalic()
  {
    return (flags & 0x8) == 8;
  }
  
  public final byte getUnderline()
  {
    return (byte)(styleBits & 0x23);
  }
  
  public final boolean isStrikethrough()
  {
    return (flags & 0x10) == 16;
  }
  
  public final boolean isShadow()
  {
    return (flags & 0x1) == 1;
  }
  
  public final boolean isSubscript()
  {
    return (flags & 0x2) == 2;
  }
  
  public final void setFontName(String name)
  {
    // name must not be null, since equals is called on it.
    if (!name.equals(fontName)) {
      fontName = name;
    }
  }
  
  public final void setFontSize(float size)
  {
    // Sizes are kept within 0 to 409 points; 500 is stored as 409 and -3 as 0.
    if (size < 0.0F) {
      size = 0.0F;
    } else if (size > 409.0F) {
      size = 409.0F;
    }
    fontSize = size;
  }
  
  public final void setBold(boolean bold)
  {
    flags = ((byte)(bold ? flags | 0x4 : flags & 0xFFFFFFFB));
  }
  
  public final void setItalic(boolean italic)
  {
    flags = ((byte)(italic ? flags | 0x8 : flags & 0xFFFFFFF7));
  }
  
  public final void setUnderline(byte underlineValue)
  {
    // The mask clears bits 0, 1 and 5 before ORing, so underlineValue should use only those bits.
    styleBits = ((byte)(styleBits & 0xFFFFFFDC | underlineValue));
  }
  
  public final void setStrikethrough(boolean strikethrough)
  {
    if (strikethrough) {
      flags = ((byte)(flags | 0x10));
    } else {
      flags = ((byte)(flags & 0xFFFFFFEF));
    }
  }
  
  private void setScriptFlags(byte scriptFlags)
  {
    flags = ((byte)(flags & 0xFFFFFFFC | scriptFlags));
  }
  
  public final void setShadow(boolean shadow)
  {
    flags = ((byte)(shadow ? flags | 0x1 : flags & 0xFFFFFFFE));
  }
  
  public final void setSubscript(boolean subscript)
  {
    flags = ((byte)(subscript ? flags | 0x2 : flags & 0xFFFFFFFD));
  }
  
  public final float getScaledSize(float scale)
  {
    if ((isShadow()) || (isSubscript())) {
      // When bit 0 or 1 of flags is set, the pixel size shrinks to 67% for underline values 0 to
      // 32 and to 74% otherwise; at 96 dpi, 12pt at scale 1 gives 16px, reduced to 10.72.
      return (float)(getUnderline() < 33 ? toPixels(fontSize, scale) * 0.67D : toPixels(fontSize, scale) * 0.74D);
    }
    return toPixels(fontSize, scale);
  }
  
  public static float toPixels(float size, float scale)
  {
    // Converts points to pixels at the class's dpi: 12 * 96 * 1 / 72 = 16.
    return dpi * size * scale / 72.0F;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    // other must be a FontFormat, since it is cast before any check.
    FontFormat format = (FontFormat)other;
    return (fontName.equals(format.fontName)) && (fontSize == format.fontSize) && (colorIndex == format.colorIndex) && (styleBits == format.getUnderline()) && (flags == format.flags) && (family == format.family);
  }
  
  @Override
  public final String toString()
  {
    return "name=" + fontName + ", size=" + fontSize + ", color=" + colorIndex + ", underline=" + getUnderline() + ", bold=" + isBold() + ", italic=" + isItalic() + ", family=" + family;
  }
}
