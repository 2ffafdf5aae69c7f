/*
 * Type 1 rule holding raw bytes; its cell test is chosen by endIndex and built on first use.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.WorkbookDocument;

public final class DataItem extends AbstractRule {
   public byte[] bytes;
   private CellCriterion delegate;

   public DataItem(int priority) {
      super(priority);
   }

   @Override
   public final byte getType() {
      return 1;
   }

   @Override
   public final byte[] getValues() {
      return this.bytes;
   }

   @Override
   public final void setValues(byte[] values) {
      this.bytes = values;
   }

   @Override
   protected final void copyTo(SortableItem target) {
      super.copyTo(target);
      DataItem other = (DataItem)target;
      // bytes must be non-null here. The delegate is not copied, so each copy builds its own
      // criterion.
      other.bytes = new byte[this.bytes.length];
      System.arraycopy(this.bytes, 0, other.bytes, 0, this.bytes.length);
   }

   @Override
   public final SortableItem copy() {
      DataItem copy = new DataItem(this.priority);
      this.copyTo(copy);
      return copy;
   }

   @Override
   public final boolean matches(WorkbookDocument doc, int sheet, int row, int col) {
      if(this.delegate == null) {
         switch(this.endIndex) {
         case 5:
            this.delegate = new TopBottomCriterion(doc.getSheet(sheet), (DataBarTemplateParams)this.format, this.priority);
            break;
         case 7:
         case 27:
            this.delegate = new CountCriterion(doc.getSheet(sheet), this.endIndex, this.priority);
            break;
         case 25:
         case 26:
         case 29:
         case 30:
            this.delegate = new AverageCriterion(doc.getSheet(sheet), this.endIndex, (IndexValue)this.format, this.priority);
            break;
         default:
            this.delegate = new CachedCriterion(doc.getSheet(sheet), this.priority, this.bytes);
         }
      }

      return this.delegate.matches(doc, sheet, row, col);
   }

   @Override
   public final Object clone() {
      return this.copy();
   }
}
