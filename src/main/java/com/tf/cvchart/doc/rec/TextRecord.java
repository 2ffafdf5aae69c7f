/*
 * Holds a string and its length cast to a byte. The string constructor, setText and clone all
 * recompute that length from the text, so it stays in step with the string.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class TextRecord extends ChartBaseObject {
   public short reserved = 0;
   public byte length;
   public String text;

   public TextRecord() {
   }

   public TextRecord(String text) {
      this.reserved = 0;
      // Lengths over 127 wrap in the byte cast; for example, 200 characters store -56. A null text
      // throws NullPointerException.
      this.length = (byte)text.length();
      this.text = new String(text);
   }

   public final void setText(String text) {
      this.text = text;
      this.length = (byte)text.length();
   }

   public final Object clone() {
      TextRecord copy = new TextRecord();
      copy.reserved = this.reserved;
      // length is recomputed from text, not copied, so text must be non-null when clone is called.
      copy.length = (byte)this.text.length();
      copy.text = new String(this.text);
      return copy;
   }
}
