/*
 * Defines a runtime exception for text imports that run past the sheet's edge.
 */
package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.CellRange;

/**
 * Unchecked; raised when imported text reaches past the sheet's last row or column. Its message
 * names the range that was filled.
 */
public class ExternalImportOverRangeException extends RuntimeException {

    public ExternalImportOverRangeException(CellRange range) {
        // String.valueOf makes a null range the message "null" instead of throwing.
        super(String.valueOf(range));
    }
}
