/*
 * A BasicFormat that also carries one extra byte; every copy path builds a new instance from the
 * type, a copy of the cell reference and that byte, and equality also requires the same byte.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CellRef;

public final class IndexedFormat
  extends BasicFormat
{
  public byte extra;
  
  @Override
  public final BasicFormat copyBasic()
  {
    return duplicate();
  }
  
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
  
  public IndexedFormat(byte type, CellRef ref, byte extra)
  {
    super(type, ref);
    this.extra = extra;
  }
  
  private IndexedFormat duplicate()
  {
    return new IndexedFormat(type, cellRef.copy(), extra);
  }
  
  @Override
  public final boolean equals(Object other)
  {
    return (super.equals(other)) && (((IndexedFormat)other).extra == extra);
  }
}
