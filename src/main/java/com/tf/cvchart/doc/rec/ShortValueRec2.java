/*
 * Holds a single short value; clone copies it into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class ShortValueRec2 extends ChartBaseObject {
   public short value;

   public final Object clone() {
      ShortValueRec2 copy = new ShortValueRec2();
      copy.value = this.value;
      return copy;
   }
}
