/*
 * Implements TRANSPOSE, swapping the rows and columns of its first argument. A cell range is first
 * read into a value array through INDEX.extractValues, a RangeValue is walked directly by its row
 * and column counts, and a plain two-dimensional array is flipped as given. Each path passes every
 * element through convertValue, so cell accessors become plain numbers, strings, booleans or error
 * codes. Any other argument is returned unchanged, and failures are logged and turned into error
 * codes.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.lookup.INDEX;
import com.tf.spreadsheet.doc.func.BaseFunction;

import java.lang.reflect.Array;

public class TRANSPOSE extends BaseFunction {

	public TRANSPOSE() {
		tableIndex = 0x19;
		argIndex = 0x13;
	}


	private static final int[] argTypes = new int[] { 
		0x01
	};

	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int getMinArgs() {
		return 2;
	}

	@Override
	public final boolean isVolatile() {
		return true;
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
	protected final Object invoke(WorkbookDocument doc, Object[] args,
			int arg1, int arg2, int arg3, int arg4, int arg5, 
			byte arg6, boolean arg7) {
		
		Object result;
		try {
			if (false)
				throw new FunctionException((byte) 0);
			
			if(args[0] instanceof CellRange) {
				result = transposeArray(doc, INDEX.extractValues(doc, (CellRange)args[0], arg1));
			}
			else if(args[0] instanceof RangeValue) {
				RangeValue rangeValue = (RangeValue)args[0];
				// The new array has one row per source column, so a 2-row, 3-column range yields a
				// 3-by-2 result.
				Object[][] destArg = (Object[][])Array.newInstance(Object.class,
						new int[] {rangeValue.getColumnCount(), rangeValue.getRowCount()});
				result = destArg;
				for (int i = 0; i < destArg.length; i++) {
					for (int j = 0; j < destArg[i].length; j++) {
						destArg[i][j] = convertValue(doc, rangeValue.getValue(j, i));
					}
				}
			}
			else if(args[0] instanceof Object[][]) {
				result = transposeArray(doc, (Object[][])args[0]);
			}
			else {
				// A single value has nothing to transpose and is returned as given.
				result = args[0];
			}
		}
		catch (FunctionException e) {
		     TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode(e.m_error);
		}
		catch (Throwable e) {
		     TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}

	private final Object transposeArray(WorkbookDocument doc, Object[][] args) {
		// The result size comes from args[0].length, so the source must have at least one row and
		// rows of equal length; an empty array raises an exception that invoke logs and reports as
		// error code 2.
		Object[][] destArg = (Object[][])Array.newInstance(Object.class, new int[] {args[0].length, args.length});
		for (int i = 0; i < destArg.length; i++) {
			for (int j = 0; j < destArg[i].length; j++) {
				// Element [i][j] of the result is element [j][i] of the source: in a 2-by-3
				// source, source [1][2] lands at result [2][1].
				destArg[i][j] = convertValue(doc, args[j][i]);
			}
		}
		return destArg;
	}

	/**
	 * Replaces a cell accessor by the plain value of the cell; other values pass through.
	 */
	private static Object convertValue(WorkbookDocument doc, Object value) {
		if(value instanceof CellAttributeAccessor) {
			CellAttributeAccessor cellAttributeAccessor = (CellAttributeAccessor)value;
			Object result;
			// The accessor's short value picks the kind of value to return; any value not listed
			// here becomes 0.0.
			switch(cellAttributeAccessor.getShortValue()) {
			case 17:
			case 33:
				result = new Double(cellAttributeAccessor.getDoubleValue());
				break;
			case 2:
				result = cellAttributeAccessor.getLabel(doc);
				break;
			case 3:
				result = cellAttributeAccessor.isWrapped();
				break;
			case 4:
				// Error cells are rebuilt through ErrorCode.fromCode from the stored byte.
				result = ErrorCode.fromCode(cellAttributeAccessor.getByteValue());
				break;
			default:
				result = new Double(0);
				break;
			}
			return result;
		}
		return value;
	}
}
