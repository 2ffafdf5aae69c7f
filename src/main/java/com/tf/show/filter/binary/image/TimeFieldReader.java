/*
 * Returns -1 when all 32 bits are set, as a marker value, and otherwise the unsigned 32-bit value
 * as a long; 4 bytes are consumed either way.
 */
package com.tf.show.filter.binary.image;

import com.tf.io.ByteUtils;

final class TimeFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      int value = (int)ByteUtils.readLittleEndian(data, offset, 4);
      long timeValue = value == -1?-1L:ByteUtils.readUnsignedInt(data, offset);
      return new ReadResult(BinaryField.Time.of(Long.valueOf(timeValue)), 4);
   }
}
