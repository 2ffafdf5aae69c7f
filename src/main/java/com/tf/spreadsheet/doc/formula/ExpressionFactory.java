package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.WorkbookDocument;

/** 
 * Factory interface for creating ArgumentList instances from formula components.
 */
public interface ExpressionFactory {
    /** 
     * Creates a new ArgumentList for the given document, start index and ranges.
     */
    public ArgumentList create(WorkbookDocument document, int startIndex, CellRange[] references,
            boolean allowValueRef, boolean lenient);
}
