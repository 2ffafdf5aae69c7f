/*
 * Computes the half-width of a normal confidence interval for a spreadsheet formula. The result is
 * |z| times the standard deviation over the square root of the sample size, where z is the
 * standard normal point at alpha / 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Calculates a confidence interval using a Normal distribution.
 */
public class CONFIDENCE extends BaseFunction {
	
	private static final int[] argTypes = { 1, 1, 1 };
	
	@Override
	public final int[] getArgTypes() {
		return CONFIDENCE.argTypes;
	}
	
	@Override
	public final int getMinArgs() {
		return 1;
	}
	
	public CONFIDENCE() {
		paramKind = 1;
		tableIndex = 10;
		argIndex = 1;
	}
	
	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex, int col, int row, int curCol, int curRow, byte flag, boolean extraFlag) {
		Object result;

		try {
			ArgumentConverter conv = getDefaultConverter(doc);
			conv.setIndexes(sheetIndex, col, row);

			double alpha = conv.toDouble(args[0]);
			double std_dev = conv.toDouble(args[1]);
			double size_of_sample = conv.toDouble(args[2]);

			// The sample size is checked before rounding, so 1.4 passes and becomes 1.
			if (alpha <= 0.0 || alpha >= 1 || std_dev <= 0.0 || size_of_sample < 1) {
				throw new FunctionException((byte) 5);
			}
			
			long size = Math.round(size_of_sample);
			// distType 3 with mean 0 and scale 1 is the standard normal. For alpha = 0.05 the root
			// is near -1.96, and abs makes it positive, so a deviation of 2.5 and a sample of 50
			// give about 0.693.
			double z = BETAINV.inverseDistribution(0.0, 1.0, 1.0, 1.0, alpha * 0.5, 3);
			double retval = Math.abs(z) * (std_dev / Math.sqrt(size));
			result = new Double(retval);

		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
}
