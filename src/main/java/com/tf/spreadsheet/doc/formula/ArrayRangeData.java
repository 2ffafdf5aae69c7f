/*
 * Serves a two-dimensional Object array as range data, with row and column offsets and counts that
 * mark a window over it. Sub-ranges share the same array and only shift the window, so subRange
 * copies no cell data and a change to the array shows through every view built on it.
 */
package com.tf.spreadsheet.doc.formula;

final class ArrayRangeData implements RangeData {

  final RangeValue owner;
  private Object[][] values;
  private int        rowOffset;
  private int        rowCount;
  private int        colOffset;
  private int        colCount;

  /**
   * Leaves the array and window unset; only subRange uses it, and it fills every field right
   * after.
   */
  private ArrayRangeData(RangeValue rangeValue) {
    this.owner = rangeValue;
  }

  ArrayRangeData(RangeValue rangeValue, Object[][] obj) {
    this.owner = rangeValue;
    this.values = obj;
    this.rowOffset = 0;
    this.rowCount = obj.length;
    this.colOffset = 0;
    // obj needs at least one row, since the column count is taken from obj[0]; the lengths of the
    // other rows are not checked.
    this.colCount = obj[0].length;
  }

  @Override
  public final Object getValue(int row, int col) {
    // Reads the shared array with the offsets added, so sub-ranges read from their own window.
    return this.values[this.rowOffset + row][this.colOffset + col];
  }

  @Override
  public final int getRowCount() {
    return this.rowCount;
  }

  @Override
  public final int getColumnCount() {
    return this.colCount;
  }

  @Override
  public final ArrayOperand getRangeView(int index, boolean horizontal) {
    return new ArrayOperand(this.values, this.rowOffset, this.rowCount, this.colOffset, this.colCount, index,
        horizontal);
  }

  @Override
  public final ArrayOperand getRangeView(boolean horizontal) {
    return new ArrayOperand(this.values, this.rowOffset, this.rowCount, this.colOffset, this.colCount, horizontal);
  }

  @Override
  public final RangeData subRange(int startIndex, int count, boolean horizontal) {
    ArrayRangeData range = this;
    ArrayRangeData sub = new ArrayRangeData(this.owner);
    sub.values = this.values;
    // horizontal slices rows: for 5 rows, subRange(1, 2, true) adds 1 to rowOffset and sets
    // rowCount to 2, keeping all columns; otherwise the same is done on columns.
    if (horizontal) {
      sub.rowOffset = (this.rowOffset + startIndex);
      sub.rowCount = count;
      sub.colOffset = this.colOffset;
      sub.colCount = this.colCount;
    } else {
      sub.rowOffset = this.rowOffset;
      sub.rowCount = this.rowCount;
      sub.colOffset = (this.colOffset + startIndex);
      sub.colCount = count;
    }
    // The result is this same object only when the slice covers the whole range.
    if ((startIndex != 0) || (count != (horizontal ? this.rowCount : this.colCount))) {
      range = sub;
    }
    return range;
  }

  @Override
  public final Object getArray() {
    return this.values;
  }
}
