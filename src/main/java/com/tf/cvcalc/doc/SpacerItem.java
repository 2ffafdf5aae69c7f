/*
 * Type 0 item with no data that never matches a cell; ChartSeriesIndex.collectGroup uses it as the
 * binary search probe for a priority. A copy keeps only the priority.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.WorkbookDocument;

public final class SpacerItem extends SortableItem {
   public SpacerItem(int priority) {
      super(priority);
   }

   @Override
   public final byte getType() {
      return 0;
   }

   @Override
   public final SortableItem copy() {
      SpacerItem copy = new SpacerItem(this.priority);
      return copy;
   }

   @Override
   public final boolean matches(WorkbookDocument doc, int sheet, int row, int col) {
      return false;
   }

   @Override
   public final Object clone() {
      return this.copy();
   }
}
