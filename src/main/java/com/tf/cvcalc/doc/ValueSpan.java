/*
 * Computes the span between an AxisSettings item's lowerBound and upperBound, each resolved
 * against the values collected for its priority, with the first and last values as low and high.
 */
package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.util.ChartDataUtil;

public final class ValueSpan {
   public CVSheet chart;
   public AxisSettings series;
   public double minValue;
   public double maxValue;
   public double span;

   public ValueSpan(CVSheet chart, AxisSettings series) {
      this.chart = chart;
      this.series = series;
      double[] values = ChartDataUtil.collectSortedValues(this.chart, this.series.priority);
      if(values.length > 0) {
         double low = values[0];
         double high = values[values.length - 1];
         if(this.series.lowerBound != null) {
            this.minValue = ChartDataUtil.resolveValue(this.chart, this.series.lowerBound, low, high, values);
         }

         if(this.series.upperBound != null) {
            this.maxValue = ChartDataUtil.resolveValue(this.chart, this.series.upperBound, low, high, values);
         }

         // An absent bound leaves its side at 0, so an upper bound of 8 with no lower bound gives
         // span 8; with no collected values, all three fields stay 0.
         this.span = this.maxValue - this.minValue;
      }

   }
}
