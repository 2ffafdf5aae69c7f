/*
 * One value presented as a 1x1 range; subRange returns it unchanged, and both views wrap the value
 * alone.
 */
package com.tf.spreadsheet.doc.formula;

final class SingleValueRangeData implements RangeData {

  final RangeValue owner;
  private Object    value;

  SingleValueRangeData(RangeValue outer, Object value) {
    this.owner = outer;
    this.value = value;
  }

  @Override
  public final int getRowCount() {
    return 1;
  }

  @Override
  public final int getColumnCount() {
    return 1;
  }

  @Override
  public final Object getValue(int row, int col) {
    // Any positive row or column reads Integer 0 instead of the value, while negative indexes
    // still read the value.
    return ((row > 0) || (col > 0)) ? Integer.valueOf(0) : this.value;
  }

  @Override
  public final RangeData subRange(int startIndex, int count, boolean horizontal) {
    return this;
  }

  @Override
  public final ArrayOperand getRangeView(int index, boolean horizontal) {
    return new ArrayOperand(this.value);
  }

  @Override
  public final ArrayOperand getRangeView(boolean horizontal) {
    return new ArrayOperand(this.value);
  }

  @Override
  public final Object getArray() {
    return this.value;
  }
}
