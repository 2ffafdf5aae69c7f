/*
 * Base for per-cell conditions; matches reports whether one cell meets the condition.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.WorkbookDocument;

public abstract class CellCriterion {

	abstract public boolean matches(WorkbookDocument workbookDocument, int sheetIndex, int rowIndex, int colIndex);
}
