package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * This is the implementation of N function for the spreadsheet engine.
 * <br><br> 
 * This is the part of standard function category.
 */
public class N extends BaseFunction {
	/** Argument types */
	static private final int[] argTypes = { 3 };

	/** Argument kinds */
	static private final int[] argKinds = { 1 };

	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int[] getParamTypes() {
		return argKinds;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	/**
	 * Constructor
	 */
	public N() {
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
		Object result = null;
		try {
			ArgumentConverter c = getDefaultConverter(doc);
			c.setIndexes(docIndex, col, row, 8, 520);
			Object arg1 = args[0];
			c.setParam(1, (byte) 0);
			double fResult = c.toDouble(arg1);
			// The converter is configured before the single argument is read, so the conversion
			// uses these indexes and parameter.
			result = new Double(fResult);
		} catch (FunctionException e) {
			// An argument that cannot be converted returns the error code carried by the
			// exception.
			result = new ErrorCode(e.m_error);
		} catch (Exception e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			// Any other exception evaluates to zero instead of an error.
			result = new Double(0);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			// Errors that are not exceptions become error code 2.
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
}
