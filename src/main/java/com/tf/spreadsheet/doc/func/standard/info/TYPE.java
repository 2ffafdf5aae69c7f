package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.FFunction;

/**
 * This is the implementation of TYPE function for the spreadsheet engine.
 * <br><br> 
 * This is the part of standard function category.
 */
public class TYPE extends FFunction {
	/** Argument kinds */
	static private final int[] argKinds = { 1 };

	@Override
	public final int[] getArgTypes() {
		return argKinds;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	/**
	 * TYPE function takes an array argument.
	 */
	@Override
	public final boolean isArrayArgs() {
		return true;
	}
	
	/**
	 * TYPE function takes an array but doesn't accept an array as the
	 * argument value.
	 */
	@Override
	public final boolean acceptsArrays() {
		return false;
	}

	/**
	 * Constructor
	 */
	public TYPE() {
		tableIndex = 25;
		argIndex = 19;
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
		Object result;
		try {
			Object arg1 = args[0];
			// A null argument counts as a number, so an empty value gives 1. The codes are 1
			// number, 2 text, 4 boolean, 16 error and 64 for anything else.
			if (arg1 == null || arg1 instanceof Number) result = new Double(1);
			else if (arg1 instanceof String) result = new Double(2);
			else if (arg1 instanceof Boolean) result = new Double(4);
			else if (arg1 instanceof ErrorValue) result = new Double(16);
			else result = new Double(64);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			// Any failure while classifying the argument yields error code 2.
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
}
