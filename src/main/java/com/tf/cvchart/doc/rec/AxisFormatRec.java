package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.GeometryMath;

public final class AxisFormatRec extends ChartBaseObject {
   /**
    * The field initializers centre the text both ways (2) and make its background transparent (1). The
    * constructors below do not change them.
    */
   public byte horizontalAlign = 2;
   public byte verticalAlign = 2;
   public short backgroundMode = 1;
   public int textColor = 0;
   public int x;
   public int y;
   public int width;
   public int height;
   public short textColorIndex;
   public short rotation;
   public short options2;
   public boolean showSeriesName;
   public boolean autoColor;
   public boolean showLegendKey;
   public boolean showValue;
   private boolean vertical;
   public boolean autoText;
   public boolean generated;
   public boolean deleted;
   public boolean autoMode;
   private boolean showLabelAndPercent;
   public boolean showPercent;
   public boolean showBubble;
   public boolean showCategory;
   public byte rotationType;

   public AxisFormatRec() {
      this((short)0);
   }

   /**
    * The flags are fixed at 177 (0xB1, bits 0, 4, 5 and 7). This sets autoColor, autoText, generated and
    * autoMode, and leaves the rest false.
    */
   public AxisFormatRec(short packed) {
      this((byte)2, (byte)2, (short)1, (short)0, (short)177, packed);
   }

   /**
    * The flags are fixed at 16529 (bits 0, 4, 7 and 14). This sets autoColor, autoText, autoMode and showCategory.
    */
   public AxisFormatRec(short first, short second) {
      this((byte)2, (byte)2, (short)1, (short)0, (short)16529, (short)15504);
   }

   private AxisFormatRec(byte horizontalAlign, byte verticalAlign, short backgroundMode, short textColorArg, short flags, short packed) {
      this.setOptions(flags);
      this.options2 = packed;
   }

   /**
    * Every mapped flag is overwritten on each call, and bit 15 is ignored. Example: flags 0x0300
    * gives rotationType 3.
    */
   public final void setOptions(short flags) {
      this.autoColor = GeometryMath.isBitSet(flags, (short)1, 0);
      this.showLegendKey = GeometryMath.isBitSet(flags, (short)2, 1);
      this.showValue = GeometryMath.isBitSet(flags, (short)4, 2);
      this.vertical = GeometryMath.isBitSet(flags, (short)8, 3);
      this.autoText = GeometryMath.isBitSet(flags, (short)16, 4);
      this.generated = GeometryMath.isBitSet(flags, (short)32, 5);
      this.deleted = GeometryMath.isBitSet(flags, (short)64, 6);
      this.autoMode = GeometryMath.isBitSet(flags, (short)128, 7);
      this.showLabelAndPercent = GeometryMath.isBitSet(flags, (short)2048, 11);
      this.showPercent = GeometryMath.isBitSet(flags, (short)4096, 12);
      this.showBubble = GeometryMath.isBitSet(flags, (short)8192, 13);
      this.showCategory = GeometryMath.isBitSet(flags, (short)16384, 14);
      // bits 8 to 10 hold a three-bit value
      this.rotationType = (byte)((flags & 1792) >> 8);
   }

   // replaces the low four bits of options2
   public final void setPosition(byte type) {
      this.options2 &= -16;
      // -16 clears bits 0 to 3, so only type & 15 survives. Example: options2 0x00B5 with type 18
      // gives 0x00B2.
      this.options2 = (short)(this.options2 | type & 15);
   }

   /**
    * Starts from the default record, so any field not assigned below keeps the constructor
    * default.
    */
   public final Object clone() {
      AxisFormatRec copy = new AxisFormatRec();
      copy.horizontalAlign = this.horizontalAlign;
      copy.verticalAlign = this.verticalAlign;
      copy.backgroundMode = this.backgroundMode;
      copy.textColor = this.textColor;
      copy.x = this.x;
      copy.y = this.y;
      copy.width = this.width;
      copy.height = this.height;
      copy.textColorIndex = this.textColorIndex;
      copy.rotation = this.rotation;
      copy.autoColor = this.autoColor;
      copy.showLegendKey = this.showLegendKey;
      copy.showValue = this.showValue;
      copy.vertical = this.vertical;
      copy.autoText = this.autoText;
      copy.generated = this.generated;
      copy.deleted = this.deleted;
      copy.autoMode = this.autoMode;
      copy.showLabelAndPercent = this.showLabelAndPercent;
      copy.showPercent = this.showPercent;
      copy.showBubble = this.showBubble;
      copy.showCategory = this.showCategory;
      copy.rotationType = this.rotationType;
      copy.options2 = this.options2;
      return copy;
   }
}
