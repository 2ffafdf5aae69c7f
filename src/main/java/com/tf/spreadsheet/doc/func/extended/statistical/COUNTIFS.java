/*
 * Counts the cells that satisfy every criteria-range and criterion pair given as arguments. Each
 * range after the first is checked against the one before it with CriteriaHelper.sameCell. One
 * flag per cell of the first range starts true and is passed to CriteriaHelper.applyCriteria for
 * each pair in turn. The result is the number of flags still set, returned as a Double, while
 * argument problems and unexpected failures come back as ErrorCode values.
 */
package com.tf.spreadsheet.doc.func.extended.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaHelper;
import com.tf.spreadsheet.doc.func.FunctionException;

public class COUNTIFS extends BaseFunction {
	/**
	 * A single fixed argument type; the criteria themselves come as repeated pairs described by
	 * pairArgTypes.
	 */
	private static final int[] argTypes = { 7 };
	private static final int[] pairArgTypes = { 3, 1 };

	public COUNTIFS() {
		paramKind = 1;
		tableIndex = 107;
		argIndex = 29;
	}

	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	@Override
	public final int[] getRepeatTypes() {
		return pairArgTypes;
	}

	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] param, int funcSheetIdx,
		int funcRow, int funcCol, int cellSheetIdx, int cellRow, byte cellCol, boolean modeA1) {
		try {
			CellRange range = null;
			Object criteria;
			boolean caseSensitive = doc.getFunctionTable().isCaseSensitive();
			boolean[] selectedRows = null;
			// Pairs start at index 0 because there is no sum or average range; range holds the
			// previous pair's range so that the next one can be compared with it.
			for (int i = 0; i < param.length; i += 2) {
				if (!(param[i] instanceof CellRange) || param[i] instanceof ErrorValue) {
					if (param[i] instanceof ErrorValue) {
						return new ErrorCode((byte) 3);
					}

					return new ErrorCode((byte) 2);
				}

				CellRange criteriaRange = (CellRange) param[i];
				if (range != null && !CriteriaHelper.sameCell(range, criteriaRange)) {
					return new ErrorCode((byte) 2);
				}

				criteria = param[i + 1];
				// Numbers are kept as they are, and any other criterion is converted to text.
				if (criteria instanceof Number) {
					criteria = (Number) param[i + 1];
				} else {
					criteria = OperandCoercion.toText(param[i + 1]);
				}

				if (selectedRows == null) {
					// Sized from the first range only, e.g. 2 rows by 3 columns gives 6 flags, and
					// reused by every later pair.
					selectedRows = new boolean[criteriaRange.rowCount() * criteriaRange.colCount()];
					for (int j = 0; j < selectedRows.length; j++) {
						selectedRows[j] = true;
					}
				}

				CriteriaHelper.applyCriteria(caseSensitive, doc, funcSheetIdx, criteriaRange,
					criteria, selectedRows);
				range = criteriaRange;
			}

			int count = 0;
			// The count is the number of flags left true, e.g. 2 of 6 flags set returns 2.0.
			for (int i = 0; i < selectedRows.length; i++) {
				if (selectedRows[i]) {
					count++;
				}
			}

			return new Double(count);
		} catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new ErrorCode((byte) 2);
		}
	}
}
