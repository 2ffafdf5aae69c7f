/*
 * Holds a state and two parameters. isStateOne tests state against 1, and the static form returns
 * false for a null record instead of throwing.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class FlagRec extends ChartBaseObject {
   public short state;
   public short param1;
   public short param2;

   public FlagRec() {
   }

   /**
    * Stores the three values as given, without range checks.
    */
   public FlagRec(short state, short param1, short param2) {
      this.state = state;
      this.param1 = param1;
      this.param2 = param2;
   }

   public final boolean isStateOne() {
      return this.state == 1;
   }

   public static boolean isStateOne(FlagRec rec) {
      return rec != null && rec.isStateOne();
   }

   public final Object clone() {
      FlagRec copy = new FlagRec();
      copy.state = this.state;
      copy.param1 = this.param1;
      copy.param2 = this.param2;
      return copy;
   }
}
