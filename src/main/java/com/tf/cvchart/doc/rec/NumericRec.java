package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class NumericRec extends ChartBaseObject {
   public byte byteA;
   public byte byteB;
   /**
    * Starts as NaN. Test it with Double.isNaN, because == on NaN is always false.
    */
   public double nanValue = Double.NaN;
   public boolean flagB;
   public boolean flagA;
   public double doubleA;
   public double doubleB;

   /**
    * A plain field copy; nanValue keeps whatever value it holds, NaN included.
    */
   public final Object clone() {
      NumericRec copy = new NumericRec();
      copy.byteA = this.byteA;
      copy.byteB = this.byteB;
      copy.nanValue = this.nanValue;
      copy.flagB = this.flagB;
      copy.flagA = this.flagA;
      copy.doubleA = this.doubleA;
      copy.doubleB = this.doubleB;
      return copy;
   }
}
