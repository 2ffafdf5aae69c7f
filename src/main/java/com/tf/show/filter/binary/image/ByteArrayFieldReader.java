/*
 * Copies every byte from offset to the end of data and reports that count as consumed; an offset
 * equal to data.length yields an empty array.
 */
package com.tf.show.filter.binary.image;

final class ByteArrayFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      int size = data.length - offset;
      byte[] value = new byte[size];
      System.arraycopy(data, offset, value, 0, size);
      return new ReadResult(BinaryField.ByteArray.of(value), size);
   }
}
