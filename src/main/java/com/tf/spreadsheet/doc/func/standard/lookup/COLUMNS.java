package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * This is the implementation of COLUMNS function for the spreadsheet engine.
 * <br><br> 
 * This is the part of lookup function category.
 */
public class COLUMNS extends BaseFunction {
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
	 * COLUMNS function takes an array argument.
	 */
	@Override
	public final boolean isArrayArgs() {
		return true;
	}
	
	/**
	 * COLUMNS function doesn't accept Object array as an argument value.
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
	 * Constructor
	 */
	public COLUMNS() {
		tableIndex = 25;
		argIndex = 26;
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
			Object reference = args[0];
			if (reference instanceof ErrorValue) {
				// The error is rethrown so the catch below turns it into an ErrorCode with the
				// same code.
				throw new FunctionException(((ErrorValue) reference).getCode());
			} else if (reference instanceof CellRange) {
				CellRange xRange = (CellRange) reference;
				// The count comes from the raw bounds with no min or max, for example columns 2 to
				// 4 give 3.
				result = new Double(xRange.lastCol - xRange.firstCol + 1);
			} else if (reference instanceof Object[][]) {
				Object[][] arr = (Object[][]) reference;
				// An array's width is taken from its first row, so an array with no rows ends in
				// the catch with error 2.
				result = new Double(arr[0].length);
			} else if (reference instanceof Number) result = new Double(1);
			else result = new ErrorCode((byte) 2);
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}
}
