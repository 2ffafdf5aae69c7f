package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.util.CellRef;

/**
 * Sortable item of type 3: a data bar conditional format. Its enabled flag (show the value) is what
 * isAutoScaled reports. As the viewer draws the bar: kind = direction (0 context, 2 right to left),
 * position = axis position (0 automatic, 1 middle, 2 none), offset/scale = min/max length,
 * labelStyle = bar fill colour, titleStyle = border colour, valueStyle/gridStyle = negative fill/
 * border colour, tickStyle = axis colour, reversed = show border, filled = gradient fill,
 * smooth/autoScale = negative fill/border same as positive.
 */
public final class AxisSettings extends SortableItem {
   public boolean enabled = true;
   public byte kind = 0;
   public byte position = 2;
   public int offset = 0;
   public int scale = 100;
   public boolean reversed = false;
   public byte[] data;
   public CellRef labelStyle;
   public CellRef titleStyle;
   public CellRef valueStyle;
   public boolean smooth = true;
   public boolean filled = true;
   public boolean autoScale = true;
   public boolean hidden;
   public CellRef gridStyle;
   public CellRef tickStyle;
   public byte[] rawDataA;
   public byte[] rawDataB;
   public ValueRecord lowerBound;
   public ValueRecord upperBound;

   public AxisSettings(int priority) {
      super(priority);
   }

   @Override
   public final byte getType() {
      return 3;
   }

   @Override
   public final byte[] getValues() {
      return this.data;
   }

   @Override
   public final void setValues(byte[] values) {
      this.data = values;
   }

   /**
    * Makes a deep copy: the style references, bounds and byte arrays are all duplicated, so the
    * copy shares no mutable state with this item.
    */
   @Override
   protected final void copyTo(SortableItem target) {
      super.copyTo(target);
      AxisSettings other = (AxisSettings)target;
      other.kind = this.kind;
      other.enabled = this.enabled;
      other.reversed = this.reversed;
      other.smooth = this.smooth;
      other.filled = this.filled;
      other.autoScale = this.autoScale;
      other.position = this.position;
      other.offset = this.offset;
      other.scale = this.scale;
      if(this.labelStyle != null) {
         other.labelStyle = this.labelStyle.copy();
      }

      if(this.titleStyle != null) {
         other.titleStyle = this.titleStyle.copy();
      }

      if(this.valueStyle != null) {
         other.valueStyle = this.valueStyle.copy();
      }

      if(this.gridStyle != null) {
         other.gridStyle = this.gridStyle.copy();
      }

      if(this.tickStyle != null) {
         other.tickStyle = this.tickStyle.copy();
      }

      if(this.lowerBound != null) {
         other.lowerBound = this.lowerBound.copy();
      }

      if(this.upperBound != null) {
         other.upperBound = this.upperBound.copy();
      }

      other.hidden = this.hidden;
      if(this.data != null) {
         other.data = new byte[this.data.length];
         System.arraycopy(this.data, 0, other.data, 0, this.data.length);
      }

      if(this.rawDataA != null) {
         other.rawDataA = new byte[this.rawDataA.length];
         System.arraycopy(this.rawDataA, 0, other.rawDataA, 0, this.rawDataA.length);
      }

      if(this.rawDataB != null) {
         other.rawDataB = new byte[this.rawDataB.length];
         System.arraycopy(this.rawDataB, 0, other.rawDataB, 0, this.rawDataB.length);
      }

   }

   @Override
   public final SortableItem copy() {
      AxisSettings copy = new AxisSettings(this.priority);
      this.copyTo(copy);
      return copy;
   }

   /**
    * Never matches a cell, so collectItems drops it from its results.
    */
   @Override
   public final boolean matches(WorkbookDocument doc, int sheet, int row, int col) {
      return false;
   }

   @Override
   public final Object clone() {
      return this.copy();
   }
}
