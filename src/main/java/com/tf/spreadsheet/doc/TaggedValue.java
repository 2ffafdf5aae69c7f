/*
 * Holds an int tag together with an arbitrary value object.
 */
package com.tf.spreadsheet.doc;

public final class TaggedValue {
   private int tag;
   private Object value;

   public TaggedValue(int tag, Object value) {
      this.tag = tag;
      this.value = value;
   }
}
