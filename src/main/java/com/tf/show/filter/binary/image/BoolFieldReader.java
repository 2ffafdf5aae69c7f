/*
 * Reads four bytes at offset; any nonzero value, not only 1, gives true, and 4 bytes are reported
 * consumed.
 */
package com.tf.show.filter.binary.image;

import com.tf.io.ByteUtils;

final class BoolFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      int value = (int)ByteUtils.readLittleEndian(data, offset, 4);
      return new ReadResult(BinaryField.Bool.of(Boolean.valueOf(value != 0)), 4);
   }
}
