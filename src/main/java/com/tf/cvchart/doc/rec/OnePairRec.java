/*
 * Holds two shorts that start at 1; clone copies both into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class OnePairRec extends ChartBaseObject {
   public short x = 1;
   public short y = 1;

   public final Object clone() {
      OnePairRec copy = new OnePairRec();
      copy.x = this.x;
      copy.y = this.y;
      return copy;
   }
}
