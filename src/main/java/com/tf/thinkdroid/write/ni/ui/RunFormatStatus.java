/*
 * Public fields hold one run's character formatting: fonts and sizes, emphasis styles, colours,
 * shading, underline, spacing and Asian layout values. There is no logic. With no constructor
 * declared, each field starts at its Java default (0, false, 0.0f, or null for fontName) until a
 * caller assigns it.
 */
package com.tf.thinkdroid.write.ni.ui;

public class RunFormatStatus
{
  public int allCaps;
  public int asianCombine;
  public int asianCombineBrackets;
  public int asianVertical;
  public int asianVerticalCompress;
  /**
   * These three booleans are stored separately from the int font index fields with matching names,
   * and nothing here links them.
   */
  public boolean bCsFontIndex;
  public boolean bEaFontIndex;
  public boolean bHansiFontIndex;
  public int bold;
  public int boldCs;
  public int colorFlag;
  public int colorValue;
  public int csFontIndex;
  public int doubleStrike;
  public int eaFontIndex;
  public int emboss;
  public int emphasis;
  /**
   * fontName is the only reference field, so it is null until it is assigned.
   */
  public String fontName;
  /**
   * fontSize and fontSizeCs are the only float fields; fontSizeDecidable is an int.
   */
  public float fontSize;
  public float fontSizeCs;
  public int fontSizeDecidable;
  public int hansiFontIndex;
  public int highlightIndex;
  public int imprint;
  public int italic;
  public int italicCs;
  public int kern;
  public int outline;
  public int position;
  public int rtl;
  public int runFontsValue;
  public int runStyleIndex;
  public int shadeColorFlag;
  public int shadeColorValue;
  public int shadeFillColorFlag;
  public int shadeFillColorValue;
  public int shadeStyle;
  public int shadeStyleId;
  public int shadow;
  public int smallCaps;
  public int snapToGrid;
  public int snapToGridId;
  public int spacing;
  public int strike;
  public int textEffectIndex;
  public int underline;
  public int underlineColorFlag;
  public int underlineColorValue;
  public int underlineType;
  public int vertAlign;
  public int width;
}
