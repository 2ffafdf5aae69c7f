/*
 * Keeps option bits in a short plus one extra byte. The constructor passes masks 2 and 4 with true
 * to GeometryMath.combineFlags.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class OptionPairRec extends ChartBaseObject {
   public short options;
   public byte extra;

   public OptionPairRec() {
      this.setOptionA(true);
      this.setOptionB(true);
   }

   public final void setOptionA(boolean enabled) {
      this.options = GeometryMath.combineFlags(this.options, (short)2, enabled);
   }

   public final void setOptionB(boolean enabled) {
      this.options = GeometryMath.combineFlags(this.options, (short)4, enabled);
   }

   public final Object clone() {
      // The no-argument constructor runs its option setup first, and options is then overwritten
      // with this record's value.
      OptionPairRec copy = new OptionPairRec();
      copy.options = this.options;
      copy.extra = this.extra;
      return copy;
   }
}
