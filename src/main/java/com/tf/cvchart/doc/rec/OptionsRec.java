/*
 * Wraps one short of option bits. Bits 0 and 1 are read with GeometryMath.isBitSet, and masks 1, 2
 * and 4 are written with GeometryMath.combineFlags. Mask 4, written by setLocked, has no reader in
 * this class.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class OptionsRec extends ChartBaseObject {
   public short options;

   public final boolean isEnabled() {
      return GeometryMath.isBitSet(this.options, (short)1, 0);
   }

   public final void setEnabled(boolean enabled) {
      this.options = GeometryMath.combineFlags(this.options, (short)1, enabled);
   }

   public final boolean isVisible() {
      return GeometryMath.isBitSet(this.options, (short)2, 1);
   }

   public final void setVisible(boolean visible) {
      this.options = GeometryMath.combineFlags(this.options, (short)2, visible);
   }

   public final void setLocked(boolean locked) {
      this.options = GeometryMath.combineFlags(this.options, (short)4, locked);  
   }

   /**
    * The options short is the only state, so copying it reproduces every flag.
    */
   public final Object clone() {
      OptionsRec copy = new OptionsRec();
      copy.options = this.options;
      return copy;
   }
}
