/*
 * Type 5 item whose values are dataA; its entries list holds the ValueEntry records that
 * SeriesValueCache resolves one by one. ChartSeriesIndex.isAutoScaled reads reversed, and matches
 * never selects a cell.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.WorkbookDocument;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupItem extends SortableItem {
   public boolean smooth;
   public byte[] dataA;
   public int pointCount;
   public boolean reversed;
   public boolean filled;
   public byte[] dataB;
   public byte[] dataC;
   public List points = null;
   public boolean selected = false;
   /**
    * Starts empty with room for three and is filled only through addEntry.
    */
   List entries = new ArrayList(3);

   public GroupItem(int priority) {
      super(priority);
   }

   @Override
   public final byte getType() {
      return 5;
   }

   public final void addEntry(ValueEntry entry) {
      this.entries.add(entry);
   }

   @Override
   public final byte[] getValues() {
      return this.dataA;
   }

   @Override
   public final void setValues(byte[] values) {
      this.dataA = values;
   }

   /**
    * The three byte arrays are copied deeply, but a non-empty entries list is rebuilt around the
    * same ValueEntry objects, so changing an entry affects both items. An empty source list leaves
    * the target's own list in place.
    */
   @Override
   protected final void copyTo(SortableItem target) {
      super.copyTo(target);
      GroupItem other = (GroupItem)target;
      other.pointCount = this.pointCount;
      other.reversed = this.reversed;
      other.filled = this.filled;
      if(this.entries != null && this.entries.size() > 0) {
         other.entries = new ArrayList(this.entries.size());
         Iterator iterator = this.entries.iterator();

         while(iterator.hasNext()) {
            other.entries.add(iterator.next());
         }
      }

      other.smooth = this.smooth;
      if(this.dataA != null) {
         other.dataA = new byte[this.dataA.length];
         System.arraycopy(this.dataA, 0, other.dataA, 0, this.dataA.length);
      }

      if(this.dataB != null) {
         other.dataB = new byte[this.dataB.length];
         System.arraycopy(this.dataB, 0, other.dataB, 0, this.dataB.length);
      }

      if(this.dataC != null) {
         other.dataC = new byte[this.dataC.length];
         System.arraycopy(this.dataC, 0, other.dataC, 0, this.dataC.length);
      }

   }

   /**
    * Keeps the priority and copies everything else through copyTo.
    */
   @Override
   public final SortableItem copy() {
      GroupItem copy = new GroupItem(this.priority);
      this.copyTo(copy);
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
