/*
 * Boolean literal operand of type 29. It writes its type followed by a single byte that is 1 for
 * true and 0 for false.
 */
package com.tf.spreadsheet.doc.formula;

final public class BoolToken extends AbstractOperandToken {
	
    boolean value;

    public BoolToken(boolean value) {
        super((byte) 29);
        this.value = value;
    }

    @Override
    public final void write(FormulaByteStream writer) {
        super.write(writer);

        if (value) {
            writer.writeByte((byte) 1);
        } else {
            writer.writeByte((byte) 0);
        }
    }

    @Override
    public final short getSize() {
        // The one extra byte is the boolean value written after the base token.
        return (short) (super.getSize() + 1);
    }
}
