/*
 * Type 4 rule whose cell test is a top or bottom criterion built from stacked, percent and count.
 * ChartSeriesIndex collects it only when includeAll is set.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.WorkbookDocument;

public final class StyledItem extends AbstractRule {
   public short index2;
   public boolean stacked;
   public boolean percent;
   public int count;
   private CellCriterion delegate;

   public StyledItem(int priority) {
      super(priority);
   }

   @Override
   public final byte getType() {
      return 4;
   }

   @Override
   protected final void copyTo(SortableItem target) {
      super.copyTo(target);
      StyledItem other = (StyledItem)target;
      other.index2 = this.index2;
      other.stacked = this.stacked;
      other.percent = this.percent;
      other.count = this.count;
   }

   @Override
   public final SortableItem copy() {
      StyledItem copy = new StyledItem(this.priority);
      this.copyTo(copy);
      return copy;
   }

   @Override
   public final boolean matches(WorkbookDocument doc, int sheet, int row, int col) {
      if(this.delegate == null) {
         this.delegate = new TopBottomCriterion(doc.getSheet(sheet), this.stacked, this.percent, this.count, this.priority);
      }

      return this.delegate.matches(doc, sheet, row, col);
   }

   @Override
   public final Object clone() {
      return this.copy();
   }
}
