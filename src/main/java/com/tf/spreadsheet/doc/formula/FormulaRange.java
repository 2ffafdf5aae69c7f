/*
 * Range data in which every cell is the same error, of type valueType. It stores only the
 * dimensions, and each view it hands out is an ArrayOperand of repeated error codes with a
 * matching length.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;

final class FormulaRange
  implements RangeData
{
  private byte valueType;
  private int rowCount;
  private int colCount;
  final RangeValue parent;
  
  /**
   * subRange uses this constructor and then sets the fields itself.
   */
  private FormulaRange(RangeValue paramRangeValue)
  {
    this.parent = paramRangeValue;
  }
  
  FormulaRange(RangeValue paramRangeValue, byte valueType, CellRange paramCellRange)
  {
    this.parent = paramRangeValue;
    this.valueType = valueType;
    this.rowCount = paramCellRange.rowCount();
    this.colCount = paramCellRange.colCount();
  }
  
  @Override
  public final Object getValue(int row, int col)
  {
    return new ErrorCode(this.valueType);
  }
  
  @Override
  public final int getRowCount()
  {
    return this.rowCount;
  }
  
  @Override
  public final int getColumnCount()
  {
    return this.colCount;
  }
  
  @Override
  public final ArrayOperand getRangeView(int index, boolean horizontal)
  {
    if (horizontal) {
      // The view covers one row or one column of the range; index is not read, because every cell
      // holds the same error.
      return new ArrayOperand(this.valueType, this.colCount);
    }
    return new ArrayOperand(this.valueType, this.rowCount);
  }
  
  @Override
  public final ArrayOperand getRangeView(boolean horizontal)
  {
    return new ArrayOperand(this.valueType, this.rowCount * this.colCount);
  }
  
  @Override
  public final RangeData subRange(int startIndex, int count, boolean horizontal)
  {
    // For example, a range of 5 rows by 4 columns with count 2 becomes 2 rows by 4 columns when
    // horizontal, and 5 rows by 2 columns otherwise; startIndex does not affect the result.
    FormulaRange localFormulaRange = new FormulaRange(this.parent);
    localFormulaRange.valueType = this.valueType;
    if (horizontal)
    {
      localFormulaRange.rowCount = count;
      localFormulaRange.colCount = this.colCount;
    }
    else
    {
      localFormulaRange.rowCount = this.rowCount;
      localFormulaRange.colCount = count;
    }
    return localFormulaRange;
  }
  
  @Override
  public final Object getArray()
  {
    // This returns error code 3, whatever valueType is.
    return new ErrorCode((byte)3);
  }
}
