/*
 * Evaluates ISERROR for its single argument. A reference is first replaced by the value of its
 * top-left cell, and the result is TRUE only if the value then tested is an ErrorValue.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * This is the implementation of ISERROR function for the spreadsheet engine: TRUE when the value
 * (or the referenced cell's value) is any error value. The conditional formats of the text rules
 * are written as ISERROR(SEARCH(...)).
 * <br><br>
 * This is the part of standard function category.
 */
public class ISERROR extends BaseFunction {
	/** Argument types */
	static private final int[] argTypes = { 1 };

	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	/**
	 * Constructor
	 */
	public ISERROR() {
		tableIndex = 25;
	}

	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args,
			int docIndex, int col, int row, int sheet, int requiredRows,
			byte requiredColumns, boolean original) {
		Object value = args[0];
		// a reference gives the value of its first cell
		if (value instanceof CellRange && !(value instanceof ErrorValue)) {
			CellRange range = (CellRange) value;
			// A range such as A1:C3 contributes the value of A1 only. A SheetRange supplies its
			// own sheet index; any other range is read on docIndex.
			value = doc.getSheet(range instanceof SheetRange ? ((SheetRange) range).index : docIndex)
					.getCellValue(range.firstRow, range.firstCol);
		}
		// Any ErrorValue counts, whatever its kind; null and every other value give FALSE.
		return Boolean.valueOf(value instanceof ErrorValue);
	}
}
