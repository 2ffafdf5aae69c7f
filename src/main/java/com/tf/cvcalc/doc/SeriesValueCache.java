/*
 * Resolves each ValueEntry of a GroupItem against the values collected for its priority, once, in
 * the constructor. The first and last collected values are passed as the low and high bounds,
 * together with the whole array. values holds the results and flags holds each entry's hidden
 * setting, index for index. With no collected values, both arrays stay null.
 */
package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.util.ChartDataUtil;

public final class SeriesValueCache {
   public double[] values;
   public boolean[] flags;
   public GroupItem series;
   private CVSheet chart;

   public SeriesValueCache(CVSheet chart, GroupItem series) {
      this.chart = chart;
      this.series = series;
      this.computeValues();
   }

   private void computeValues() {
      int priority = this.series.priority;
      double[] sorted = ChartDataUtil.collectSortedValues(this.chart, priority);
      if(sorted.length > 0) {
         double low = sorted[0];
         double high = sorted[sorted.length - 1];
         int size = this.series.entries.size();
         this.values = new double[size];
         this.flags = new boolean[size];

         for(int i = 0; i < size; ++i) {
            ValueEntry entry = null;
            if(i < this.series.entries.size()) {
               entry = (ValueEntry)this.series.entries.get(i);
            }

            double resolved = ChartDataUtil.resolveValue(this.chart, entry.value, low, high, sorted);
            this.values[i] = resolved;
            this.flags[i] = entry.hidden;
         }
      }

   }
}
