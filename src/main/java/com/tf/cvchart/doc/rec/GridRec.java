package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class GridRec extends ChartBaseObject {
   public short rowStart;
   public short colStart;
   /**
    * Steps default to 1, while starts and ends default to 0.
    */
   public short rowStep = 1;
   public short colStep = 1;
   public short rowEnd;
   public short colEnd;

   /**
    * Copies all six fields; assignment order does not matter.
    */
   public final Object clone() {
      GridRec copy = new GridRec();
      copy.rowStep = this.rowStep;
      copy.rowStart = this.rowStart;
      copy.colStart = this.colStart;
      copy.colEnd = this.colEnd;
      copy.colStep = this.colStep;
      copy.rowEnd = this.rowEnd;
      return copy;
   }
}
