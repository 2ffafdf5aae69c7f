/*
 * Base for cell positions that are equal when their four RangeBounds values match; subclasses
 * supply the bounds.
 */
package com.tf.spreadsheet.doc;

public abstract class AbstractCellPosition implements RangeBounds {
   /**
    * Equal to any AbstractCellPosition with the same first and last row and column, whatever its
    * concrete subclass.
    */
   @Override
   public boolean equals(Object other) {
      if (other instanceof AbstractCellPosition) {
         AbstractCellPosition position = (AbstractCellPosition)other;
         if (position.getLastRow() == this.getLastRow() && position.getFirstRow() == this.getFirstRow() && position.getLastColumn() == this.getLastColumn() && position.getFirstColumn() == this.getFirstColumn()) {
            return true;
         }
      }

      return false;
   }

   @Override
   public String toString() {
      return "row = " + this.getFirstRow() + ", col = " + this.getLastRow();
   }
}
