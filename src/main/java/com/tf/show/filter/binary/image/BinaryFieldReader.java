/*
 * Keeps one shared decoder per BinaryField subtype in a static map, filled once when the class
 * loads, and dispatches reads by that class. Each decode returns the value plus the bytes it
 * consumed. Composite decoders add that count to their offset before the next read.
 */
package com.tf.show.filter.binary.image;

import java.util.HashMap;
import java.util.Map;

abstract class BinaryFieldReader {
   /**
    * Keyed by BinaryField class objects; getReader returns null for any class not put here.
    */
   private static final Map readers = new HashMap();

   static {
      readers.put(BinaryField.Bool.class, new BoolFieldReader());
      readers.put(BinaryField.Byte.class, new ByteFieldReader());
      readers.put(BinaryField.SInt.class, new SIntFieldReader());
      readers.put(BinaryField.UInt.class, new UIntFieldReader());
      readers.put(BinaryField.Long.class, new LongFieldReader());
      readers.put(BinaryField.Float.class, new FloatFieldReader());
      readers.put(BinaryField.String.class, new StringFieldReader());
      readers.put(BinaryField.Time.class, new TimeFieldReader());
      readers.put(BinaryField.Point.class, new PointFieldReader());
      readers.put(BinaryField.Color.class, new ColorFieldReader());
      readers.put(BinaryField.ByteArray.class, new ByteArrayFieldReader());
      readers.put(BinaryField.FlagSet.class, new FlagSetFieldReader());
   }

   static ReadResult read(Class fieldType, byte[] data, int offset) {
      BinaryFieldReader reader = getReader(fieldType);
      return reader.decode(data, offset);
   }

   static BinaryFieldReader getReader(Class fieldType) {
      return (BinaryFieldReader)readers.get(fieldType);
   }

   protected abstract ReadResult decode(byte[] data, int offset);
}
