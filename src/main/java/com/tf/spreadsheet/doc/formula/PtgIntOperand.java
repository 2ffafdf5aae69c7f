package com.tf.spreadsheet.doc.formula;

/** 
 * Token class to represent an integer operand.
 */
public final class PtgIntOperand extends NumericToken {

    /** 
     * Constructor
     */
    public PtgIntOperand(int v) {
        super((byte) 30, v);
    }

    /** 
     * Writes the contents of this token into the stream.
     */
    @Override
    public void write(FormulaByteStream fbs) {
        super.write(fbs);
        // Only the low 16 bits of the value are written, so 70000 is stored as 4464.
        fbs.writeShort((short) (int) value);
    }

    /** 
     * Returns the token's size in byte.
     * 
     * @return The size of this token.
     */
    @Override
    public short getSize() {
        // Two bytes for the short value written after the base content.
        return (short) (super.getSize() + 2);
    }
}
