/*
 * Boxes the single byte at offset, keeping its sign, and reports 1 byte consumed.
 */
package com.tf.show.filter.binary.image;

final class ByteFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      return new ReadResult(BinaryField.Byte.of(Byte.valueOf(data[offset])), 1);
   }
}
