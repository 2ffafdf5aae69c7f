/*
 * Reinterprets four bytes at offset as IEEE 754 float bits through Float.intBitsToFloat, so the
 * bit pattern 0x3F800000 gives 1.0f, and reports 4 bytes consumed.
 */
package com.tf.show.filter.binary.image;

import com.tf.io.ByteUtils;

final class FloatFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      int intBits = (int)ByteUtils.readLittleEndian(data, offset, 4);
      float value = Float.intBitsToFloat(intBits);
      return new ReadResult(BinaryField.Float.of(Float.valueOf(value)), 4);
   }
}
