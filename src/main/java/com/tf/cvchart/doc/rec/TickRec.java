/*
 * Axis tick and label settings: major and minor types, label position, background mode, label
 * color and index, rotation, rotation type and three auto flags. Both public constructors end in
 * one fixed chain that sets background mode 1, and color, index, rotation and rotation type to 0.
 * That chain turns label rotation auto off and turns text color and background auto on. clone
 * rebuilds through the full private constructor. reservedBytes is not passed along, so each copy
 * gets its own fresh 16-byte zero array.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.ChartBaseObject;

public final class TickRec extends ChartBaseObject {
   public byte majorType;
   public byte minorType;
   public byte labelPosition;
   public byte backMode;
   public int labelColor;
   public short colorIndex;
   public short rotation;
   public byte labelRotationType;
   public boolean isLabelRotationAuto;
   public boolean isTextColorAuto;
   public boolean isTextBackgroundAuto;

   private byte[] reservedBytes = new byte[16];

   /**
    * Defaults are major type 1, minor type 0 and label position 3.
    */
   public TickRec() {
      this((byte)1, (byte)0, (byte)3);
   }

   public TickRec(byte majorType, byte minorType, byte labelPosition) {
      this(majorType, minorType, labelPosition, true, true);
   }

   private TickRec(byte majorType, byte minorType, byte labelPosition, boolean isLabelRotationAuto, boolean isTextColorAuto) {
		// The two boolean parameters are not forwarded. This call passes false for label rotation
		// auto and true for text color and background auto, whatever the caller gave.
		this(majorType, minorType, labelPosition,
			(byte)1, 0, (short)0, (short)0, (byte)0, false,
			true, true);
   }

   private TickRec(byte majorType, byte minorType, byte labelPosition, byte backMode, int labelColor, short colorIndex, short rotation, byte labelRotationType, boolean isLabelRotationAuto, boolean isTextColorAuto, boolean isTextBackgroundAuto) {
      this.majorType = majorType;
      this.minorType = minorType;
      this.labelPosition = labelPosition;
      this.backMode = backMode;
      this.labelColor = labelColor;
      this.colorIndex = colorIndex;
      this.rotation = rotation;
      this.labelRotationType = labelRotationType;
      this.isLabelRotationAuto = isLabelRotationAuto;
      this.isTextColorAuto = isTextColorAuto;
      this.isTextBackgroundAuto = isTextBackgroundAuto;
   }

   /**
    * All eleven settings go through the full constructor, so adding a field means extending it and
    * this call together.
    */
   public final Object clone() {
      return new TickRec(this.majorType, this.minorType, this.labelPosition, this.backMode, this.labelColor, this.colorIndex, this.rotation, this.labelRotationType, this.isLabelRotationAuto, this.isTextColorAuto, this.isTextBackgroundAuto);
   }

   public final String toString() {
      return "[TickRec majorType:" + this.majorType + ", minorType:" + this.minorType + ", labelPosition:" + this.labelPosition + ", backMode:" + this.backMode + ", labelColor:" + this.labelColor + ", colorIndex:" + this.colorIndex + ", rotation:" + this.rotation + ", labelRotationType:" + this.labelRotationType + ", isLabelRotationAuto:" + this.isLabelRotationAuto + ", isTextColorAuto:" + this.isTextColorAuto + ", isTextBackgroundAuto:" + this.isTextBackgroundAuto + "]";
   }
}
