/*
 * Declares one query: the cell range an external data import would fill.
 */
package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.CellRange;

/**
 * Source of external data that can tell the size of what it would import.
 */
public interface ExternalDataSizeGetter {

    CellRange getSize();
}
