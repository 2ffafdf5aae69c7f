/*
 * Decodes UTF-16LE text from offset up to a terminator of two zero bytes, or to the end of data
 * when no terminator occurs.
 */
package com.tf.show.filter.binary.image;

import java.io.UnsupportedEncodingException;

final class StringFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      int size = data.length - offset;
      int index;
      byte b1;
      byte b2;
      // the string ends at the last two-byte null found
      for(index = offset; index < data.length - 1; index += 2) {
         b1 = data[index];
         b2 = data[index + 1];
         if(b1 == 0 && b2 == 0) {
            size = index - offset;
         }
      }

      String value;
      try {
         value = new String(data, offset, size, "UTF-16LE");
      } catch (UnsupportedEncodingException e) {
         value = new String(data, offset, size);
      }

      // The reported size leaves out the two terminator bytes.
      size = Math.min(size, data.length - offset);
      return new ReadResult(BinaryField.String.of(value), size);
   }
}
