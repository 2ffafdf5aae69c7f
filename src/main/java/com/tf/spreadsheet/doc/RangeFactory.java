/*
 * Creates an AbstractCellPosition for a given row and column.
 */
package com.tf.spreadsheet.doc;

public interface RangeFactory {
   AbstractCellPosition createRange(int row, int column);
}
