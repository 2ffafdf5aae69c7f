/*
 * Inverts the right-tail chi-square probability for a spreadsheet formula. It uses
 * BETAINV.inverseDistribution to search for the x at which Q(df/2, x/2) equals the given
 * probability.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class CHIINV extends BaseFunction {
	
	private static final int[] argTypes = { 1, 1 };
	
	@Override
	public final int[] getArgTypes() {
		return CHIINV.argTypes;
	}
	
	@Override
	public final int getMinArgs() {
		return 1;
	}
	
	public CHIINV() {
		paramKind = 1;
		tableIndex = 1;
		argIndex = 1;
	}
	
	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex, int col, int row, int curCol, int curRow, byte flag, boolean extraFlag) {
		Object result;
		try {
			ArgumentConverter conv = getDefaultConverter(doc);
			conv.setIndexes(sheetIndex, col, row);
			conv.setCoerceDefault(false);

			double p = conv.toDouble(args[0]);
			double degFreedom = conv.toDouble(args[1]);
			// p may equal 1 here, unlike the open interval in BETAINV. The degrees of freedom must
			// lie in [1, 1e10] and are not rounded.
			if (p <= 0 || p > 1) {
				throw new FunctionException((byte) 5);
            }
			
			if (degFreedom < 1 || degFreedom > 10000000000.0) {
				throw new FunctionException((byte) 5);
            }
			
			// distType 2 selects the upper gamma, and b is not read by that curve. The scale 0.5
			// means the curve sees half the search variable, so the returned value is the
			// chi-square point itself.
			double retVal = BETAINV.inverseDistribution(degFreedom * 0.5, 0, 1, 0.5, p, 2);
			
			// NOTE: rounding errors and overflow errors can force into Infinity
			if (Double.isInfinite(retVal) || Double.isNaN(retVal)) {
				throw new FunctionException((byte) 5);
			}
			result = new Double(retVal);

		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
}
