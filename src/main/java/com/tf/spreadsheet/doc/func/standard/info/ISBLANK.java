/*
 * Evaluates ISBLANK for its single argument. A cell reference is resolved to its sheet, and the
 * accessor of its top-left cell is asked whether the cell is empty; any other argument is blank
 * only when it is null.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * This is the implementation of ISBLANK function for the spreadsheet engine: TRUE when the
 * referenced cell holds no value (a cell with empty text is not blank). The conditional formats of
 * the unique/duplicate and above/below average rules are written with NOT(ISBLANK(...)).
 * <br><br>
 * This is the part of standard function category.
 */
public class ISBLANK extends BaseFunction {
	/** Argument types */
	static private final int[] argTypes = { 1 };

	@Override
	public final int[] getArgTypes() {
		// The shared static array is returned as it is, so a caller that changes it changes it for
		// every call.
		return argTypes;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	/**
	 * Constructor
	 */
	public ISBLANK() {
		tableIndex = 25;
	}

	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args,
			int docIndex, int col, int row, int sheet, int requiredRows,
			byte requiredColumns, boolean original) {
		Object value = args[0];
		// a reference looks at its first cell; a value given directly is never blank
		if (value instanceof CellRange && !(value instanceof ErrorValue)) {
			CellRange range = (CellRange) value;
			// Only the first cell of a multi-cell range is tested, so A1:B2 looks at A1 alone. A
			// SheetRange is read on its own sheet, any other range on docIndex.
			return Boolean.valueOf(doc.getSheet(range instanceof SheetRange ? ((SheetRange) range).index : docIndex)
					.getCellAccessor(range.firstRow, range.firstCol).isEmpty());
		}
		// Only a null argument gives TRUE here. Any other direct value, including an empty string,
		// gives FALSE.
		return Boolean.valueOf(value == null);
	}
}
