package com.tf.cvcalc.doc;

import com.tf.common.openxml.types.Relationship;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ReferenceEvaluator;
import com.tf.drawing.DrawingContext;
import com.tf.spreadsheet.doc.ReverseCellRangeCursor;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.SparseBlockArray;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;

/**
 * This is class for calculator chart document.
 */
public final class CalcChartDoc extends ChartDocument implements Duplicable {
    
    /** SpreadSheet. */
    public Worksheet sheet;
    
    public long timestamp;
    
    public Relationship formatType;

    /** Id of the shape that hosts the chart on its sheet. */
    public long shapeId;
    
    /**
     * Constructor
     * @param spreadSheet SpreadSheet
     */
    public CalcChartDoc(Worksheet spreadSheet) {
        // The worksheet also serves as the drawing context.
        this(spreadSheet, spreadSheet);
    }
    
    /**
     * Constructor
     * @param drawingContext drawing context
     * @param spreadSheet SpreadSheet
     */
    public CalcChartDoc(DrawingContext drawingContext, Worksheet spreadSheet) {
        super(drawingContext);
        this.sheet = spreadSheet;
        this.formulaEvaluator = new ReferenceEvaluator(spreadSheet.getBook());
    }
    
    /**
     * @see com.tf.cvchart.doc.ChartDocument#newInstance()
     */
    @Override
    public final ChartDocument newInstance() {
        // The new instance shares owner and sheet. clone() then replaces sheet when needed.
        return new CalcChartDoc(owner, sheet);
    }
    
    /**
     * Clones the chart; a chart not owned by a sheet gets a copy of its sheet's rows in a new sheet.
     * @see java.lang.Object#clone()
     */
    @Override
    public final Object clone() {
        CalcChartDoc dupe = (CalcChartDoc)super.clone();
        
        // A chart owned by a sheet keeps sharing that sheet.
        if (owner instanceof Worksheet) {
            dupe.sheet = sheet;
        } else {
            WorkbookDocument book = sheet.getBook();
            int sheetCnt = book.getSheetCount();
            // The sheet is appended at the end. With 3 sheets, it lands at index 3 named with the
            // prefix and 4.
            book.insertSheet(
                    sheetCnt, Worksheet.sheetNamePrefix + (sheetCnt + 1));
            
            dupe.sheet = book.getSheet(sheetCnt);
            // Rows are cloned into a temporary array and cloned again into the new sheet, so the
            // copy shares no Row with the source.
            SparseBlockArray cells = new SparseBlockArray();
            ReverseCellRangeCursor iter = sheet.createCellIterator();
            
            while (iter.next()) {
                cells.setCell(iter.position(), (Row)iter.entry.clone());
            }
            
            // Rows between first and last that are missing in the source are set to null in the
            // copy.
            for (int columns = sheet.getFirstRow(), last = sheet.getLastRow(); columns <= last; ++columns) {
                dupe.sheet.setCell(columns, cells.getCell(columns) != null ?
                        (Row)cells.getCell(columns).clone() : null);
            }
        }
        
        return dupe;
    }
}
