/*
 * Builds a sheet-qualified reference token from a parsed range; a range that names no sheet is
 * wrapped in a SheetRange carrying the external book range's tab span.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;

/**
 * This class holds a reference to a context and creates {@link FormulaToken} objects.
 */
public final class TokenFactory {

    WorkbookDocument context;
    
    TokenFactory(WorkbookDocument context){
        this.context = context;
    }

    
    static FormulaToken createToken(int firstTab, ExternalBookRange exbookRange, CellRange refRange) {
        SheetRange range;
        if (refRange instanceof SheetRange) {
            range = (SheetRange)refRange;
        } else {
            // Here exbookRange must be non-null; its firstTab and lastTab go into index and
            // originalIndex.
            range = new SheetRange((short)firstTab,refRange);
            int firstTabIdx = exbookRange.firstTab;
            int lastTabIdx  = exbookRange.lastTab;
            range.index    = firstTabIdx;
            range.originalIndex = lastTabIdx;
        }
        
        // A single cell yields an AreaRefToken, any larger range an AreaReferenceToken.
        return range.isSingleCell() ? new AreaRefToken(range) : new AreaReferenceToken(range); 
        
    }

   
}
