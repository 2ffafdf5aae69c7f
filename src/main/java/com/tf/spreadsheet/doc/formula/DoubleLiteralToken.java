/*
 * Numeric operand with code 31 that writes its base bytes followed by the 8-byte double, so
 * getSize adds 8 to the base size.
 */
package com.tf.spreadsheet.doc.formula;

public final class DoubleLiteralToken extends NumericToken {
    public DoubleLiteralToken(double value) {
        super((byte) 31, value);
    }

    @Override
    public final void write(FormulaByteStream fos) {
        super.write(fos);
        fos.writeDouble(this.value);
    }

    @Override
    public final short getSize() {
        return (short)(super.getSize() + 8);
    }
}
