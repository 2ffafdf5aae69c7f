/*
 * Holds one trendline's settings: type code, order, intercept, display flags, and forward and
 * backward extension, all copied field by field by clone.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class SerAuxTrendRecord extends ChartBaseObject {
   /**
    * The codes are the ones TagTrendlineTypeAction writes; 0, the default, is polynomial.
    */
   public byte trendLineType;
   /**
    * Set to 1 for a linear trendline; otherwise it stays 0 until set.
    */
   public byte order;
   /**
    * Starts as NaN. Test it with Double.isNaN, because == on NaN is always false.
    */
   public double intercept = Double.NaN;
   public boolean showEquation;
   public boolean showRSquared;
   public double forecast;
   public double backcast;

   /**
    * A plain field copy; intercept keeps whatever value it holds, NaN included.
    */
   public final Object clone() {
      SerAuxTrendRecord copy = new SerAuxTrendRecord();
      copy.trendLineType = this.trendLineType;
      copy.order = this.order;
      copy.intercept = this.intercept;
      copy.showEquation = this.showEquation;
      copy.showRSquared = this.showRSquared;
      copy.forecast = this.forecast;
      copy.backcast = this.backcast;
      return copy;
   }
}
