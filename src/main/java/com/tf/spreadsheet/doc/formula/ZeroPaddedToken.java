/*
 * Extended token of type 43 that writes its type byte and four zero ints, 1 + 16 = 17 bytes as
 * getSize reports; wrapNodes replaces it with a CachedRefToken.
 */
package com.tf.spreadsheet.doc.formula;

public final class ZeroPaddedToken extends ExtendedToken implements TypedValue2 {
    public ZeroPaddedToken() {
        super((byte)43);
    }

    @Override
    public final void write(FormulaByteStream fos) {
        fos.writeByte(getType());
        fos.writeInt(0);
        fos.writeInt(0);
        fos.writeInt(0);
        fos.writeInt(0);
    }

    @Override
    public final short getSize() {
        return 17;
    }
}
