/*
 * Format with packed fore and back colors, their color indices, a marker type and size, an auto
 * flag, two hide flags and optional MSOColor overrides. The no-argument constructor delegates to
 * the full one with fixed defaults. clone starts from those defaults, overwrites every field and
 * duplicates each MSOColor through its copy method. toString lists every field, printing null for
 * a missing MSOColor.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.drawing.MSOColor;

public final class TextFormatRecord extends ChartBaseObject {
   /**
    * Foreground color
    */
   public int foreColor;
   /**
    * Background color
    */
   public int backColor;
   public short markerType;
   /**
    * Foreground color index
    */
   public short foreColorIndex;
   /**
    * Background color index
    */
   public short backColorIndex;
   /**
    * The no-argument constructor sets this to 100; nothing here limits its range.
    */
   public int markerSize;
   /**
    * Null means no override is set; the has methods below test only for null and never look at the
    * packed colors.
    */
   public MSOColor foreMSOColor;
   public MSOColor backMSOColor;

   public boolean isAuto;
   public boolean notShowForeColor;
   public boolean notShowBackColor;
 
   public TextFormatRecord() {
      // Both colors start as 0xFF000000, which is opaque black in packed ARGB. Indices and marker
      // type start at 0 and auto is on, while both hide flags start off.
      this(0xFF000000, 0xFF000000, (short)0, (short)0, (short)0, 100, true, false,false);
   }

   public TextFormatRecord(int foreColor, int backColor, short markerType, short foreColorIndex, short backColorIndex, int markerSize, boolean isAuto, boolean notShowForeColor, boolean notShowBackColor) {
      this.foreColor = foreColor;
      this.backColor = backColor;
      this.markerType = markerType;
      this.foreColorIndex = foreColorIndex;
      this.backColorIndex = backColorIndex;
      this.markerSize = markerSize;
      this.isAuto = isAuto;
      // both display flags are taken from the arguments
      this.notShowBackColor = notShowBackColor;
      this.notShowForeColor = notShowForeColor;
   }

   public final boolean hasForeMSOColor() {
      return this.foreMSOColor != null;
   }

   public final boolean hasBackMSOColor() {
      return this.backMSOColor != null;
   }

   public final Object clone() {
      // Starting from the defaults is harmless because each plain field is overwritten next. The
      // MSOColor fields stay null unless the source holds them.
      TextFormatRecord copy = new TextFormatRecord();
      copy.foreColor = this.foreColor;
      copy.backColor = this.backColor;
      copy.markerType = this.markerType;
      copy.isAuto = this.isAuto;
      copy.notShowBackColor = this.notShowBackColor;
      copy.notShowForeColor = this.notShowForeColor;
      copy.foreColorIndex = this.foreColorIndex;
      copy.backColorIndex = this.backColorIndex;
      copy.markerSize = this.markerSize;
      if(this.hasForeMSOColor()) {
         copy.foreMSOColor = this.foreMSOColor.copy();
      }

      // Each MSOColor is checked and copied on its own, so a record may carry either override
      // without the other.
      if(this.hasBackMSOColor()) {
         copy.backMSOColor = this.backMSOColor.copy();
      }

      return copy;
   }

   public final String toString() {
      String foreStr = this.hasForeMSOColor() ? ", foreMSOColor:" + this.foreMSOColor.toString() : ", foreMSOColor:null";
      String backStr = this.hasBackMSOColor() ? ", backMSOColor:" + this.backMSOColor.toString() : ", backMSOColor:null";
      return "[MarkerFormatRec constructor(foreColor:" + this.foreColor + ", backColor:" + this.backColor + ", markerType:" + this.markerType + ", foreColorIndex:" + this.foreColorIndex + ", backColorIndex:" + this.backColorIndex + ", markerSize:" + this.markerSize + ", isAuto:" + this.isAuto + ", notShowBackColor:" + this.notShowBackColor + ", notShowForeColor:" + this.notShowForeColor + foreStr + backStr + "]";
   }
}
