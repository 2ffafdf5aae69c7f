/*
 * Decodes a color through the shared SInt reader as four consecutive signed four-byte integers:
 * the form, then three components. They are returned as an Integer array in that order, as
 * appendColorChild expects. The consumed size is how far the offset moved: starting at 4, reads
 * land at 4, 8, 12 and 16 and end at 20, giving 16.
 */
package com.tf.show.filter.binary.image;

final class ColorFieldReader extends BinaryFieldReader {
   @Override
   protected final ReadResult decode(byte[] data, int offset) {
      int offset1 = offset;
      SIntFieldReader sIntReader = (SIntFieldReader)getReader(BinaryField.SInt.class);
      ReadResult result = sIntReader.decode(data, offset);
      int type = (((BinaryField.SInt)result.value).getValue()).intValue();
      offset += result.size;
      result = sIntReader.decode(data, offset);
      int a = (((BinaryField.SInt)result.value).getValue()).intValue();
      offset += result.size;
      result = sIntReader.decode(data, offset);
      int b = (((BinaryField.SInt)result.value).getValue()).intValue();
      offset += result.size;
      result = sIntReader.decode(data, offset);
      int c = (((BinaryField.SInt)result.value).getValue()).intValue();
      offset += result.size;
      int size = offset - offset1;
      return new ReadResult(BinaryField.Color.of(new Integer[]{Integer.valueOf(type), Integer.valueOf(a), Integer.valueOf(b), Integer.valueOf(c)}), size);
   }
}
