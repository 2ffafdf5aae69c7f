/*
 * Read access to a rectangular block of formula values by zero-based position within the block,
 * with views and slices; a horizontal slice selects rows.
 */
package com.tf.spreadsheet.doc.formula;

public abstract interface RangeData {

  public abstract Object getArray();

  public abstract int getColumnCount();

  public abstract ArrayOperand getRangeView(boolean horizontal);

  public abstract ArrayOperand getRangeView(int index, boolean horizontal);

  public abstract int getRowCount();

  public abstract Object getValue(int row, int col);

  public abstract RangeData subRange(int startIndex, int count, boolean horizontal);
}
