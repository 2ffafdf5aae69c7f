/*
 * Reads four bytes at offset through ByteUtils.readUnsignedInt, held in a Long rather than an int,
 * and reports 4 bytes consumed.
 */
package com.tf.show.filter.binary.image;

import com.tf.io.ByteUtils;

final class UIntFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      long value = ByteUtils.readUnsignedInt(data, offset);
      return new ReadResult(BinaryField.UInt.of(Long.valueOf(value)), 4);
   }
}
