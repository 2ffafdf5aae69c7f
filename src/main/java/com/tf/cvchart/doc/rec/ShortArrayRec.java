package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class ShortArrayRec extends ChartBaseObject {
   public short count;
   public short[] values;

   /**
    * Requires values non-null and count at least values.length; otherwise arraycopy throws.
    */
   public final Object clone() {
      ShortArrayRec copy = new ShortArrayRec();
      copy.count = this.count;
      copy.values = new short[this.count];
      System.arraycopy(this.values, 0, copy.values, 0, this.values.length);
      return copy;
   }
}
