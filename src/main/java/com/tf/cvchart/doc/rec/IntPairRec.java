/*
 * Holds two ints; clone copies both into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class IntPairRec extends ChartBaseObject {
   public int first;
   public int second;

   public final Object clone() {
      IntPairRec copy = new IntPairRec();
      copy.first = this.first;
      copy.second = this.second;
      return copy;
   }
}
