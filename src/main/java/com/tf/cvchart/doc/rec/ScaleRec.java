/*
 * Holds two short options, a double and four booleans, set only through the public fields; clone
 * copies each into a new instance.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class ScaleRec extends ChartBaseObject {
   public short option1;
   public short option2;
   public double scaleValue;
   public boolean flag1;
   public boolean flag2;
   public boolean flag3;
   public boolean flag4;

   public final Object clone() {
      ScaleRec copy = new ScaleRec();
      copy.option1 = this.option1;
      copy.option2 = this.option2;
      copy.scaleValue = this.scaleValue;
      copy.flag1 = this.flag1;
      copy.flag2 = this.flag2;
      copy.flag3 = this.flag3;
      copy.flag4 = this.flag4;
      return copy;
   }
}
