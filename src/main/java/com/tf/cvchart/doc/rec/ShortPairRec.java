/*
 * Holds two shorts set by its only constructor and four ints that stay 0 until assigned. clone
 * passes left and right through that constructor and then copies the ints.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class ShortPairRec extends ChartBaseObject {
   public short left;
   public short right;
   public int extra1;
   public int extra2;
   public int extra3;
   public int extra4;

   public ShortPairRec(short left, short right) {
      this.left = left;
      this.right = right;
   }

   public final Object clone() {
      ShortPairRec copy = new ShortPairRec(this.left, this.right);
      copy.extra1 = this.extra1;
      copy.extra2 = this.extra2;
      copy.extra3 = this.extra3;
      copy.extra4 = this.extra4;
      return copy;
   }
}
