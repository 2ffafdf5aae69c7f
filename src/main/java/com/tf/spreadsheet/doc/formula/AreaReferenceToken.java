/*
 * Wraps a SheetRange as a formula token of type 59. It serializes as the type byte, the range's
 * extra flags, then the four bounds.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.SheetRange;

public final class AreaReferenceToken
  extends FormulaRecord
  implements IndexHolder, TypedValue2
{
  public AreaReferenceToken(SheetRange paramSheetRange)
  {
    super((byte)59, paramSheetRange);
  }
  
  @Override
  public final void write(FormulaByteStream paramFormulaByteStream)
  {
    paramFormulaByteStream.writeByte(getType());
    SheetRange localSheetRange = (SheetRange)getCellRef();
    paramFormulaByteStream.writeShort(localSheetRange.getExtraFlags());
    // Each bound is written with its own flag, in this order: first row with start-fixed, last row
    // with full-row, first column with end-fixed, last column with full-column.
    paramFormulaByteStream.writeFlaggedInt(localSheetRange.firstRow, localSheetRange.isStartFixed());
    paramFormulaByteStream.writeFlaggedInt(localSheetRange.lastRow, localSheetRange.isFullRow());
    paramFormulaByteStream.writeFlaggedInt(localSheetRange.firstCol, localSheetRange.isEndFixed());
    paramFormulaByteStream.writeFlaggedInt(localSheetRange.lastCol, localSheetRange.isFullColumn());
  }
  
  @Override
  public final short getSize()
  {
    return 19;
  }
  
  @Override
  public final int getIndex()
  {
    // The index exposed through IndexHolder is the range's extra-flags value.
    return ((SheetRange)getCellRef()).getExtraFlags();
  }
  
  @Override
  public final void setIndex(int index)
  {
    ((SheetRange)getCellRef()).setExtraId(index);
  }
}
