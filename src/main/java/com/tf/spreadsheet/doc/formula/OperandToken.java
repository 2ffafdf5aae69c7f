/*
 * Control token with type 25 that appends a single operand byte after the bytes written by its
 * superclass. It reports its size as one more than the superclass size.
 */
package com.tf.spreadsheet.doc.formula;

public abstract class OperandToken extends ControlPtg {

    protected byte operand;

    public OperandToken(byte operand) {
        super((byte) 25);
        this.operand = operand;
    }

    @Override
    public void write(FormulaByteStream writer) {
        super.write(writer);
        writer.writeByte(operand);
    }

    @Override
    public short getSize() {
        return (short) (super.getSize() + 1);
    }
}
