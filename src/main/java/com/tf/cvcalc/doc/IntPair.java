/*
 * Mutable pair of row and column numbers with public fields.
 */
package com.tf.cvcalc.doc;

public final class IntPair {
   public int row;
   public int column;

   public IntPair(int row, int column) {
      this.row = row;
      this.column = column;
   }
}
