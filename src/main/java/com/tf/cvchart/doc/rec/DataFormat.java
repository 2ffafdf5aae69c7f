/*
 * Plain holder of two bytes, a flag, a double and a short; clone copies each field into a new
 * instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class DataFormat extends ChartBaseObject {
   public byte byteA;
   public byte byteB;
   public boolean flag;
   public double doubleValue;
   public short shortValue;

   public final Object clone() {
      DataFormat copy = new DataFormat();
      copy.byteA = this.byteA;
      copy.byteB = this.byteB;
      copy.flag = this.flag;
      copy.doubleValue = this.doubleValue;
      copy.shortValue = this.shortValue;
      return copy;
   }
}
