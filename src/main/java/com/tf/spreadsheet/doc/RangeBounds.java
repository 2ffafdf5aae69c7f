/*
 * Exposes first and last row and column indices of an area.
 */
package com.tf.spreadsheet.doc;

public interface RangeBounds {
   int getFirstRow();

   int getFirstColumn();

   int getLastRow();

   int getLastColumn();
}
