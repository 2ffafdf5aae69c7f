/*
 * Holds a single short value; clone copies it into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class PointStyle extends ChartBaseObject {
   public short value;

   public final Object clone() {
      PointStyle copy = new PointStyle();
      copy.value = this.value;
      return copy;
   }
}
