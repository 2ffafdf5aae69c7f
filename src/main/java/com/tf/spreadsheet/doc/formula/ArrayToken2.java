/*
 * Array-constant operand token that writes its type byte, followed by the last column, last row
 * and a zero int. The encoded element bytes are kept in data.
 */
package com.tf.spreadsheet.doc.formula;

final public class ArrayToken2 extends AbstractOperandToken implements TypedValue2 {

    byte[] data;

    private int lastRow;

    private int lastColumn;

    public ArrayToken2(byte[] dataInPlace, int lastRow, int lastColumn) {
        // The constructor fixes the token type at 96 for every instance.
        super((byte) 96);
        data = dataInPlace;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }

    @Override
    public final void accept(PtgVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public final void write(FormulaByteStream writer) {
        super.write(writer);

        writer.writeByte((byte) lastColumn);

        writer.writeShort((short) lastRow);

        writer.writeInt(0);
    }

    @Override
    public final short getSize() {
        // The 7 extra bytes are the one-byte column, the two-byte row and the four-byte zero
        // written by write.
        return (short) (super.getSize() + 7);
    }
}
