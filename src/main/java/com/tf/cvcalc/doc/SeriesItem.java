/*
 * Type 2 item with three optional byte blocks, each paired with a presence flag, plus lazily
 * created lists of PointValue and LabelValue entries. getValues and setValues act on the title
 * block only. matches never selects a cell, and ChartSeriesIndex collects this item only when
 * includeAll is set.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.WorkbookDocument;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SeriesItem extends SortableItem {
   public byte[] titleData;
   public boolean hasTitle;
   public byte[] legendData;
   public boolean hasLegend;
   public byte[] axisData;
   public boolean hasAxis;
   private List points;
   private List values;

   public SeriesItem(int priority) {
      super(priority);
   }

   @Override
   public final byte getType() {
      return 2;
   }

   /**
    * The list is created on the first call, with room for three.
    */
   public final void addPoint(PointValue point) {
      if(this.points == null) {
         this.points = new ArrayList(3);
      }

      this.points.add(point);
   }

   public final void addValue(LabelValue value) {
      if(this.values == null) {
         this.values = new ArrayList(3);
      }

      this.values.add(value);
   }

   /**
    * Throws when no point has been added, because the list only exists after addPoint; valueCount
    * has the same precondition.
    */
   public final int pointCount() {
      return this.points.size();
   }

   public final int valueCount() {
      return this.values.size();
   }

   /**
    * Null when there are no points or index is past the end; a negative index goes to List.get and
    * throws.
    */
   public final PointValue getPoint(int index) {
      PointValue point = null;
      if(this.points != null && index < this.points.size()) {
         point = (PointValue)this.points.get(index);
      }

      return point;
   }

   public final LabelValue getValue(int index) {
      LabelValue value = null;
      if(this.values != null && index < this.values.size()) {
         value = (LabelValue)this.values.get(index);
      }

      return value;
   }

   @Override
   public final byte[] getValues() {
      return this.titleData;
   }

   @Override
   public final void setValues(byte[] data) {
      this.titleData = data;
   }

   /**
    * The byte blocks are copied deeply, while the point and value lists are rebuilt around the
    * same element objects, so editing a PointValue shows in both items. A null or empty source
    * list leaves the target's list untouched.
    */
   @Override
   protected final void copyTo(SortableItem target) {
      super.copyTo(target);
      SeriesItem other = (SeriesItem)target;
      other.hasTitle = this.hasTitle;
      other.hasLegend = this.hasLegend;
      if(this.points != null && this.points.size() > 0) {
         other.points = new ArrayList(this.points.size());
         Iterator pointIterator = this.points.iterator();

         while(pointIterator.hasNext()) {
            other.points.add(pointIterator.next());
         }
      }

      if(this.values != null && this.values.size() > 0) {
         other.values = new ArrayList(this.values.size());
         Iterator valueIterator = this.values.iterator();

         while(valueIterator.hasNext()) {
            other.values.add(valueIterator.next());
         }
      }

      other.hasAxis = this.hasAxis;
      if(this.titleData != null) {
         other.titleData = new byte[this.titleData.length];
         System.arraycopy(this.titleData, 0, other.titleData, 0, this.titleData.length);
      }

      if(this.legendData != null) {
         other.legendData = new byte[this.legendData.length];
         System.arraycopy(this.legendData, 0, other.legendData, 0, this.legendData.length);
      }

      if(this.axisData != null) {
         other.axisData = new byte[this.axisData.length];
         System.arraycopy(this.axisData, 0, other.axisData, 0, this.axisData.length);
      }

   }

   /**
    * Keeps the priority and copies everything else through copyTo.
    */
   @Override
   public final SortableItem copy() {
      SeriesItem copy = new SeriesItem(this.priority);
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
