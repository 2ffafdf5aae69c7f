/*
 * Records the alignment, indent, rotation, border, fill and shrink bytes of one cell of the
 * owner's sheet and later writes them onto a cell. capture reads them from that cell's format.
 * apply overwrites only those values on the target cell's current format through setBorders,
 * resolves the result to an index in the workbook style list and applies that index, so the target
 * keeps its other format values.
 */
package com.tf.cvcalc.doc.util;

import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FormatList;

/**
 * 셀의 정렬 형식을 나타낸다. (align, line, shade 정보)
 */
public final class CellFormatSnapshot {
    byte horizontalAlign;
    byte verticalAlign;
    byte indent;
    byte rotation;
    byte borderLeft;
    byte borderRight;
    byte borderTop;
    byte borderBottom;
    byte borderDiagonal;
    byte fillPattern;
    byte shrink;

    final RangeSorter owner;

    protected CellFormatSnapshot(RangeSorter owner) {
        this.owner = owner;
    }

    public final void capture(int row, int column) {

        CellFormat format = owner.document.getCellFormat(row, column);
        horizontalAlign = format.horizontalAlign;
        verticalAlign = format.verticalAlign;
        indent = format.indent;
        rotation = format.rotation;
        borderLeft = format.borderLeft;
        borderRight = format.borderRight;
        borderTop = format.borderTop;
        borderBottom = format.borderBottom;
        borderDiagonal = format.borderDiagonal;
        fillPattern = format.fillPattern;
        shrink = format.shrink;
    }

    public final void apply(int row, int column) {

        FormatList fl =  owner.document.getWorkbook().styleSheet;
        CellFormat cl = owner.document.getCellFormat(row, column).copy();

        cl.setBorders(horizontalAlign, verticalAlign, indent, rotation, borderLeft, borderRight, borderTop,
                       borderBottom, borderDiagonal, fillPattern, shrink);
        // The index that the workbook style list returns for the modified format is narrowed to
        // short before applyFormat places it on the cell.
        short index = (short) fl.findOrAdd(cl, -1);

        Worksheet cs = owner.document;
        cs.applyFormat(cs.getCell(row), row, column, index);
    }
}
