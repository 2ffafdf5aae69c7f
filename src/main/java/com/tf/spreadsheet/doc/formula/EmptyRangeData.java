/*
 * Range data for an empty value: zero rows and columns, empty array views, no backing array, and a
 * subRange that returns the same object.
 */
package com.tf.spreadsheet.doc.formula;

final class EmptyRangeData implements RangeData {

  final RangeValue owner;

  private EmptyRangeData(RangeValue outer) {
    this.owner = outer;
  }

  /**
   * The flag is accepted but not stored.
   */
  EmptyRangeData(RangeValue outer, byte flag) {
    this(outer);
  }

  @Override
  public final Object getValue(int row, int col) {
    // No index is checked; every position reads as Integer 0.
    return Integer.valueOf(0);
  }

  @Override
  public final int getRowCount() {
    return 0;
  }

  @Override
  public final int getColumnCount() {
    return 0;
  }

  @Override
  public final RangeData subRange(int startIndex, int count, boolean horizontal) {
    return this;
  }

  @Override
  public final ArrayOperand getRangeView(int index, boolean horizontal) {
    return new ArrayOperand();
  }

  @Override
  public final ArrayOperand getRangeView(boolean horizontal) {
    return new ArrayOperand();
  }

  @Override
  public final Object getArray() {
    return null;
  }
}
