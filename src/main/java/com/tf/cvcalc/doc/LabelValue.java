/*
 * Number paired with a cell reference. The one-argument constructor leaves value at 0, and clone
 * copies format through CellRef.copy, so format must be non-null.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.CellRef;

public final class LabelValue implements Cloneable {
   public CellRef format;
   public double value;

   public LabelValue(CellRef format) {
      this.format = format;
   }

   public LabelValue(double value, CellRef format) {
      this.value = value;
      this.format = format;
   }

   @Override
   public final Object clone() {
      LabelValue copy = new LabelValue(this.value, this.format.copy());
      return copy;
   }
}
