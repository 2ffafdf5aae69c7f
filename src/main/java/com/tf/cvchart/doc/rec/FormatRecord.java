/*
 * Record with a type, a flag value, a start index, a visibility bit and a byte array whose length
 * is mirrored in count. The constructor derives flagValue from type, setData keeps count in step
 * with data, and clone copies the array into a new one.
 */
package com.tf.cvchart.doc.rec;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class FormatRecord extends ChartBaseObject {
   public byte type;
   public byte flagValue;
   public short startIndex;
   public short count;
   public boolean visible;
   public byte[] data;

   /**
    * flagValue ends as 0 only for type 2, and as 1 for every other type.
    */
   public FormatRecord(byte type) {
      this.type = type;
      this.flagValue = 1;
      if(this.type == 2) {
         this.flagValue = 0;
      }

   }

   /**
    * Only bit 0 is read, and all other option bits are dropped.
    */
   public final void setOptions(short options) {
   	this.visible = GeometryMath.isBitSet(options, (short)1, 0);
   }

   public final void setData(byte[] data) {
      if(data == null) {
         this.data = null;
         this.count = 0;
      } else {
         this.data = data;
         // Lengths above 32767 wrap in the short cast; for example, 40000 becomes -25536.
         this.count = (short)data.length;
      }

   }

   public final Object clone() {
      FormatRecord copy = new FormatRecord(this.type);
      copy.flagValue = this.flagValue;
      copy.startIndex = this.startIndex;
      copy.count = this.count;
      copy.visible = this.visible;

		// Any exception while copying is logged, and the copy is still returned.
		try {
	      if (this.data != null) {
	         copy.data = new byte[this.data.length];
	         System.arraycopy(this.data, 0, copy.data, 0, this.data.length);
	      }
		} catch (Exception e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
      return copy;
   }
}
