/*
 * Reads four bytes at offset as a raw int of flag bits, left unchanged, and reports 4 bytes
 * consumed.
 */
package com.tf.show.filter.binary.image;

import com.tf.io.ByteUtils;

final class FlagSetFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      int value = (int)ByteUtils.readLittleEndian(data, offset, 4);
      return new ReadResult(BinaryField.FlagSet.of(Integer.valueOf(value)), 4);
   }
}
