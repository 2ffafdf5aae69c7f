/*
 * Builds a cell-address string from a row and column number, with an optional reference type,
 * style flag and sheet name. invoke converts and checks the arguments in order, turns row and
 * column into text pieces, then adds absolute or relative markers to each piece through
 * applyAbsoluteMarkers according to the type. Bad input yields ErrorCode 2, either returned at
 * once or thrown as FunctionException and caught at the end.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.ReferenceFormatter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaMatcher;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * This is the implementation of ADDRESS function for the spreadsheet engine.
 * <br><br> 
 * This is the part of lookup function category.
 */
public class ADDRESS extends BaseFunction {
	/** Argument types */
	static private final int[] argTypes = { 1, 1, 1, 1, 1 };

	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	/**
	 * Constructor
	 */
	public ADDRESS() {
		paramKind = 1;
		tableIndex = 92;
		argIndex = 10;
	}

	@Override
	public final boolean isSpecial() {
		return true;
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
			ArgumentConverter c = getDefaultConverter(doc);
			c.setIndexes(docIndex, col, row);
			// Row and column are rounded to int here, but their bounds checks run only after every
			// optional argument has been read.
			int iRow = roundToInt(Double.valueOf(c.toDouble(args[0])));
			int iCol = roundToInt(Double.valueOf(c.toDouble(args[1])));
			int iType = 1;
			boolean a1Mode = true;
			String sheetName = "";
			int len = args.length;
			if (len >= 3) {
				// Strict conversion applies from the type argument on, and only on this converter.
				c.setStrict(true);
				iType = roundToInt(Double.valueOf(c.toDouble(args[2])));
				// Types 5 to 8 fold onto 1 to 4, so 6 behaves as 2; anything outside 1..8 returns
				// error 2 at once.
				if (iType <= 0 || iType > 8) return new ErrorCode((byte) 2);
				if (iType > 4) iType -= 4;
				if (len >= 4) {
					CriteriaMatcher cm = getRefFunctions(doc);
					cm.setRange(docIndex, col, row);
					// With setUnknownResult(true), a style argument the matcher cannot judge
					// counts as A1 style.
					cm.setUnknownResult(true);
					Object arg = args[3];
					a1Mode = cm.matches(arg);
					if (len >= 5) {
						SingleValueFunction c2 = getTextConverterAlt(doc);
						c2.setFlags(docIndex, col, row);
						sheetName = c2.toText(args[4]);
					}
				}
			}
			// Zero passes these checks: it means no row or no column and becomes an empty piece
			// below.
			if ((iRow < 0) || (iRow > doc.getMaxRow())) {
				throw new FunctionException((byte) 2);
			}
			if ((iCol < 0) || (iCol > doc.getMaxColumn())) {
				throw new FunctionException((byte) 2);
			}
			String strCol = "";
			String strRow = "";
			if (iRow == 0) {
				strRow = "";
			} else {
				strRow = "" + iRow;
			}
			if (iCol == 0) {
				strCol = "";
			} else if (a1Mode) {
				// A1 columns go through ReferenceFormatter with a zero-based index, hence iCol -
				// 1; R1C1 keeps the plain number.
				strCol = ReferenceFormatter.formatRowOrColumn(iCol - 1, true, false, 0);
			} else {
				strCol = "" + iCol;
			}
			result = "";
			// A1 style cannot express a missing row or column, so zero in either is error 2 here,
			// before the switch.
			if (a1Mode && (iRow == 0 || iCol == 0)) {
				throw new FunctionException((byte) 2);
			}
			// In each case a false marker flag gives the absolute form: in A1 it adds "$", in R1C1
			// it leaves the bare number. For example, in R1C1 with row 3 and column 2, type 1
			// gives R3C2, type 2 gives R3C[2], type 3 gives R[3]C2 and type 4 gives R[3]C[2].
			switch (iType) {
			case 1:
				if (iRow <= 0 || iCol <= 0) {
					throw new FunctionException((byte) 2);
				}
				if (a1Mode) {
					String temp = applyAbsoluteMarkers(strCol, a1Mode, false) 
							+ applyAbsoluteMarkers(strRow, a1Mode, false);
					result = temp;
				} else {
					String temp = "R" + strRow + "C" + strCol;
					result = temp;
				}
				break;
			case 2:
				if (iRow <= 0) {
					throw new FunctionException((byte) 2);
				}
				if (a1Mode) {
					String temp = strCol + applyAbsoluteMarkers(strRow, a1Mode, false);
					result = temp;
				} else {
					String temp = "R" + strRow + "C"
							+ applyAbsoluteMarkers(strCol, a1Mode, true);
					result = temp;
				}
				break;
			case 3:
				if (iCol <= 0) {
					throw new FunctionException((byte) 2);
				}
				if (a1Mode) {
					String temp = applyAbsoluteMarkers(strCol, a1Mode, false) + strRow;
					result = temp;
				} else {
					String temp = "R" + applyAbsoluteMarkers(strRow, a1Mode, true) + 
							"C" + strCol;
					result = temp;
				}
				break;
			// Type 4 has no zero check, so in R1C1 a zero row or column leaves an empty piece, as
			// in RC2 for row 0.
			case 4:
				if (a1Mode) {
					String temp = applyAbsoluteMarkers(strCol, a1Mode, true) + 
							applyAbsoluteMarkers(strRow, a1Mode, true);
					result = temp;
				} else {
					String temp = "R" + applyAbsoluteMarkers(strRow, a1Mode, true) + "C"
							+ applyAbsoluteMarkers(strCol, a1Mode, true);
					result = temp;
				}
			}

			// The sheet name is joined with '!' exactly as given, without quoting.
			if (!sheetName.equals(""))
				result = sheetName + '!' + result;
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}

	/**
	 * Applys the given modifiers to the address.
	 * 
	 * @param sVal The string value.
	 * @param a1Style If the address style is A1.
	 *        False if R1C1.
	 * @param bAbsolute If the reference is relative.
	 * @return The applied address.
	 */
	private static final String applyAbsoluteMarkers(String sVal,
			boolean a1Style, boolean bAbsolute) {
		// Empty pieces pass through untouched, so no lone "$" or "[]" appears.
		if (!sVal.equals("")) {
			if (a1Style) {
				// In A1 style the "$" is added when bAbsolute is false; in R1C1 style the brackets
				// are added when bAbsolute is true.
				if (!bAbsolute) {
					String temp = "$" + sVal;
					sVal = temp;
				}
			} else if (bAbsolute) {
				String temp = '[' + sVal + ']';
				sVal = temp;
			}
		}
		return sVal;
	}
}
