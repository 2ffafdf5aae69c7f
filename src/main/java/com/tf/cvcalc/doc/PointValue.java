/*
 * Pair of an x value record and a y number; clone copies the record, so xValue must be non-null.
 */
package com.tf.cvcalc.doc;

public final class PointValue implements Cloneable {
   public ValueRecord xValue;
   public double yValue;

   public PointValue(ValueRecord xValue, double yValue) {
      this.xValue = xValue;
      this.yValue = yValue;
   }

   @Override
   public final Object clone() {
      PointValue copy = new PointValue(this.xValue.copy(), this.yValue);
      return copy;
   }
}
