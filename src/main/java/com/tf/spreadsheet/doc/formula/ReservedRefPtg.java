/*
 * Token of type 61 holding an index. It writes the type byte, the index as a short and sixteen
 * zero bytes, 19 bytes in all, which getSize reports.
 */
package com.tf.spreadsheet.doc.formula;

public final class ReservedRefPtg extends IntegerToken2 implements IndexHolder, TypedValue2
{
    public ReservedRefPtg(int index)
    {
        super((byte) 61, index);
    }
    
    @Override
    public final void write(FormulaByteStream stream)
    {
        stream.writeByte(type);
        stream.writeShort((short)value);
        stream.writeInt(0);
        stream.writeInt(0);
        stream.writeInt(0);
        stream.writeInt(0);
    }
    
    @Override
    public final short getSize()
    {
        return 19;
    }
}
