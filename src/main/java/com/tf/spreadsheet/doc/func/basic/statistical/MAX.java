/*
 * Returns the largest number among all arguments, or 0 when nothing numeric is found. Inline
 * arrays and range values are scanned directly, where an error element aborts the call. Sheet
 * regions and cell ranges are fed to a MaxAccumulator. Constants count as zero, and anything else
 * is coerced to a number. The direct maximum and the accumulator's maximum are combined at the
 * end. Two static helpers apply the same sentinel rule to a double array and to an ArgumentList.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.RangeAccumulator;

/**
 * Index : 102
 * 
 */
public class MAX extends BaseFunction {

	private RangeAccumulator rangeAccumulator;

	public MAX() {
		paramKind = 1;
		tableIndex = 102;
		argIndex = 1;
		rangeAccumulator = new RangeAccumulator();
	}

	private static final int[] argumentTypes = { 6 };

	@Override
	public final int[] getArgTypes() {
		return argumentTypes;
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
	protected final Object invoke(WorkbookDocument document, Object[] args,
			int rib, int col, int sr, int sc, int er, byte rawReturn, boolean isRefMode) {
		Object result;
		try {
			// The workbook's conversion flag is passed to OperandCoercion, so scalar arguments are
			// converted under the table's compatibility setting.
			boolean isCompatible = document.getFunctionTable()
					.getConversionFlag();

			// -Double.MAX_VALUE marks "nothing seen yet", and it is turned into 0 at the end.
			double max = -Double.MAX_VALUE;

			MaxAccumulator accumulator = new MaxAccumulator((byte) 0);

			for (int i = 0; i < args.length; i++) {
				Object arg = args[i];

				if (arg instanceof RangeValue) {
					// A range value is unwrapped to its array and then handled by the Object[][]
					// branch.
					arg = ((RangeValue) arg).getArray();
				}

				// Only Number elements count; text, booleans and blanks in the array are skipped.
				// An array with no numbers leaves maxval at the sentinel.
				if (arg instanceof Object[][]) {				
					Object[][] data = (Object[][])arg;
				
					double maxval = -Double.MAX_VALUE;
					
					for (int r = 0; r<data.length; r++) {
						for (int c = 0; c<data[r].length; c++) {
							Object value = data[r][c];
							if (value instanceof Number) {
								maxval = Math.max(maxval, ((Number)value).doubleValue());
							} else if (value instanceof ErrorValue) {
								// The first error element stops the whole call, and its code
								// becomes the result through the FunctionException handler.
								throw new FunctionException(((ErrorValue)value).getCode());
							}
						}
					}
					
					max = Math.max(max, maxval);
				} else if (arg instanceof SheetRegion) {
					SheetRegion region = (SheetRegion) arg;							
					// Each sub-range of the region is accumulated separately into the same
					// accumulator.
					for (int j = 0; j < region.size(); j++) {
						RangeAccumulator.accumulate(document, rib, region
								.getRaw(j), accumulator);
					}
				} else if ((arg instanceof CellRange) && !(arg instanceof ErrorValue)) {
					RangeAccumulator.accumulate(document, rib,
							(CellRange) arg, accumulator);
				} else if (arg instanceof FormulaConstants) {
					// counts as zero
					max = Math.max(max, 0);
				} else {
					// Any other scalar is coerced. A coercion failure raised as FunctionException
					// becomes that error code.
					max = Math.max(max, OperandCoercion.toNumber(document,
							isCompatible, false, arg));
				}
			}

			// Range contributions gathered by the accumulator are merged only here, after all
			// arguments have been processed.
			max = Math.max(max, accumulator.maxValue);
			// Example: MAX over a range of text only leaves the sentinel, so the result is 0, not
			// -Double.MAX_VALUE.
			max = max == -Double.MAX_VALUE ? 0 : max;

			Double data = new Double(max);
			// When the caller asks for the value class, the scalar is wrapped as a 1x1 array.
			result = FormulaValues.isValueClass(rawReturn) ? 
					new Object[][]{{data}}
				: data;
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}

	/**
	 * Returns 0 for an empty array, for example {} gives 0, while {-5,-2} gives -2.
	 */
	public static double max(double[] data) {
		double max = -Double.MAX_VALUE;

		for (int i = 0; i < data.length; i++) {
			double v = data[i];

			if (max < v) {
				max = v;
			}
		}

		max = max == -Double.MAX_VALUE ? 0 : max;

		return max;
	}

	/**
	 * Reads operands from the list's cursor, and items that raise SkipException are ignored. If no
	 * number is read, the result is 0.
	 */
	public static double max(ArgumentList args) {
		ValueCursor cursor = args.peekOperand();

		double max = -Double.MAX_VALUE;

		while (cursor.advance()) {
			try {
				double v = cursor.getNumber();

				if (max < v) {
					max = v;
				}
			} catch (SkipException e) {
			}
		}

		max = max == -Double.MAX_VALUE ? 0 : max;
		return max;
	}

}
