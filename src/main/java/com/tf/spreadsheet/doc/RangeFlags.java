/*
 * Adds four boolean flags to the RangeBounds row and column bounds.
 */
package com.tf.spreadsheet.doc;

public interface RangeFlags extends RangeBounds {
   boolean isStartFixed();

   boolean isEndFixed();

   boolean isFullRow();

   boolean isFullColumn();
}
