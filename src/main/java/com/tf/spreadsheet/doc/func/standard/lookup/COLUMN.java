package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * This is the implementation of COLUMN function for the spreadsheet engine.
 * <br><br> 
 * This is the part of lookup function category.
 */
public class COLUMN extends BaseFunction {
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

	@Override
	public final boolean isSpecial() {
		return true;
	}

	/**
	 * Creates a one-row result array, as wide as the referenced range.
	 */
	@Override
	public final Object[][] buildArgArray(Object[] values) {
		// The result width follows the first range. A defined name is unwrapped and only the first
		// area of a region is used; anything else gives a 1x1 array.
		Object[][] result = null;
		int columns = 1;
		if (values.length > 0) {
			Object val = values[0];
			if (val instanceof DefinedName) {
				DefinedName dn = (DefinedName) val;
				val = dn.value;
			}
			if (val instanceof SheetRegion) {
				SheetRegion sRegion = (SheetRegion) val;
				if (sRegion.size() > 0) {
					val = sRegion.getRaw(0);
				}
			}
			if (val instanceof CellRange) {
				CellRange ref = (CellRange) val;
				columns = ref.colCount();
				result = new Object[1][columns];
			} else result = new Object[1][columns];
		} else result = new Object[1][columns];
		return result;
	}

	/**
	 * Constructor
	 */
	public COLUMN() {
		tableIndex = 86;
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
			// With no argument the value comes from requiredRows plus one, not from a range.
			if (args.length == 0) result = new Double(requiredRows + 1);
			else {
				Object arg0 = args[0];
				if (arg0 instanceof ErrorValue) {
					ErrorValue ev = (ErrorValue) arg0;
					result = new ErrorCode(ev.getCode());
				} else if (arg0 instanceof CellRange) {
					double[][] range = rangeToArray((CellRange) arg0);
					// In array evaluation the row position selects one column of the range.
					// Positions past its width fall back to the first column.
					if (original) {
						result = row >= range[0].length ? new Double(range[0][0])
								: new Double(range[0][row]);
					} else result = new Double(range[0][0]);
				} else result = new ErrorCode((byte) 3);
			}
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}
	
	/**
     * Builds a one-row array of the 1-based column numbers covered by the range.
     *
     * @param xReference    range object
     * @return              column numbers of the range
     * @throws FunctionException
     */
    private static double[][] rangeToArray(CellRange xReference) throws FunctionException {
        if (xReference == null) throw new FunctionException((byte) 3);

        int nColumns = 1;
        int nRows = 1;

        short c1 = xReference.firstCol;
        short c2 = xReference.lastCol;
        // Reversed column bounds are normalised. For example columns 4 to 2 give {3, 4, 5}, since
        // the numbers are 1-based.
        int cMax = Math.max((int)c1, (int)c2);
        int cMin = Math.min((int)c1, (int)c2);
        nColumns = cMax - cMin + 1;

		double[][] retval = new double[nRows][nColumns];
            
        for (int i = 0; i<cMax-cMin+1; i++) {
            retval[0][i] = cMin + i + 1;
        }
        
        return retval; 
    }
}
