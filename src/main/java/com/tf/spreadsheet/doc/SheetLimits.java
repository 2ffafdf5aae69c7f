/*
 * Supplies the largest valid row and column indices, inclusive, for range checks.
 */
package com.tf.spreadsheet.doc;

public interface SheetLimits {
   int getMaxRow();

   short getMaxColumn();
}
