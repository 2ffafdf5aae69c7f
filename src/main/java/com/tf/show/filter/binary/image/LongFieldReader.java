/*
 * Reads eight bytes at offset through ByteUtils.readLittleEndian into a Long and reports 8 bytes
 * consumed.
 */
package com.tf.show.filter.binary.image;

import com.tf.io.ByteUtils;

final class LongFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      long value = ByteUtils.readLittleEndian(data, offset, 8);
      return new ReadResult(BinaryField.Long.of(Long.valueOf(value)), 8);
   }
}
