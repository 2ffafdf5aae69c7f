/*
 * A format with one extra byte beside its type; copy and clone rebuild it from both, and equality
 * also requires the same byte.
 */
package com.tf.spreadsheet.doc.format;

public final class PairedFormat
  extends BaseFormat
{
  byte extra;
  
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
  
  public PairedFormat(byte type, byte extra)
  {
    super(type);
    this.extra = extra;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    return (super.equals(other)) && (((PairedFormat)other).extra == extra);
  }
  
  private PairedFormat duplicate()
  {
    return new PairedFormat(type, extra);
  }
}
