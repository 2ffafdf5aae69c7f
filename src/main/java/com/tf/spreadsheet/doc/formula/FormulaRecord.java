/*
 * Area reference token that writes its own type byte and then four flagged ints, instead of
 * calling the superclass write. Each int is one range bound paired with one of the cell range's
 * flags.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;

public class FormulaRecord extends ReferenceToken implements TypedValue2 {

    public FormulaRecord(CellRange cellRef) {
        super((byte) 37, cellRef);
    }

    public FormulaRecord(byte type, CellRange cellRef) {
        super(type, cellRef);
    }

    @Override
    public void write(FormulaByteStream writer) {
        // The pairing is firstRow with start-fixed, lastRow with full-row, firstCol with end-fixed
        // and lastCol with full-column.
        writer.writeByte(getType());
        writer.writeFlaggedInt(cellRef.firstRow, cellRef.isStartFixed());
        writer.writeFlaggedInt(cellRef.lastRow, cellRef.isFullRow());
        writer.writeFlaggedInt(cellRef.firstCol, cellRef.isEndFixed());
        writer.writeFlaggedInt(cellRef.lastCol, cellRef.isFullColumn());
    }

    @Override
    public short getSize() {
        // The size is constant whatever the range holds.
        return 17;
    }
}
