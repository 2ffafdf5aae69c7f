/*
 * Implements the ROW worksheet function: buildArgArray sizes the result array from the first
 * argument, and invoke fills it with row numbers. Before sizing, a defined name is replaced by its
 * value and a sheet region by its first entry, so a range of n rows gives an n-by-1 result and
 * anything else gives a single cell. invoke turns a cell range into 1-based row numbers through
 * createRowNumbers and, in array mode, returns the entry at the given index; an error value keeps
 * its code.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;

import java.lang.reflect.Array;

public class ROW extends BaseFunction {

	public ROW() {
		tableIndex = 0x56;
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
	public final boolean isVolatile() {
		return true;
	}

	/**
	 * Sizes the result array to the row count of the referenced range.
	 */
	@Override
	public final Object[][] buildArgArray(Object[] args) {
		Object arg;
		// With no argument, or an argument that is still not a range after unwrapping, the result
		// falls back to a 1-by-1 array.
		if(args.length > 0) {
			arg = args[0];
			if(arg instanceof DefinedName)
				arg = ((DefinedName)arg).value;

			// Only a non-empty region is unwrapped; an empty one is left as it is and so reaches
			// the 1-by-1 fallback.
			if((arg instanceof SheetRegion)
					&& (((SheetRegion)arg).size() > 0))
				arg = ((SheetRegion)arg).getRaw(0);

			if(arg instanceof CellRange)
				return (Object[][])Array.newInstance(Object.class,  new int[] {((CellRange)arg).rowCount(), 1});
		}
		
		return (Object[][])Array.newInstance(Object.class, new int[] {1, 1});
	}

	
	@Override
	protected final Object invoke(WorkbookDocument document, Object[] args,
			int caller, int index, int row, int column, int size,
			byte mode, boolean array) {
		
		Object result;
		try {
			if (args.length == 0) {
				result = new Double(column + 1);
			}
			else if (args[0] instanceof ErrorValue) {
				result = new ErrorCode(((ErrorValue)args[0]).getCode());
			}
			else if (args[0] instanceof CellRange) {
				double[][] rowNumbers = createRowNumbers((CellRange)args[0]);
				// In array mode each cell of the result asks for its own index; an index past the
				// last row, such as 3 for a three-row range, gives error code 3.
				if(array) {
					if (index >= rowNumbers.length)
						result = new ErrorCode((byte) 3);
					else
						result = new Double(rowNumbers[index][0]);
				}
				else {
					// Outside array mode only the first row number is used, so a range starting at
					// internal row 4 yields 5.
					result = new Double(rowNumbers[0][0]);
				}
			}
			else {
				result = new ErrorCode((byte) 3);
			}
		}
		catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		}
		catch (Throwable e) {
		     TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}

	/**
	 * Returns the 1-based row numbers of the range as a single-column array.
	 */
	private static double[][] createRowNumbers(CellRange range) throws FunctionException {
		if (range == null)
			throw new FunctionException((byte) 3);
		
		int startRow = range.firstRow;
		int endRow = range.lastRow;
		
		endRow = Math.max(startRow, endRow);
		// Takes the minimum against range.lastRow because endRow has already been overwritten with
		// the maximum on the line above.
		startRow = Math.min(startRow, range.lastRow);
		
		int[] dim = new int[] { endRow - startRow + 1, 1 };
		double[][] rowNumbers = (double[][])Array.newInstance(double.class, dim);
		for (int i = 0; i < endRow - startRow + 1; i++) {
			// Internal rows count from zero, so adding one gives the displayed numbers: firstRow 4
			// and lastRow 6 fill the column with 5, 6 and 7.
			rowNumbers[i][0] = startRow + i + 1;
		}
		return rowNumbers;
	}
}
