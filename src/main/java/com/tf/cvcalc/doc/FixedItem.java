/*
 * Single-cell position: code is both the first and last row, and level is both the first and last
 * column. level is stored as a short, so 70000 reads back as 4464.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.AbstractCellPosition;

public final class FixedItem extends AbstractCellPosition {
   private int code;
   private short level;

   FixedItem(int code, int level) {
      this.code = code;
      this.level = (short)level;
   }

   @Override
   public final int getFirstRow() {
      return this.code;
   }

   @Override
   public final int getLastRow() {
      return this.code;
   }

   @Override
   public final int getFirstColumn() {
      return this.level;
   }

   @Override
   public final int getLastColumn() {
      return this.level;
   }
}
