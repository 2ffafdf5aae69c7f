/*
 * Record with recordId 2133 and reserved1 0, plus four short fields: field1 starts at 18 and the
 * rest at 0. clone writes the two constants back rather than copying.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class SheetIdRec4 extends ChartBaseObject {
   public short recordId = 2133;
   public short reserved1 = 0;
   public short field1 = 18;
   public short field2 = 0;
   public short field3 = 0;
   public short field4 = 0;

   public final Object clone() {
      SheetIdRec4 copy = new SheetIdRec4();
      copy.recordId = 2133;
      copy.reserved1 = 0;
      copy.field1 = this.field1;
      copy.field2 = this.field2;
      copy.field3 = this.field3;
      copy.field4 = this.field4;
      return copy;
   }
}
