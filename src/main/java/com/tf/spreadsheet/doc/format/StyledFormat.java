/*
 * A format paired with a FormatStyle; copy and clone pair the type with style.copy(), so style
 * must not be null.
 */
package com.tf.spreadsheet.doc.format;

public final class StyledFormat
  extends BaseFormat
{
  FormatStyle style;
  
  @Override
  public final BaseFormat copy()
  {
    return duplicate();
  }
  
  @Override
  public final Object clone()
  {
    return duplicate();
  }
  
  public StyledFormat(byte type, FormatStyle style)
  {
    super(type);
    this.style = style;
  }
  
  private StyledFormat duplicate()
  {
    return new StyledFormat(type, style.copy());
  }
}
