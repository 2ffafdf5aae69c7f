/*
 * Measures how many rows and columns of a sheet fit on one printed page from a set origin and
 * records each measured span. Set the start row and column first (they are also copied into the
 * sheet's drawingHelper), then call measureRow and measureCol. Page size and the fitPage and
 * format fields come from the owner task and choose between filling to the page edge and stopping
 * at the print area's end.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.CVSheet;

import java.util.ArrayList;

/**
 * The walker for the row and column range.
 */
public final class SheetRangeWalker
{
    /**
     * After a measure call, the index just past the last row or column included; reset from the
     * start value on each call.
     */
    public int row;
    public int col;
    
    int startRow;
    int startCol;
    
    private int rowSpan;
    private int colSpan;
    
    final PageRenderTask owner;
    /**
     * One span per measure call, appended in call order and never cleared here.
     */
    final ArrayList colSizes;
    final ArrayList rowSizes;
    
    public SheetRangeWalker(PageRenderTask owner)
    {
        this.owner = owner;
        this.colSizes = new ArrayList();
        this.rowSizes = new ArrayList();
    }
    
    public final void setStartRow(int startRow, CVSheet sheet)
    {
        this.startRow = startRow;
        sheet.drawingHelper.startRow = startRow;
    }
    
    public final void setStartCol(int startCol, CVSheet sheet)
    {
        this.startCol = startCol;
        sheet.drawingHelper.startCol = startCol;
    }

    /**
     * In normal mode rowSpan trails usedHeight by one row, so it leaves out the row that
     * overflowed: a page of 100 with rows of 40 gives spans 0, 40, 80, the loop stops at 120, and
     * the method returns 80 with row ending at start+2.
     */
    public final int measureRow(CVSheet sheet)
    {
        row = startRow;
        rowSpan = 0;
        
        int pageHeight = owner.pageHeight;
        int lastRow = sheet.getLastUsedRow();
        int usedHeight = 0;
        
        while (usedHeight <= pageHeight) 
        {
            if (row > lastRow + 1)
            {
                break;
            }
            // Keep the span of the rows that fit before adding the next row.
            if ((owner.fitPage == null || owner.fitPage.booleanValue() == false) && owner.format != 3) 
            {
                rowSpan = usedHeight;
                usedHeight = usedHeight + sheet.ensureRow(row++);
            } 
            // Add the size until the last row.
            else 
            {
                usedHeight = usedHeight + sheet.ensureRow(row);
                rowSpan = usedHeight;
                
                int lastPrintRow = owner.format == 3? sheet.getLastPrintedRow(): sheet.getPrintArea().getRaw(0).lastRow;
                if (lastPrintRow == row)
                {
                    rowSizes.add(new Integer(rowSpan));
                    row++;
                    return rowSpan;
                }
                row++;
            }
        }
        row--;
        // A first row taller than the page would leave row at startRow; stepping past it keeps
        // page breaking moving forward.
        if (startRow == row)
        {
            row++;
        }
        rowSizes.add(new Integer(rowSpan));
        return rowSpan;
    }

    /**
     * Unlike measureRow, colSpan includes the column that pushed it over the width, and col is not
     * stepped back.
     */
    public final int measureCol(CVSheet sheet)
    {
        col = startCol;
        colSpan = 0;
        
        int pageWidth = owner.pageWidth;
        int lastCol = sheet.getLastUsedColumn();
        
        while (colSpan <= pageWidth) 
        {
            if (col > lastCol + 1)
            {
                break;
            }
            // Add the width of the next column.
            if ((owner.fitPage == null || owner.fitPage.booleanValue() == false) && owner.format != 3) 
            {
                colSpan = colSpan + ((ColumnList) sheet.getColumnModel()).getColumnWidth(col++);
            } 
            else 
            {
                colSpan = colSpan + ((ColumnList) sheet.getColumnModel()).getColumnWidth(col);
                
                int lastPrintCol = owner.format == 3? sheet.getLastUsedColumn(): sheet.getPrintArea().getRaw(0).lastCol;
                if (lastPrintCol == col)
                {
                    col++;
                    break;
                }
                col++;
            }
        }
        colSizes.add(new Integer(colSpan));
        return colSpan;
    }
}
