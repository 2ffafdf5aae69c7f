/*
 * Implements ATAN: the single argument is read as a double through the default converter, set to
 * the caller's position, and passed to arcTangent, which returns the arc tangent in radians.
 * arcTangent reports an unusable result as error code 2 through a FunctionException, which invoke
 * turns into an ErrorCode in the same way as conversion errors.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class ATAN extends BaseFunction {
	
	public ATAN() {
		tableIndex = 0x000;
		argIndex = 0x001;
	}

	
	private static final int[] argTypes = new int[] { 
		0x01
	};

	
	@Override
    public final int[] getArgTypes() {
		return argTypes;
	}
	
	@Override
	public final int getMinArgs() {
		return 1;
	}
	
	@Override
	protected final Object invoke(final WorkbookDocument document, 
			final Object[] params, final int i1, final int i2, final int i3, 
			final int i4, final int i5, final byte b,
			final boolean isArray) {
		Object retVal = null;
		try {
			final ArgumentConverter c = this.getDefaultConverter(document);
			c.setIndexes(i1, i2, i3);
			final double x = c.toDouble(params[0]);
			final double result = arcTangent(x);
			retVal = new Double(result);
		}
		catch (FunctionException e) {
			retVal = new ErrorCode(e.m_error);
		}
		catch (Throwable e) {
		     TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			retVal = new ErrorCode((byte) 2);
		}
		
		return retVal;
	}	// end of invoke method

	
	/*
	 * Arc tangent; a NaN or infinite result is reported as an error.
	 */
	private synchronized static double arcTangent(final double x) throws FunctionException {
		final double atan = Math.atan(x);
		
		// Math.atan gives NaN only for a NaN argument, so this is where such an input becomes
		// error code 2; for any other input the result lies within -pi/2 to pi/2.
		if (Double.isNaN(atan) || Double.isInfinite(atan))
			throw new FunctionException((byte) 2);
		
		return atan;
	}
}
