/*
 * Name operand of type 57 that also carries a sheet index; write emits the type byte, then
 * sheetIndex and the inherited index as shorts, and ReferenceFormulaRewriter extends its name on
 * that sheet through makeExtendedRef.
 */
package com.tf.spreadsheet.doc.formula;

public final class SheetQualifiedRef extends PtgName {
    public boolean sheetAbsolute;
    public int sheetIndex;

    public SheetQualifiedRef(int sheetIndex, String name) {
        super((byte)57, name);
        this.sheetIndex = sheetIndex;
    }

    public SheetQualifiedRef(int sheetIndex, int cachedIndex, String name) {
        this((byte)57, sheetIndex, cachedIndex, name);
    }

    private SheetQualifiedRef(byte type, int sheetIndex, int cachedIndex, String name) {
        super((byte)57, cachedIndex, name);
        this.sheetIndex = sheetIndex;
    }

    @Override
    public final void accept(PtgVisitor v) {
        v.visit(this);
    }

    @Override
    public final void write(FormulaByteStream fos) {
        fos.writeByte(getType());
        // The cast keeps the low 16 bits, so a sheetIndex of 70000 is written as 4464.
        fos.writeShort((short)this.sheetIndex);
        fos.writeShort((short)this.index);
    }

    @Override
    public final short getSize() {
        // The code byte followed by two shorts, as emitted by write.
        return (short)(1 + 2 + 2);
    }
}
