package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class AxisFormatRec extends ChartBaseObject {
   /**
    * The field initializers give byteL and byteM the value 2 and shortT the value 1. The
    * constructors below do not change them.
    */
   public byte byteL = 2;
   public byte byteM = 2;
   public short shortT = 1;
   public int intS = 0;
   public int valueO;
   public int valueP;
   public int valueQ;
   public int valueR;
   public short shortU;
   public short shortV;
   public short packedW;
   public boolean flagA;
   public boolean flagB;
   public boolean flagF;
   public boolean flagJ;
   private boolean packedX;
   public boolean flagH;
   public boolean flagI;
   public boolean flagC;
   public boolean flagK;
   private boolean packedY;
   public boolean flagG;
   public boolean flagD;
   public boolean flagE;
   public byte bitRange;

   public AxisFormatRec() {
      this((short)0);
   }

   /**
    * The flags are fixed at 177 (0xB1, bits 0, 4, 5 and 7). This sets flagB, flagH, flagI and
    * flagK, and leaves the rest false.
    */
   public AxisFormatRec(short packed) {
      this((byte)2, (byte)2, (short)1, (short)0, (short)177, (short)packed);
   }

   /**
    * The flags are fixed at 16529 (bits 0, 4, 7 and 14). This sets flagB, flagH, flagK and flagE.
    */
   public AxisFormatRec(short first, short second) {
      this((byte)2, (byte)2, (short)1, (short)0, (short)16529, (short)15504);
   }

   private AxisFormatRec(byte byteL, byte byteM, short shortT, short shortS, short flags, short packed) {
      this.setFlags(flags);
      this.packedW = packed;
   }

   /**
    * Every mapped flag is overwritten on each call, and bit 15 is ignored. Example: flags 0x0300
    * gives bitRange 3.
    */
   public final void setFlags(short flags) {
      this.flagB = GeometryMath.isBitSet(flags, (short)1, 0);
      this.flagF = GeometryMath.isBitSet(flags, (short)2, 1);
      this.flagJ = GeometryMath.isBitSet(flags, (short)4, 2);
      this.packedX = GeometryMath.isBitSet(flags, (short)8, 3);
      this.flagH = GeometryMath.isBitSet(flags, (short)16, 4);
      this.flagI = GeometryMath.isBitSet(flags, (short)32, 5);
      this.flagC = GeometryMath.isBitSet(flags, (short)64, 6);
      this.flagK = GeometryMath.isBitSet(flags, (short)128, 7);
      this.packedY = GeometryMath.isBitSet(flags, (short)2048, 11);
      this.flagG = GeometryMath.isBitSet(flags, (short)4096, 12);
      this.flagD = GeometryMath.isBitSet(flags, (short)8192, 13);
      this.flagE = GeometryMath.isBitSet(flags, (short)16384, 14);
      // bits 8 to 10 hold a three-bit value
      this.bitRange = (byte)((flags & 1792) >> 8);
   }

   // replaces the low four bits of packedW
   public final void setType(byte type) {
      this.packedW &= -16;
      // -16 clears bits 0 to 3, so only type & 15 survives. Example: packedW 0x00B5 with type 18
      // gives 0x00B2.
      this.packedW = (short)(this.packedW | type & 15);
   }

   /**
    * Starts from the default record, so any field not assigned below keeps the constructor
    * default.
    */
   public final Object clone() {
      AxisFormatRec copy = new AxisFormatRec();
      copy.byteL = this.byteL;
      copy.byteM = this.byteM;
      copy.shortT = this.shortT;
      copy.intS = this.intS;
      copy.valueO = this.valueO;
      copy.valueP = this.valueP;
      copy.valueQ = this.valueQ;
      copy.valueR = this.valueR;
      copy.shortU = this.shortU;
      copy.shortV = this.shortV;
      copy.flagB = this.flagB;
      copy.flagF = this.flagF;
      copy.flagJ = this.flagJ;
      copy.packedX = this.packedX;
      copy.flagH = this.flagH;
      copy.flagI = this.flagI;
      copy.flagC = this.flagC;
      copy.flagK = this.flagK;
      copy.packedY = this.packedY;
      copy.flagG = this.flagG;
      copy.flagD = this.flagD;
      copy.flagE = this.flagE;
      copy.bitRange = this.bitRange;
      copy.packedW = this.packedW;
      return copy;
   }
}
