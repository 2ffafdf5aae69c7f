/*
 * Computes a conditional sum: the first argument is the range to sum, followed by any number of
 * criteria-range and criterion pairs. invoke builds one boolean flag per cell of the first
 * criteria range, sets them all true, and hands the same array to CriteriaHelper.applyCriteria for
 * each pair in argument order. It then walks the sum range with a cursor and adds the double value
 * of each cell whose flag is set and for which isLocked() returns true. Argument problems are
 * returned as ErrorCode values, and any unexpected Throwable is logged and reported as error code
 * 2.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeCursor;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaHelper;
import com.tf.spreadsheet.doc.func.FunctionException;

public class SUMIFS extends BaseFunction {
	private static final int[] argTypes = { 3, 7 };
	/**
	 * Types of each repeated criteria-range and criterion pair that follows the sum range.
	 */
	private static final int[] pairArgTypes = { 3, 1 };

	public SUMIFS() {
		paramKind = 1;
		tableIndex = 108;
		argIndex = 37;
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
	public final int getRepeatOffset() {
		return 1;
	}

	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] param, int funcSheetIdx,
		int funcRow, int funcCol, int cellSheetIdx, int cellRow, byte cellCol, boolean modeA1) {
		try {
			if (param[0] instanceof CellRange) {
				if (!(param[0] instanceof ErrorValue)) {
					CellRange sumRange = ((CellRange) param[0]);
					boolean caseSensitive = doc.getFunctionTable().isCaseSensitive();
					boolean[] selectedRows = null;
					// Pairs start at index 1 and step by 2, so param[i] is a criteria range and
					// param[i + 1] its criterion; for the arguments (sum, r1, c1, r2, c2) the loop
					// runs with i = 1 and i = 3.
					for (int i = 1; i < param.length; i += 2) {
						// An ErrorValue in the range slot yields error code 3, and any other
						// non-range value yields error code 2.
						if (!(param[i] instanceof CellRange) || param[i] instanceof ErrorValue) {
							if (param[i] instanceof ErrorValue) {
								return new ErrorCode((byte) 3);
							}

							return new ErrorCode((byte) 2);
						}

						CellRange criteriaRange = (CellRange) param[i];
						if (!CriteriaHelper.sameCell(sumRange, criteriaRange)) {
							return new ErrorCode((byte) 2);
						}

						Object criteria = param[i + 1];

						// Numbers are kept as they are, and every other criterion, a boolean
						// included, is converted to text before matching.
						if (criteria instanceof Number) {
							criteria = (Number) param[i + 1];
						} else {
							criteria = OperandCoercion.toText(param[i + 1]);
						}

						// The flag array is sized once, from the first criteria range (3 rows by 2
						// columns gives 6 flags), and later pairs reuse it, so each pair works on
						// the flags left by the ones before.
						if (selectedRows == null) {
							selectedRows = new boolean[criteriaRange.rowCount() *
								criteriaRange.colCount()];
							for (int j = 0; j < selectedRows.length; j++) {
								selectedRows[j] = true;
							}
						}

						CriteriaHelper.applyCriteria(caseSensitive, doc, funcSheetIdx,
							criteriaRange, criteria, selectedRows);
					}

					// A SheetRange is read from its own sheet index, and a plain range from the
					// sheet that holds the formula.
					CellRangeCursor cursor = doc.getSheet(sumRange instanceof SheetRange ? ((SheetRange) sumRange).index : funcSheetIdx).createRange(
						(byte) 127,
						sumRange.firstRow, sumRange.firstCol, sumRange.lastRow, sumRange.lastCol);

					double sum = 0;
					int index = 0;
					// Flag n is matched with the cursor's n-th cell, so the cursor must visit
					// cells in the same order applyCriteria used for the flags.
					while (cursor.next()) {
						CellAttributeAccessor cell = cursor.reader.currentCell();
						// every cell of the range advances the criteria index; only cells passing
						// isLocked() are summed
						if (selectedRows[index] && cell.isLocked()) {
							sum += cell.getDoubleValue();
						}
						index++;
					}

					// When no cell matches, the result is 0 rather than an error.
					return new Double(sum);
				} else {
					return new ErrorCode((byte) 3);
				}
			}

			return new ErrorCode((byte) 2);
		} catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new ErrorCode((byte) 2);
		}
	}
}
