/*
 * Casts four bytes at offset to a signed int, so a stored 0xFFFFFFFF comes back as -1, and reports
 * 4 bytes consumed.
 */
package com.tf.show.filter.binary.image;

import com.tf.io.ByteUtils;

final class SIntFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      int value = (int)ByteUtils.readLittleEndian(data, offset, 4);
      return new ReadResult(BinaryField.SInt.of(Integer.valueOf(value)), 4);
   }
}
