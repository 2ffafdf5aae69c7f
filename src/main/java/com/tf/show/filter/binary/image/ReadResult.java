/*
 * Pairs a decoded field with the number of bytes read for it.
 */
package com.tf.show.filter.binary.image;

public final class ReadResult {
   BinaryField value;
   int size;

   ReadResult(BinaryField value, int size) {
      this.value = value;
      this.size = size;
   }
}
