package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * This is the implementation of AREAS function for the spreadsheet engine.
 * <br><br> 
 * This is the part of lookup function category.
 */
public class AREAS extends BaseFunction {
	/** Argument types */
	static private final int[] argTypes = { 3 };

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
	public AREAS() {
		tableIndex = 25;
		argIndex = 26;
	}

	/**
	 * AREAS function takes an array argument.
	 */
	@Override
	public final boolean isArrayArgs() {
		return true;
	}
	
	/**
	 * This function doesn't accept an array as an argument value.
	 */
	@Override
	public final boolean acceptsArrays() {
		return false;
	}

	@Override
	public final boolean isSpecial() {
		return true;
	}

	/**
	 * Execute the FUNCTION and return the result.
	 * 
	 * @param doc              The workbook document.
	 * @param args             The evaluated arguments.
	 * @return The result of the function.
	 */
	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args,
			int docIndex, int col, int row, int sheet, int requiredRows, 
			byte requiredColumns, boolean original) {
		Object result = null;
		try {
			Object arg1 = args[0];
			// A multi-area region reports its own area count.
			if (arg1 instanceof SheetRegion) {
				SheetRegion sRegion = (SheetRegion) arg1;
				result = new Double(sRegion.size());
			} else if (arg1 instanceof ErrorValue) {
				// Errors pass through with their original code.
				ErrorValue err = (ErrorValue) arg1;
				result = new ErrorCode(err.getCode());
			} else if (arg1 instanceof CellRange) result = new Double(1);
			else result = new ErrorCode((byte) 2);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}
}
