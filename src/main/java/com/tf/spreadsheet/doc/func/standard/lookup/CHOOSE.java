package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueConverter;

/**
 * This is the implementation of CHOOSE function for the spreadsheet engine.
 * <br><br> 
 * This is the part of lookup function category.
 */
public class CHOOSE extends BaseFunction {
	/** Argument types */
	static private final int[] argTypes = { 1, 6 };

	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int getMinArgs() {
		return 3;
	}

	@Override
	public final boolean isArrayArgs() {
		return true;
	}

	@Override
	public final boolean isSpecial() {
		return true;
	}

	/**
	 * Constructor
	 */
	public CHOOSE() {
		paramKind = 1;
		tableIndex = 56;
		argIndex = 5;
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
			// Only the index argument is resolved to a value here; the choices are resolved only
			// when original is set.
			Object first = FormulaValues.getValueAt(doc, docIndex, args[0], col,
					row);
			Object[] values = new Object[args.length - 1];
			for (int i = 0; i < values.length; i++) {
				if (original) values[i] = FormulaValues.getValueAt(doc, docIndex,
						args[i + 1], col, row);
				else values[i] = args[i + 1];
			}
			if (!(first instanceof ErrorValue)) {
				// The index is converted to a number and truncated toward zero, so 2.9 selects the
				// second choice.
				first = new Double(ValueConverter.toDouble(doc, doc
						.getFunctionTable().getConversionFlag(), false, first));
				int index = (int) ((Double)first).doubleValue() - 1;
				// An index below 1 or beyond the number of choices yields error code 2.
				if (index < 0 || index >= values.length) {
					result = new ErrorCode((byte) 2);
				} else {
					result = values[index];
				}
			} else {
				// An error index is returned unchanged.
				result = first;
			}
		} catch (FunctionException e) {
			// A failed conversion of the index returns its own error code.
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}
}
