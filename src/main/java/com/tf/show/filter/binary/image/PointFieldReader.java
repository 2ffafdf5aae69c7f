/*
 * Decodes a point as two consecutive floats, x then y, through the shared Float reader and returns
 * them as a two-element Float array.
 */
package com.tf.show.filter.binary.image;

final class PointFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      int size = 0;
      FloatFieldReader floatReader = (FloatFieldReader)getReader(BinaryField.Float.class);
      ReadResult result = floatReader.decode(data, offset);
      float x = (((BinaryField.Float)result.value).getValue()).floatValue();
      // offset advances only between the two reads, while size adds up both results, giving 8.
      offset += result.size;
      size += result.size;
      result = floatReader.decode(data, offset);
      float y = (((BinaryField.Float)result.value).getValue()).floatValue();
      size += result.size;
      return new ReadResult(BinaryField.Point.of(new Float[]{Float.valueOf(x), Float.valueOf(y)}), size);
   }
}
