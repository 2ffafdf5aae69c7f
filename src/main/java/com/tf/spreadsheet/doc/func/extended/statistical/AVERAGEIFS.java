/*
 * Computes a conditional average: the first argument is the range to average, followed by any
 * number of criteria-range and criterion pairs. Each pair is checked against the average range
 * with CriteriaHelper.sameCell, and its criterion is kept as a number or converted to text. All
 * pairs then narrow one shared flag array through CriteriaHelper.applyCriteria. A cursor over the
 * average range then sums and counts the cells whose flag is set and that report isLocked(), and
 * the result is sum / count. Argument errors and unexpected failures come back as ErrorCode
 * values.
 */
package com.tf.spreadsheet.doc.func.extended.statistical;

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

public class AVERAGEIFS extends BaseFunction {
	private static final int[] argTypes   = { 3, 7 };
	/**
	 * Types of each repeated criteria-range and criterion pair that follows the average range.
	 */
	private static final int[] pairArgTypes = { 3, 1 };

	public AVERAGEIFS() {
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
	protected final Object invoke(WorkbookDocument doc, Object[] args, int funcSheetIdx, int funcRow, int funcCol, int cellSheetIdx, int cellRow, byte cellCol, boolean modeA1) {
		try {
			if (args[0] instanceof CellRange) {
				if (!(args[0] instanceof ErrorValue)) {
					CellRange averageRange = ((CellRange) args[0]);

					boolean caseSensitive = doc.getFunctionTable().isCaseSensitive();
					boolean[] selectedRows = null;
					// Pairs start at index 1: args[i] is a criteria range and args[i + 1] is its
					// criterion.
					for (int i = 1; i < args.length; i += 2) {
						// An ErrorValue in the range slot yields error code 3, and any other
						// non-range value yields error code 2.
						if (!(args[i] instanceof CellRange) || args[i] instanceof ErrorValue) {
							if (args[i] instanceof ErrorValue) {
								return new ErrorCode((byte) 3);
							}

							return new ErrorCode((byte) 2);
						}

						CellRange criteriaRange = (CellRange) args[i];
						if (!CriteriaHelper.sameCell(averageRange, criteriaRange)) {
							return new ErrorCode((byte) 2);
						}

						Object criteria = args[i + 1];
						if (criteria instanceof Number) {
							criteria = (Number) args[i + 1];
						} else {
							criteria = OperandCoercion.toText(args[i + 1]);
						}

						if (selectedRows == null) {
							// Sized once from the first criteria range and shared by every later
							// pair, so a cell stays selected only if no pair clears its flag.
							selectedRows = new boolean[criteriaRange.rowCount() * criteriaRange.colCount()];
							for (int j = 0; j < selectedRows.length; j++) {
								selectedRows[j] = true;
							}
						}

						CriteriaHelper.applyCriteria(caseSensitive, doc, funcSheetIdx, criteriaRange, criteria, selectedRows);
					}

					// A SheetRange is read from its own sheet, and a plain range from the
					// formula's sheet.
					CellRangeCursor cursor = doc.getSheet(averageRange instanceof SheetRange ? ((SheetRange) averageRange).index : funcSheetIdx).createRange((byte) 127,
							averageRange.firstRow, averageRange.firstCol, averageRange.lastRow,
							averageRange.lastCol);

					double sum = 0;
					int count = 0;
					// i advances for every visited cell, so flag i must belong to the cursor's
					// i-th cell; matching values 2, 4 and 9 give 15 / 3 = 5.
					for (int i = 0; cursor.next(); i++) {
						CellAttributeAccessor cell = cursor.reader.currentCell();
						if (selectedRows[i] && cell.isLocked()) {
							sum += cell.getDoubleValue();
							count++;
						}
					}

					// When no cell matches, the result is error code 1 rather than a division by
					// zero.
					if (count > 0) {
						return new Double(sum / count);
					} else {
						return new ErrorCode((byte) 1);
					}
				} else {
					return new ErrorCode((byte) 3);
				}
			} // end if("1st parameter is range")
			
			return new ErrorCode((byte) 2);
		} catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new ErrorCode((byte) 2);
		}
	}
}
