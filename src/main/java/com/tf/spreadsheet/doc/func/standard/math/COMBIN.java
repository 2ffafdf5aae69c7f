/*
 * Implements COMBIN, the number of ways to choose the second argument's count of items from the
 * first's. Both arguments are read as doubles and checked to be non-negative, within int range and
 * with the chosen count not above the total. They are then truncated to int and handed to
 * combinations. A failed check or an overflowing result gives error code 5.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class COMBIN extends BaseFunction {

	public COMBIN() {
		paramKind = 1;
		tableIndex = 0x001;
		argIndex = 0x001;
	}

	
	private static final int[] argTypes = new int[] { 
		0x01, 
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
	public final boolean isArrayArgs() {
		return true;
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
			final double y = c.toDouble(params[1]);

			double result = 0;
			if (x > Integer.MAX_VALUE || x < Integer.MIN_VALUE || y > Integer.MAX_VALUE || 
					y < Integer.MIN_VALUE || x < 0 || y < 0 || x < y)
				throw new FunctionException((byte) 5);
			
			// The casts drop any fraction, so 5.9 and 2.2 are treated as 5 and 2.
			result = combinations((int)x, (int)y);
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

	
	private synchronized static double combinations(int n, int r) throws FunctionException
	{
		double result = 1; 
		
		// C(n, r) equals C(n, n - r), so the smaller count keeps the loop short: n = 10, r = 8
		// runs with r = 2 and gives 45.
		if(r > n / 2) 
			r = n - r;

		for(int i = 1 ; i <= r ; i ++)
			result = result * (n - (i - 1)) / i;
		
		// Large inputs can overflow the double to infinity, which is reported as error code 5
		// rather than returned.
		if(Double.isInfinite(result) || Double.isNaN(result))
			throw new FunctionException((byte) 5);
			
		return result;
	}
}
