/*
 * Computes a conditional average over a criteria range, optionally averaging the cells of a
 * separate range at the same offsets. invoke resizes the average range to the criteria range's
 * shape, parses the criterion into an operator and a value, and then picks a path by the value's
 * type. An empty text criterion and numeric criteria are scanned inline, while text, boolean and
 * error criteria go to averageIfText, averageIfBoolean and averageIfErrorCode. Every path clamps
 * the scan to the sheet's last row and each row's last column, maps each criteria cell to its
 * average cell by offset, and returns sum / count or error code 1 when nothing matches.
 * resolveSheetIndex supplies the sheet for each range in all paths.
 */
package com.tf.spreadsheet.doc.func.extended.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaHelper;
import com.tf.spreadsheet.doc.func.FunctionException;

public class AVERAGEIF extends BaseFunction {
	/**
	 * Slots for the criteria range, the criterion and the optional average range read from
	 * param[2].
	 */
	private static final int[] argTypes = { 3, 1, 3 };

	public AVERAGEIF() {
		paramKind = 1;
		tableIndex = 51;
		argIndex = 30;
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
	protected final Object invoke(WorkbookDocument doc, Object[] param, int funcSheetIdx,
		int funcRow, int funcCol, int cellSheetIdx, int cellRow, byte cellCol, boolean modeA1) {
		try {
			if (param[0] instanceof CellRange) {
				if (!(param[0] instanceof ErrorValue)) {
					CellRange range = ((CellRange) param[0]);
					Object criteria = param[1];
					CellRange averageRange;
					// With a third argument, the average range is reshaped to the criteria range,
					// anchored at its own top-left; criteria of 5 rows and an average range
					// starting at row 10 set its last row to 10 + 5 - 1 = 14. setLastRow and
					// setLastCol change that argument object itself.
					if (param.length == 3) {
						if (!(param[2] instanceof CellRange)) {
							return new ErrorCode((byte) 2);
						}

						if (param[2] instanceof ErrorValue) {
							return new ErrorCode((byte) 3);
						}

						averageRange = (CellRange) param[2];
						if (range.rowCount() != averageRange.rowCount()) {
							averageRange.setLastRow(averageRange.firstRow + range.rowCount() - 1);
						}

						if (range.colCount() != averageRange.colCount()) {
							averageRange.setLastCol(averageRange.firstCol +
								range.colCount() - 1);
						}
					} else {
						// Without a third argument, the criteria cells are also the cells that are
						// averaged.
						averageRange = range;
					}

					boolean caseSensitive = doc.getFunctionTable().isCaseSensitive();
					// parseCriteria yields a two-element array: the comparison operator as an
					// Integer, then the value to compare against.
					Object[] parsedCriteria = CriteriaHelper.parseCriteria(criteria);
					Integer compareOp = (Integer) parsedCriteria[0];
					Object compareValue = parsedCriteria[1];

					if (compareValue instanceof String) {
						// An empty criterion takes a separate path that matches blank criteria
						// cells.
						if (compareValue.equals("")) { //$NON-NLS-1$
							// The scan covers rows from firstRow up to the smaller of the range's
							// last row and the sheet's last row, and in each row only columns up
							// to that row's last column.
							int sheetIndex = resolveSheetIndex(funcSheetIdx, range);
							Worksheet sheet = doc.getSheet(sheetIndex);
							int firstRow = range.firstRow;
							int lastRow = range.lastRow;
							short firstCol = range.firstCol;
							int last = sheet.getLastRow();
							int finalRow = (lastRow <= last) ? lastRow : last;

							int avgSheetIndex = resolveSheetIndex(funcSheetIdx, averageRange);

							// resolveSheetIndex returns -1 for a SheetRange whose index differs
							// from its originalIndex; the thrown FunctionException is turned into
							// error code 2 by the catch below.
							if (sheetIndex == -1 || avgSheetIndex == -1) {
								throw new FunctionException((byte) 2);
							}

							short finalCol = range.lastCol;

							double sum = 0;
							double count = 0;
							Worksheet avgSheet = doc.getSheet(avgSheetIndex);
							for (int i = firstRow; i <= finalRow; i++) {
								Row row = sheet.getCell(i);
								if (row == null) {
									continue;
								}

								int lastCol = (finalCol <= row.getLastColumn()) ? finalCol : row
									.getLastColumn();
								for (int j = firstCol; j <= lastCol; j++) {
									// This path reads the cell at the same offset in the average
									// range as in the criteria range.
									int avgRow = i - firstRow + averageRange.firstRow;
									int avgCol = j - firstCol + averageRange.firstCol;
									// A cell pair counts when the criteria cell is blank and the
									// average cell reports isLocked(); the average value is cast
									// to Double, so any other value type throws and ends as error
									// code 2 in the Throwable catch.
									if (sheet.isCellBlank(i, j)
										&& avgSheet.isCellLocked(avgRow, avgCol)) {
										sum += ((Double) avgSheet.getCellValue(avgRow, avgCol))
											.doubleValue();
										count++;
									}
								}
							}

							if (count > 0) {
								return new Double(sum / count);
							}
							// When no cells match, the result is error code 1 instead of a
							// division by zero.
							return new ErrorCode((byte) 1);
						} else {
							// Non-empty text is passed through coerceCriterion, and the type of
							// its result decides which branch below runs.
							compareValue = CriteriaHelper.coerceCriterion(doc, caseSensitive,
								(String) compareValue);
						}
					}

					Object result;

					// Numeric criteria are handled inline: each criteria cell reporting isLocked()
					// has its value cast to Double and compared with criteria_d using operator op.
					if (compareValue instanceof Number) {
						double criteria_d = ((Number) compareValue).doubleValue();
						int op = compareOp.intValue();
						int sheetIndex = resolveSheetIndex(funcSheetIdx, range);
						Worksheet sheet = doc.getSheet(sheetIndex);
						int firstRow = range.firstRow;
						int lastRow = range.lastRow;
						short firstCol = range.firstCol;
						int last = sheet.getLastRow();
						int finalRow = (lastRow <= last) ? lastRow : last;

						int avgSheetIndex = resolveSheetIndex(funcSheetIdx, averageRange);
						int avgFirstRow = averageRange.firstRow;
						short avgFirstCol = averageRange.firstCol;

						if (sheetIndex == -1 || avgSheetIndex == -1) {
							throw new FunctionException((byte) 2);
						}

						short finalCol = range.lastCol;

						double sum = 0;
						double count = 0;
						CellAttributeAccessor criteriaCell, averageCell;
						Worksheet avgSheet = doc.getSheet(avgSheetIndex);
						for (int i = firstRow; i <= finalRow; i++) {
							Row row = sheet.getCell(i);
							if (row == null) {
								continue;
							}

							int lastCol = (finalCol <= row.getLastColumn()) ? finalCol : row
								.getLastColumn();
							for (int j = firstCol; j <= lastCol; j++) {
								criteriaCell = sheet.getCellAccessor(i, j);
								// Criteria cell (i, j) maps to the same offset from the average
								// range's top-left; criteria starting at row 2 and an average
								// range starting at row 10 send criteria row 4 to average row 12.
								averageCell = avgSheet.getCellAccessor(i - firstRow + avgFirstRow, j
									- firstCol + avgFirstCol);
								if (criteriaCell.isLocked() && averageCell.isLocked()
									&& CriteriaHelper.compareNumber(
										((Double) criteriaCell.getValue(doc)).doubleValue(), op,
										criteria_d)) {
									sum += averageCell.getDoubleValue();
									count++;
								}
							}
						}

						if (count > 0) {
							result = new Double(sum / count);
						} else {
							result = new ErrorCode((byte) 1);
						}
					} else if (compareValue instanceof Boolean) {
						result = averageIfBoolean(doc, funcSheetIdx, range, averageRange,
							((Boolean) compareValue).booleanValue(), compareOp.intValue());
					} else if (compareValue instanceof String) {
						result = averageIfText(doc, funcSheetIdx, range, averageRange,
							(String) compareValue, compareOp.intValue());
					} else if (compareValue instanceof ErrorValue) {
						result = averageIfErrorCode(doc, funcSheetIdx, range, averageRange,
							((ErrorValue) compareValue).getCode(), compareOp.intValue());
					} else {
						// Any other criterion type leaves the result null, and null is returned as
						// it is.
						result = null;
					}

					// An infinite or NaN average is reported as error code 5 through the
					// FunctionException catch.
					if (result instanceof Double) {
						double result_d = ((Double) result).doubleValue();
						if (Double.isInfinite(result_d) || Double.isNaN(result_d)) {
							throw new FunctionException((byte) 5);
						}
					}

					return result;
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

	/**
	 * A plain range belongs to the formula's sheet and a SheetRange to its own index, but -1 is
	 * returned when that index differs from originalIndex; callers turn -1 into error code 2.
	 */
	private static int resolveSheetIndex(int funcSheetIdx, CellRange range) {
		if (range instanceof SheetRange) {
			SheetRange sheetRange = (SheetRange) range;
			if (sheetRange.index != sheetRange.originalIndex) {
				return -1;
			} else {
				return sheetRange.index;
			}
		} else {
			return funcSheetIdx;
		}
	}

	/**
	 * Averages cells whose criteria cell reports isHidden() and whose label passes
	 * CriteriaHelper.compareString under compareOp, and whose average cell reports isLocked(); the
	 * row clamping and offset mapping are the same as in the numeric path of invoke.
	 */
	private Object averageIfText(WorkbookDocument doc, int funcSheetIdx, CellRange criteriaRange,
		CellRange averageRange, String criteria, int compareOp) throws FunctionException {
		CellAttributeAccessor averageCell, criteriaCell;
		Worksheet sheet;

		int sheetIndex = resolveSheetIndex(funcSheetIdx, criteriaRange);
		sheet = doc.getSheet(sheetIndex);

		int firstRow1 = criteriaRange.firstRow;
		int lastRow1 = criteriaRange.lastRow;
		short firstCol1 = criteriaRange.firstCol;

		int last = sheet.getLastRow();
		int finalRow1 = (lastRow1 <= last) ? lastRow1 : last;

		int avgSheetIndex = resolveSheetIndex(funcSheetIdx, averageRange);
		int avgFirstRow = averageRange.firstRow;
		short avgFirstCol = averageRange.firstCol;

		if (sheetIndex == -1 || avgSheetIndex == -1) {
			throw new FunctionException((byte) 2);
		}

		short lastCol = criteriaRange.lastCol;

		double sum = 0;
		double count = 0;
		Worksheet avgSheet = doc.getSheet(avgSheetIndex);
		for (int i = firstRow1; i <= finalRow1; i++) {
			Row row = sheet.getCell(i);
			if (row == null) {
				continue;
			}

			// A row whose last column comes before the range's last column is scanned only up to
			// that column, and rows the sheet does not hold are skipped.
			int finalCol = (lastCol <= row.getLastColumn()) ? lastCol : row.getLastColumn();
			for (int j = firstCol1; j <= finalCol; j++) {
				criteriaCell = sheet.getCellAccessor(i, j);
				averageCell = avgSheet.getCellAccessor(i - firstRow1 + avgFirstRow, j - firstCol1
					+ avgFirstCol);
				if (criteriaCell.isHidden()
					&& averageCell.isLocked()
					&& CriteriaHelper.compareString(criteriaCell.getLabel(doc), compareOp, criteria,
						criteriaCell)) {
					sum += averageCell.getDoubleValue();
					count++;
				}
			}
		}

		if (count > 0) {
			return new Double(sum / count);
		} else {
			return new ErrorCode((byte) 1);
		}
	}

	/**
	 * Uses the same scan as averageIfText, but a criteria cell qualifies when isEditable() is true
	 * and compareBoolean accepts its isWrapped() value against compareValue under compareOp.
	 */
	private Object averageIfBoolean(WorkbookDocument doc, int funcSheetIdx, CellRange criteriaRange,
		CellRange averageRange, boolean compareValue, int compareOp) throws FunctionException {
		CellAttributeAccessor criteriaCell, averageCell;
		Worksheet sheet;
		int sheetIdx = resolveSheetIndex(funcSheetIdx, criteriaRange);
		sheet = doc.getSheet(sheetIdx);
		int firstRow = criteriaRange.firstRow;
		int lastRow = criteriaRange.lastRow;
		short firstCol = criteriaRange.firstCol;
		int last = sheet.getLastRow();
		int finalRow = (lastRow <= last) ? lastRow : last;
		int avgSheetIndex = resolveSheetIndex(funcSheetIdx, averageRange);
		int avgFirstRow = averageRange.firstRow;
		short avgFirstCol = averageRange.firstCol;

		if (sheetIdx == -1 || avgSheetIndex == -1) {
			throw new FunctionException((byte) 2);
		}

		short lastCol = criteriaRange.lastCol;

		double sum = 0;
		double count = 0;
		Worksheet avgSheet = doc.getSheet(avgSheetIndex);
		for (int i = firstRow; i <= finalRow; i++) {
			Row row = sheet.getCell(i);
			if (row == null) {
				continue;
			}

			int finalCol = (lastCol <= row.getLastColumn()) ? lastCol : row.getLastColumn();
			for (int j = firstCol; j <= finalCol; j++) {
				criteriaCell = sheet.getCellAccessor(i, j);
				averageCell = avgSheet.getCellAccessor(i - firstRow + avgFirstRow, j - firstCol
					+ avgFirstCol);
				if (criteriaCell.isEditable()
					&& averageCell.isLocked()
					&& CriteriaHelper.compareBoolean(criteriaCell.isWrapped(), compareOp,
						compareValue)) {
					sum += averageCell.getDoubleValue();
					count++;
				}
			}
		}

		if (count > 0) {
			return new Double(sum / count);
		} else {
			return new ErrorCode((byte) 1);
		}
	}

	/**
	 * Matches only when compareOp is 0: a criteria cell qualifies when isBold() is true and
	 * getByteValue() equals compareValue, so any other operator matches nothing and yields error
	 * code 1.
	 */
	private Object averageIfErrorCode(WorkbookDocument doc, int funcSheetIdx,
		CellRange criteriaRange, CellRange averageRange, byte compareValue, int compareOp)
		throws FunctionException {
		CellAttributeAccessor criteriaCell, averageCell;
		Worksheet sheet;
		int sheetIdx = resolveSheetIndex(funcSheetIdx, criteriaRange);
		sheet = doc.getSheet(sheetIdx);
		int firstRow = criteriaRange.firstRow;
		int lastRow = criteriaRange.lastRow;
		short firstCol = criteriaRange.firstCol;
		int last = sheet.getLastRow();
		int finalRow = (lastRow <= last) ? lastRow : last;
		int avgSheetIndex = resolveSheetIndex(funcSheetIdx, averageRange);
		int avgFirstRow = averageRange.firstRow;
		short avgFirstCol = averageRange.firstCol;

		if (sheetIdx == -1 || avgSheetIndex == -1) {
			throw new FunctionException((byte) 2);
		}

		short lastCol = criteriaRange.lastCol;

		double sum = 0;
		double count = 0;
		Worksheet avgSheet = doc.getSheet(avgSheetIndex);
		for (int i = firstRow; i <= finalRow; i++) {
			Row row = sheet.getCell(i);
			if (row == null) {
				continue;
			}

			int finalCol = (lastCol <= row.getLastColumn()) ? lastCol : row.getLastColumn();
			for (int j = firstCol; j <= finalCol; j++) {
				criteriaCell = sheet.getCellAccessor(i, j);
				averageCell = avgSheet.getCellAccessor(i - firstRow + avgFirstRow, j - firstCol
					+ avgFirstCol);
				if (criteriaCell.isBold() && averageCell.isLocked() && compareOp == 0
					&& criteriaCell.getByteValue() == compareValue) {
					sum += averageCell.getDoubleValue();
					count++;
				}
			}
		}

		if (count > 0) {
			return new Double(sum / count);
		} else {
			return new ErrorCode((byte) 1);
		}
	}
}
