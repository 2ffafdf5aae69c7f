/*
 * Record holding a byte payload with its length and fixed header values. clone writes recordId
 * 2129 and reserved1 0 back rather than copying them.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class BlobRec extends ChartBaseObject {
   public short recordId = 2129;
   public short reserved1 = 0;
   public byte fieldC = 36;
   public byte fieldD = 16;
   public short length;
   public byte[] payload;

   public final Object clone() {
      BlobRec copy = new BlobRec();
      copy.recordId = 2129;
      copy.reserved1 = 0;
      copy.fieldC = this.fieldC;
      copy.fieldD = this.fieldD;
      copy.length = this.length;
      if(this.payload != null) {
         // The copy is sized from length but filled with payload.length bytes, so length must be
         // at least the payload length, or arraycopy throws.
         copy.payload = new byte[(int)this.length];
         System.arraycopy(this.payload, 0, copy.payload, 0, this.payload.length);
      }

      return copy;
   }
}
