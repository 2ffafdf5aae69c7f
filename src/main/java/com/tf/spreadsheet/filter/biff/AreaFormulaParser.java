/*
 * Variant of FormulaParser whose 3D reference and 3D area readers resolve BIFF5 references through
 * the workbook's formulaInfo for a chosen sheet, instead of copying the stored index. The BIFF8
 * paths match the base class and go through addRef3D. In both formats the output is a short
 * reference index followed by the row and column words built by writeRowCol and writeColRow, or by
 * writeArea and writeRefPair.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.WorkbookDocument;

public final class AreaFormulaParser extends FormulaParser {

    /**
     * Sheet passed to formulaInfo.indexOfRefExt for BIFF5 references; set it before parsing, since
     * the constructor leaves it at 0.
     */
    public int sheetIndex;

    public AreaFormulaParser(WorkbookDocument book, boolean isBiff8) {
        super(book, isBiff8);
    }

    @Override
    protected final void readArea() {
        int nRow1;
        int nCol1;
        int nRow2;
        int nCol2;
        int fRwRel1;
        int fColRel1;
        int fRwRel2;
        int fColRel2;
        
        // sup book table를 참작해야 한다.
        int ixti;
        if (isBiff8) {
            int externSheet = readShort();
            int itabFirst = 0;
            // Eight bytes between the sheet reference and the two tab indexes are skipped and not
            // copied.
            skip(8);
            int itabLast = 0;
            itabFirst = readShort();
            itabLast = readShort();
    
            nRow1 = readRow();
            nRow2 = readRow();
    
            nCol1 = readCol();
            nCol2 = readCol();
    
            // In BIFF8 the relative flags sit in bits 15 and 14 of each row word, and the low 14
            // bits are the row.
            fRwRel1 = (nRow1 & 0x00008000) >> 15;
            fColRel1 = (nRow1 & 0x00004000) >> 14;
            fRwRel2 = (nRow2 & 0x00008000) >> 15;
            fColRel2 = (nRow2 & 0x00004000) >> 14;
    
            nRow1 = nRow1 & 0x3fff;
            nRow2 = nRow2 & 0x3fff;
    
            ixti = addRef3D(externSheet, itabFirst, itabLast);
        } else {
            int externSheet = readShort();
            // BIFF5 input holds two shorts here, and both are resolved to one index rather than
            // copied.
            int ixti2 = readShort();

            nRow1 = readRow();
            nRow2 = readRow();
            nCol1 = readCol();
            nCol2 = readCol();
            fRwRel1 = (nCol1 & 0x00008000) >> 15;
            fColRel1 = (nCol1 & 0x00004000) >> 14;
            fRwRel2 = (nCol2 & 0x00008000) >> 15;
            fColRel2 = (nCol2 & 0x00004000) >> 14;
            // In BIFF5 the flags come from the column words; only their low eight bits are kept,
            // so 0xC003 gives flags 1 and 1 and column 3.
            nCol1 = nCol1 & 0xff;
            nCol2 = nCol2 & 0xff;
            ixti = this.book.formulaInfo.indexOfRefExt(sheetIndex, externSheet, ixti2);
        }
        
        // The resolved index is truncated to a short in the output.
        writeShort((short)ixti);
        writeArea(nRow1, fRwRel1, nRow2, fRwRel2);
        writeRefPair(nCol1, fColRel1, nCol2, fColRel2);
    }

    @Override
    protected final void readRef() {
        int ixti;
        int nRow;
        int nCol;
        int fRwRel;
        int fColRel;
        
        // sup book table를 참작해야 한다.
        if (isBiff8) {
            int externSheet = readShort();
            int itabFirst = 0;
            skip(8);
            int itabLast = 0;
            itabFirst = readShort();
            itabLast = readShort();

            nRow = readRow(); // Ixti
            nCol = readCol(); // rel flags; r and c // code

            fRwRel = (nRow & 0x00008000) >> 15;
            fColRel = (nRow & 0x00004000) >> 14;

            nRow = nRow & 0x3fff;

            ixti = addRef3D(externSheet, itabFirst, itabLast);
            
        } else {
            int externSheet = readShort();
            int ixti2 = readShort();
            nRow = readRow();
            nCol = readCol();

            fRwRel = (nCol & 0x00008000) >> 15;
            fColRel = (nCol & 0x00004000) >> 14;

            nCol = nCol & 0xff;

            ixti = this.book.formulaInfo.indexOfRefExt(sheetIndex, externSheet, ixti2);
        }
        
        writeShort((short)ixti);
        writeRowCol(nRow, fRwRel);
        writeColRow(nCol, fColRel);
    }
}
