/*
 * Keeps a count and an array of series indices. clone allocates a new array sized by count and
 * copies the original's entries into it, so the copy shares no array with the original.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class SeriesListRecord extends ChartBaseObject {
   public short count;
   public short[] series;

   /**
    * Requires series non-null and count at least series.length; otherwise arraycopy throws.
    */
   public final Object clone() {
      SeriesListRecord copy = new SeriesListRecord();
      copy.count = this.count;
      copy.series = new short[this.count];
      System.arraycopy(this.series, 0, copy.series, 0, this.series.length);
      return copy;
   }
}
