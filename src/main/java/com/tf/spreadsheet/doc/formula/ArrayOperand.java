/*
 * Presents a formula argument as an indexed list of values, backed by one ValueSource that the
 * constructor picks. The source can be an empty list, repeated error codes, a worksheet region, a
 * single value, or an array or slice of a 2-D array. Values are read by index or through the
 * cursor from peekOperand. Numbers go through the NumberConverter set by setConverter, and
 * setIndex lets a caller report a length other than the real size.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Worksheet;

import java.nio.channels.IllegalSelectorException;

public final class ArrayOperand
  implements ArgumentList
{
  /**
   * ValueIterator reads this field directly instead of going through get.
   */
  ValueSource source;
  /**
   * ValueIterator.getBoolean needs this to be set, or it throws IllegalSelectorException.
   */
  public IndexFunction filter;
  NumberConverter converter;
  TypeConverter resolver;
  /**
   * A value of -1 means there is no override, so getIndex falls back to size.
   */
  private int fixedLength = -1;
  
  public ArrayOperand()
  {
    this.source = new EmptyValueSource(this, (byte)0);
  }
  
  public ArrayOperand(byte errorType, int count)
  {
    // Every element reads as an ErrorCode of errorType, and the list is count long.
    this.source = new ByteValueSource(this, errorType, count, (byte)0);
  }
  
  public ArrayOperand(Worksheet sheet, int startRow, int rowCount, int startCol, int colCount, boolean horizontal)
  {
    // Horizontal walks the rows first, vertical walks the columns first. For a 2x3 region,
    // horizontal index 3 is row 2, column 1, while vertical index 3 is row 2, column 2.
    if (horizontal) {
      this.source = new RowMajorSheetView(this, sheet, startRow, rowCount, startCol, colCount);
    } else {
      this.source = new ColumnMajorSheetView(this, sheet, startRow, rowCount, startCol, colCount);
    }
  }
  
  public ArrayOperand(Worksheet sheet, int rowOrCol, int start, int count, boolean horizontal)
  {
    // Horizontal reads count cells along row rowOrCol starting at column start; otherwise it reads
    // count cells down column rowOrCol starting at row start.
    if (horizontal) {
      this.source = new HorizontalSheetView(this, sheet, rowOrCol, start, count);
    } else {
      this.source = new VerticalSheetView(this, sheet, rowOrCol, start, count);
    }
  }
  
  public ArrayOperand(Object value)
  {
    this.source = new SingleValueSource(this, value);
  }
  
  public ArrayOperand(Object[] values)
  {
    this.source = new ObjectArraySource(this, values);
  }
  
  public ArrayOperand(Object[][] data, int startRow, int rowCount, int startCol, int colCount, int index, boolean horizontal)
  {
    if (horizontal) {
      // In the row case only the row at startRow + index is sliced, and rowCount is not
      // used.
      this.source = new ArraySliceView(this, data[startRow + index], startCol, colCount);
    } else {
      // Otherwise a single column is taken, at startCol + index, running rowCount rows down from
      // startRow.
      this.source = new ArrayColumnView(this, data, startRow, rowCount, startCol, colCount, index);
    }
  }
  
  public ArrayOperand(Object[][] data, int startRow, int rowCount, int startCol, int colCount, boolean horizontal)
  {
    if (horizontal) {
      this.source = new RowMajorArrayView(this, data, startRow, rowCount, startCol, colCount);
    } else {
      this.source = new ColumnMajorArrayView(this, data, startRow, rowCount, startCol, colCount);
    }
  }
  
  /**
   * The boolean argument is ignored and the view is always row-major over the whole array; the
   * array must have at least one row or data[0] throws.
   */
  public ArrayOperand(Object[][] data, boolean paramBoolean)
  {
    this(data, 0, data.length, 0, data[0].length, true);
  }
  
  @Override
  public final int size()
  {
    return this.source.size();
  }
  
  @Override
  public final int getIndex()
  {
    // Any non-negative value set by setIndex wins over the real size, including 0.
    return this.fixedLength >= 0 ? this.fixedLength : size();
  }
  
  @Override
  public final void setIndex(int index)
  {
    this.fixedLength = index;
  }
  
  @Override
  public final Object get(int index)
  {
    return this.source.getValue(index);
  }
  
  @Override
  public final void setConverter(NumberConverter paramNumberConverter)
  {
    this.converter = paramNumberConverter;
  }
  
  @Override
  public final void setRecalcFlag(boolean recalc)
  {
    // Only sources that implement Toggleable receive the flag, which here means the sheet-backed
    // views; for any other source the call does nothing.
    if ((this.source instanceof Toggleable)) {
      ((Toggleable)this.source).setFlag(recalc);
    }
  }
  
  @Override
  public final double getNumber(int index)
  {
    Object value = this.source.getValue(index);
    // The value is read before the converter check, so an out-of-range index fails before a
    // missing converter does.
    if (this.converter == null) {
      throw new IllegalSelectorException();
    }
    // The source's isMatrix result is passed along: SingleValueSource, ArraySliceView and
    // EmptyValueSource give false, and the other sources give true.
    return this.converter.toDouble(value, this.source.isMatrix());
  }
  
  @Override
  public final ValueCursor peekOperand()
  {
    // Each call returns a new cursor that starts before the first value, so advance must be called
    // before reading.
    return new ValueIterator(this);
  }
}
