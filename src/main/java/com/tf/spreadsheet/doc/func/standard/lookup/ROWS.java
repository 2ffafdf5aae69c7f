/*
 * Implements ROWS, returning how many rows its single argument covers as a Double. A cell range
 * reports its row count, a two-dimensional array reports its outer length, and a lone number
 * counts as one row. An error value is rethrown with its own code, while null or any other type
 * gives error code 2; any other failure is logged and also becomes code 2.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class ROWS extends BaseFunction {

	public ROWS() {
		tableIndex = 0x19;
		argIndex = 0x1a;
	}

	
	private static final int[] argTypes = new int[] { 
		0x03
	};

	
	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	@Override
	public final boolean isArrayArgs() {
		return true;
	}

	@Override
	public final boolean acceptsArrays() {
		return false;
	}

	@Override
	public final boolean isVolatile() {
		return true;
	}

	@Override
	protected final Object invoke(WorkbookDocument document, Object[] args,
			int caller, int index, int row, int column, int size,
			byte mode, boolean array) {
		
		Object result;
		try {
			Object arg = args[0];
			int rowCount;
			
			if (arg == null) {
				throw new FunctionException((byte) 2);
			}
			else if (arg instanceof ErrorValue) {
				byte errorCode = ((ErrorValue)arg).getCode();
				throw new FunctionException(errorCode);
			}
			else if (arg instanceof CellRange) {
				rowCount = ((CellRange)arg).rowCount();
			}
			else if (arg instanceof Object[][]) {
				// The outer array length is the row count, so an array built as new Object[3][2]
				// gives 3.
				rowCount =((Object[][])arg).length;
			}
			else if (arg instanceof Double) {
				// A single number is treated as a one-row value.
				rowCount = 1;
			}
			else {
				throw new FunctionException((byte) 2);
			}
			
			Double d = new Double(rowCount);
			result = d;
		}
		catch (FunctionException e) {
			byte errorCode = e.m_error;
			ErrorCode error = new ErrorCode(errorCode);
			result = error;
		}
		catch (Throwable e) {
		     TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			ErrorCode error = new ErrorCode((byte) 2);
			result = error;
		}
		return result;
	}
}
