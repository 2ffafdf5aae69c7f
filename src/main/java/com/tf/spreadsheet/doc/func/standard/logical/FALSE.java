package com.tf.spreadsheet.doc.func.standard.logical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * This is the implementation of FALSE function for the spreadsheet engine.
 * <br><br> 
 * This is the part of logical function category.
 */
public class FALSE extends BaseFunction {
	/** Argument types */
	static private final int[] argTypes = new int[0];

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
	public FALSE() {
		tableIndex = 3;
		argIndex = 0;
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
			// Constant result; arguments are not read.
			result = Boolean.FALSE;
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			// Only reached if the assignment throws; reports error code 2.
			result = new ErrorCode((byte) 2);
		}

		return result;
	}
}
