/*
 * Computes a security's discount rate: the gap between redemption and price, divided by the
 * redemption and by the year fraction between settlement and maturity. invoke reads settlement,
 * maturity, price and redemption and takes the day basis from an optional fifth argument, using 0
 * when it is absent. It passes the year fraction work to YEARFRAC.computeYearFrac along with the
 * workbook's 1904 date-system flag. A price or redemption of zero or less gives error code 5,
 * other FunctionExceptions keep their code, and any other throwable is logged and gives error code
 * 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.extended.date.YEARFRAC;

/**
 * Returns the discount rate for a security.
 */
public class DISC extends BaseFunction {
	private static final int argTypes[] = { 3, 3, 3, 3, 3 };
	private static final int ArgKinds[] = { 1, 1, 1, 1, 1 };

	public DISC() {
		tableIndex = 27;
		argIndex = 1;
		returnType = 1;
	}

	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int[] getParamTypes() {
		return ArgKinds;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	/**
	 * Formula ; DISC(Settlement, Maturity, Pr, Redemption, Day_basis)
	 */
	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex, int rowIndex, int colIndex, int argc, int argv, byte context,
			boolean forArray) {
		Object result = null;

		try {
			ArgumentConverter conv = getNumericConverter(doc);
			conv.setIndexes(sheetIndex, rowIndex, colIndex, 0, 0);

			// arg0 : settlement
			double settlement = conv.toDouble(args[0]);
			// arg1 : maturity
			double maturity = conv.toDouble(args[1]);
			// arg2 : Pr
			double pr = conv.toDouble(args[2]);
			// arg3 : redemption
			double redemption = conv.toDouble(args[3]);
			// arg4 : day_basis
			int dateBasis = 0;
			// Basis is read only when a fifth argument exists and is not a FormulaConstants value.
			if (args.length == 5 && !(args[4] instanceof FormulaConstants)) {
				dateBasis = roundToInt(conv.toDouble(args[4]));
			}

			boolean date1904 = doc.getFunctionTable().isDate1904();
			if ((pr <= 0) || (redemption <= 0)) {
				throw new FunctionException((byte) 5);
			}

			// Only whole days count
			settlement = Math.floor(settlement);
			maturity = Math.floor(maturity);

			// Calculates the discount of the security
			double disc = (redemption - pr) / (redemption * YEARFRAC.computeYearFrac(date1904, true, settlement, maturity, dateBasis));
			// Example: redemption 100, price 97 and a year fraction of 0.5 give (100 - 97) / (100
			// * 0.5) = 0.06.
			result = new Double(disc);

		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}
};
