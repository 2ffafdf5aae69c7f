/*
 * A base format tied to a cell reference; every copy path wraps a copy of the reference, and
 * equality adds reference checks after super.equals.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.CellRef;

public class BasicFormat
  extends BaseFormat
{
  public CellRef cellRef;
  
  @Override
  public BaseFormat copy()
  {
    return copyBasic();
  }
  
  @Override
  public Object clone()
  {
    return copyBasic();
  }
  
  public BasicFormat(byte type, CellRef ref)
  {
    super(type);
    cellRef = ref;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (super.equals(other))
    {
      BasicFormat format = (BasicFormat)other;
      if (format.cellRef.refType != cellRef.refType) {
        return false;
      }
      // Reference values matter only for reference types 1 and 3; for any other type, matching
      // types alone make the formats equal.
      return (cellRef.refType == 1) || (cellRef.refType == 3) ? format.cellRef.refValue == cellRef.refValue : true;
    }
    return false;
  }
  
  public BasicFormat copyBasic()
  {
    return new BasicFormat(type, cellRef.copy());
  }
}
