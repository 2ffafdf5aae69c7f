/*
 * Holds the category, value and bubble-size counts of one chart series, together with the data
 * type of each dimension. clone returns a separate record that carries the same six shorts.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class SeriesInfoRecord extends ChartBaseObject {
   public short categoryCount;
   public short valueCount;
   /**
    * The data types default to 1 (numeric), while the counts and the bubble type default to 0.
    */
   public short categoryType = 1;
   public short valueType = 1;
   public short bubbleType;
   public short bubbleSizeCount;

   /**
    * Copies all six fields; assignment order does not matter.
    */
   public final Object clone() {
      SeriesInfoRecord copy = new SeriesInfoRecord();
      copy.categoryType = this.categoryType;
      copy.categoryCount = this.categoryCount;
      copy.valueCount = this.valueCount;
      copy.bubbleSizeCount = this.bubbleSizeCount;
      copy.valueType = this.valueType;
      copy.bubbleType = this.bubbleType;
      return copy;
   }
}
