/*
 * Holds one cell's formatting: font and number-format indexes, an int of packed flag bits, and
 * byte fields for alignment, indent, rotation, borders, fill and shrink. The public constructor
 * packs its booleans and small integers into packedFlags, while the private one takes an already
 * packed value and serves clone and copy. Bit getters read single flags back, and setBorders fills
 * the byte fields for both constructors. equals skips each paired field whose lead field is zero,
 * and hashCode zeroes the same paired fields.
 */
package com.tf.spreadsheet.doc.format;

/**
 * Cell format with flags packed into one int: alignment in bits 0-4, hidden bit 14, locked bit 15
 * (as the XF importers set them), bit 16, bit 17, wrap bit 18 and bit 30.
 */
public final class CellFormat
  extends ByteTripleFormat
  implements ColorPalette2
{
  public short fontIndex;
  public short numFormatIndex;
  /**
   * Bits 5 to 12 hold the public constructor's shifted argument; 255 there is stored as 8160.
   */
  public int packedFlags;
  public byte horizontalAlign;
  public byte verticalAlign;
  public byte indent;
  public byte rotation;
  public byte borderLeft;
  public byte borderRight;
  public byte borderTop;
  public byte borderBottom;
  public byte borderDiagonal;
  public byte fillPattern;
  /**
   * Kept apart from bit 16 of packedFlags; clone carries it over but copy leaves it false.
   */
  public boolean locked;
  /**
   * Compared in equals but left out of hashCode, and shared rather than copied by clone.
   */
  public FormatStyle borderInfo = null;
  public byte shrink;
  
  /**
   * Takes packedFlags already packed, so clone and copy reproduce the bits exactly without
   * deriving them again.
   */
  private CellFormat(short fontIndex, short numFormatIndex, int packedFlags, byte horizontalAlign, byte verticalAlign, byte indent, byte rotation, byte borderLeft, byte borderRight, byte borderTop, byte borderBottom, byte borderDiagonal, byte fillPattern, byte shrink, byte kind, byte mode, byte extra)
  {
    super(kind, mode, extra);
    this.fontIndex = fontIndex;
    this.numFormatIndex = numFormatIndex;
    this.packedFlags = packedFlags;
    setBorders(horizontalAlign, verticalAlign, indent, rotation, borderLeft, borderRight, borderTop, borderBottom, borderDiagonal, fillPattern, shrink);
  }
  
  public CellFormat(short fontIndex, short numFormatIndex, int baseFlags, int moreFlags, boolean wrapText, byte alignment, short shifted, boolean bit17, boolean lockedBit, byte horizontalAlign, byte verticalAlign, byte indent, byte rotation, byte borderLeft, byte borderRight, byte borderTop, byte borderBottom, byte borderDiagonal, byte fillPattern, byte shrink, byte kind, byte mode, byte extra, boolean hidden, boolean bit14, boolean bit30, int otherFlags)
  {
    super(kind, mode, extra);
    this.fontIndex = fontIndex;
    this.numFormatIndex = numFormatIndex;
    // Each boolean sets one bit and the integer parts are ORed in unmasked, so alignment must stay
    // within 0 to 31 and shifted within 0 to 255 to keep out of other bits. Example: alignment 2,
    // shifted 90 and wrapText true give 2 | 2880 | 262144 = 265026.
    packedFlags = ((bit30 ? 1073741824 : 0) | baseFlags | moreFlags | (wrapText ? 262144 : 0) | (bit17 ? 131072 : 0) | (lockedBit ? 65536 : 0) | (hidden ? 32768 : 0) | (bit14 ? 16384 : 0) | shifted << 5 | alignment | otherFlags);
    setBorders(horizontalAlign, verticalAlign, indent, rotation, borderLeft, borderRight, borderTop, borderBottom, borderDiagonal, fillPattern, shrink);
  }
  
  @Override
  public final String toString()
  {
    return "[CellFormat] - " + fontIndex + "," + numFormatIndex + "," + packedFlags + "," + horizontalAlign + "," + verticalAlign + "," + indent + "," + rotation + "," + borderLeft + "," + borderRight + "," + borderTop + "," + borderBottom + borderDiagonal + "," + fillPattern + "," + shrink;
  }
  
  public static final CellFormat createDefault()
  {
    // Default format: moreFlags 524288 sets bit 19, and the 24th argument sets bit 15 (locked).
    return new CellFormat((short)0, (short)0, 0, 524288, false, (byte)0, (short)0, false, false, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)57, (byte)0, (byte)56, true, false, false, 0);
  }
  
  @Override
  public final Object clone()
  {
    // Shares the borderInfo reference with the source and copies locked, neither of which the
    // private constructor sets.
    CellFormat format = new CellFormat(fontIndex, numFormatIndex, packedFlags, horizontalAlign, verticalAlign, indent, rotation, borderLeft, borderRight, borderTop, borderBottom, borderDiagonal, fillPattern, shrink, kind, mode, extra);
    format.locked = locked;
    format.borderInfo = borderInfo;
    return format;
  }
  
  public final void setBorders(byte horizontalAlign, byte verticalAlign, byte indent, byte rotation, byte borderLeft, byte borderRight, byte borderTop, byte borderBottom, byte borderDiagonal, byte fillPattern, byte shrink)
  {
    this.horizontalAlign = horizontalAlign;
    this.verticalAlign = verticalAlign;
    this.indent = indent;
    this.rotation = rotation;
    this.borderLeft = borderLeft;
    this.borderRight = borderRight;
    this.borderTop = borderTop;
    this.borderBottom = borderBottom;
    this.borderDiagonal = borderDiagonal;
    this.fillPattern = fillPattern;
    this.shrink = shrink;
  }
  
  public final byte getAlignment()
  {
    // Low five bits, so a packed value of 265026 yields 2.
    return (byte)(packedFlags & 0x1F);
  }
  
  public final boolean isWrapText()
  {
    // Bit 18, set in the public constructor by wrapText.
    return (packedFlags & 0x40000) == 262144;
  }
  
  public final boolean isLockedBit()
  {
    // Bit 16, set in the public constructor by lockedBit.
    return (packedFlags & 0x10000) == 65536;
  }
  
  /**
   * True for the text rotation (bits 5 to 12 of packedFlags) of vertically stacked text (255),
   * whose non-breaking spaces are trimmed.
   */
  public static boolean isTrimmable(short rotation)
  {
    return rotation == 255;
  }

  public final boolean isHidden()
  {
    // Bit 14, set in the public constructor by the bit14 argument.
    return (packedFlags & 0x4000) == 16384;
  }
  
  public final void setLockedBit(boolean value)
  {
    packedFlags |= 65536;
  }
  
  public final void setVerticalAlignBits(int bits)
  {
    // The mask clears bits 19 to 22 and the argument is ORed in unmasked, so it must already sit
    // in those bits; for example 524288 sets only bit 19.
    packedFlags = (packedFlags & 0xFF87FFFF | bits);
  }
  
  public final CellFormat copy()
  {
    // Unlike clone, leaves locked false and borderInfo null in the result.
    CellFormat format = new CellFormat(fontIndex, numFormatIndex, packedFlags, horizontalAlign, verticalAlign, indent, rotation, borderLeft, borderRight, borderTop, borderBottom, borderDiagonal, fillPattern, shrink, kind, mode, extra);
    return format;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    // The argument must be a CellFormat, since it is cast before any check.
    CellFormat format = (CellFormat)other;
    // Some fields are compared only when their partner field is nonzero.
    return (super.equals(other)) && (fontIndex == format.fontIndex) && (numFormatIndex == format.numFormatIndex) && (packedFlags == format.packedFlags) && (horizontalAlign == format.horizontalAlign) && ((horizontalAlign == 0) || (verticalAlign == format.verticalAlign)) && (indent == format.indent) && ((indent == 0) || (rotation == format.rotation)) && (borderLeft == format.borderLeft) && ((borderLeft == 0) || (borderRight == format.borderRight)) && (borderTop == format.borderTop) && ((borderTop == 0) || (borderBottom == format.borderBottom)) && (borderDiagonal == format.borderDiagonal) && ((borderDiagonal == 0) || (fillPattern == format.fillPattern)) && (shrink == format.shrink) && (locked == format.locked) && ((borderInfo == null ? format.borderInfo == null : borderInfo.equals(format.borderInfo)));
  }
  
  @Override
  public final int hashCode()
  {
    // Mirrors the paired-field rule of equals: verticalAlign, rotation, borderRight, borderBottom
    // and fillPattern add 0 whenever their lead field is 0.
    int i = 1;
    i = 31 * i + fontIndex;
    i = 31 * i + numFormatIndex;
    i = 31 * i + packedFlags;
    i = 31 * i + kind;
    i = 31 * i + mode;
    i = 31 * i + (mode == 0 ? 0 : extra);
    i = 31 * i + horizontalAlign;
    i = 31 * i + (horizontalAlign == 0 ? 0 : verticalAlign);
    i = 31 * i + borderLeft;
    i = 31 * i + (borderLeft == 0 ? 0 : borderRight);
    i = 31 * i + borderTop;
    i = 31 * i + (borderTop == 0 ? 0 : borderBottom);
    i = 31 * i + indent;
    i = 31 * i + (indent == 0 ? 0 : rotation);
    i = 31 * i + borderDiagonal;
    i = 31 * i + (borderDiagonal == 0 ? 0 : fillPattern);
    i = 31 * i + shrink;
    i = 31 * i + (locked ? Boolean.TRUE : Boolean.FALSE).hashCode();
    return i;
  }
  
  public static final boolean isValidBorderStyle(int style)
  {
    // Rejects exactly 0 and 255; every other int counts as valid.
    return (style != 0) && (style != 255);
  }
}
