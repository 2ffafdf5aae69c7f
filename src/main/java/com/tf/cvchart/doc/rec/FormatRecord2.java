/*
 * Line format holding pattern, weight, auto and draw flags, a packed RGB color, a color index and
 * an optional MSOColor. Every public constructor sets color to opaque black and index and weight
 * to 0. They differ in pattern (5 with no argument, 0 for the boolean form) and in the auto and
 * draw flags. resetAuto restores pattern 5, weight 0 and auto off, while isNotDefault and
 * isDefault test against two different baselines. getColorValue resolves the MSOColor only when
 * one is present.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.MSOColor;

import java.awt.Color;

public final class FormatRecord2 extends ChartBaseObject {
   public short linePattern;
   public short lineWeight;
   public boolean isAuto;
   public boolean isDraw;
   public int color;
   public short lineColorIndex;
   public MSOColor lineColor;

   public FormatRecord2() {
      this((short)5);
   }

   public FormatRecord2(short linePattern) {
      this(linePattern, true, true);
   }

   /**
    * The argument is ignored, and the result equals FormatRecord2((short)0).
    */
   public FormatRecord2(boolean flag) {
      this((short)0, true, true);
   }

   public FormatRecord2(short linePattern, boolean isAuto, boolean isDraw) {
      this(Color.black.getRGB(), (short)0, linePattern, (short)0, isAuto, isDraw);
   }

   private FormatRecord2(int color, short lineColorIndex, short linePattern, short lineWeight, boolean isAuto, boolean isDraw) {
      this.color = color;
      this.linePattern = linePattern;
      this.lineWeight = lineWeight;
      this.lineColorIndex = lineColorIndex;
      this.isAuto = isAuto;
      this.isDraw = isDraw;
   }

   public final boolean hasLineColor() {
      return this.lineColor != null;
   }

   /**
    * Returns -1 when no MSOColor is set; otherwise the color is resolved against ctx with alpha
    * 255 and packed by getRGB.
    */
   public final int getColorValue(DrawingContext ctx) {
      return this.hasLineColor() ? this.lineColor.resolveColorWithAlpha(ctx, 255).getRGB() : -1;
   }

   public final void resetAuto() {
      this.linePattern = 5;
      this.lineWeight = 0;
      this.isAuto = false;
   }

   /**
    * False only when auto is off and pattern is 5, which is the state resetAuto leaves.
    */
   public final boolean isNotDefault() {
      return this.isAuto || this.linePattern != 5;
   }

   public final boolean isDefault() {
      // True for the state FormatRecord2(boolean) builds; lineColor is not part of the test.
      return this.color == Color.black.getRGB() && this.linePattern == 0 && this.lineWeight == 0 && this.isAuto && this.isDraw && this.lineColorIndex == 0;
   }

   public final Object clone() {
      // The private constructor carries the six plain fields; lineColor is duplicated below
      // through its own copy method and stays null when absent.
      FormatRecord2 copy = new FormatRecord2(this.color, this.lineColorIndex, this.linePattern, this.lineWeight, this.isAuto, this.isDraw);
      if(this.hasLineColor()) {
         copy.lineColor = this.lineColor.copy();
      }

      return copy;
   }

   public final String toString() {
   	String colorStr = this.hasLineColor() ? ", MSOColor:" + lineColor.toString() : ", MSOColor:null";
      return "[LineFormatRec" + " : " + "isAuto:" + this.isAuto + ", isDraw:" + this.isDraw + ", Color:" + this.color + ", LineColorIndex:" + this.lineColorIndex + ", LinePattern:" + this.linePattern + ", LineWeight:" + this.lineWeight + colorStr + "]";
   }
}
