/*
 * A token of fixed length: write emits exactly the bytes getSize counts, so the two must change
 * together.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * The 3-D form (type 61) of the area error token: the index of its external reference entry
 * followed by sixteen zero bytes, as ZeroPaddedToken is for the plain area error.
 */
public final class CachedRefToken extends IntegerToken2
{
    public CachedRefToken(int index)
    {
        super((byte) 61, index);
    }

    @Override
    public final void write(FormulaByteStream stream)
    {
        stream.writeByte(type);
        // The int index is cast to short, so only its low 16 bits are written.
        stream.writeShort((short) value);
        stream.writeInt(0);
        stream.writeInt(0);
        stream.writeInt(0);
        stream.writeInt(0);
    }

    @Override
    public final short getSize()
    {
        // 1 type byte + 2 index bytes + 16 zero bytes.
        return 19;
    }
}
