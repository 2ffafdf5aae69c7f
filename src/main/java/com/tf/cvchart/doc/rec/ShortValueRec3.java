/*
 * Holds a single short value; clone copies it into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class ShortValueRec3 extends ChartBaseObject {
   public short value;

   public final Object clone() {
      ShortValueRec3 copy = new ShortValueRec3();
      copy.value = this.value;
      return copy;
   }
}
