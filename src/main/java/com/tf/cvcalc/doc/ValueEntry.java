/*
 * A value record with a hidden flag; clone copies the record, so value must be non-null.
 */
package com.tf.cvcalc.doc;

public final class ValueEntry implements Cloneable {
   public boolean hidden;
   public ValueRecord value;

   public ValueEntry(ValueRecord value, boolean hidden) {
      this.value = value;
      this.hidden = hidden;
   }

   @Override
   public final Object clone() {
      ValueEntry copy = new ValueEntry(this.value.copy(), this.hidden);
      return copy;
   }
}
