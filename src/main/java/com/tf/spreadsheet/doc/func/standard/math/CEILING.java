/*
 * Implements CEILING: rounds the first argument away from zero to the next multiple of the second.
 * Both are read as doubles after the converter is set to the caller's position. A zero step
 * returns 0, and a number and step of opposite signs give error code 5. The work is done on
 * absolute values, and the sign of the number is put back at the end.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class CEILING extends BaseFunction { 

	public CEILING() {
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
	protected final Object invoke(final WorkbookDocument document, 
			final Object[] params, final int i1, final int i2, final int i3, 
			final int i4, final int i5, final byte b,
			final boolean isArray) {
		Object retVal = null;
		try {
			final ArgumentConverter c = this.getDefaultConverter(document);
			c.setIndexes(i1, i2, i3);
			final double x = c.toDouble(params[0]);
			final double st = c.toDouble(params[1]);

			double result = 0;
			
			if (st == 0)
				result = 0;
			else {
				final boolean neg = (x < 0);
				
				// A zero number counts as non-negative here, so 0 with step -1 is rejected with
				// error code 5.
				if (neg != (st < 0))
					throw new FunctionException((byte) 5);
				
				double newX = Math.abs(x);
				final double newSt = Math.abs(st);
				final double dres = newX / newSt;
				final double ipart = Math.floor(dres);
				// Any fractional part of the quotient moves up one multiple: x = -2.5, st = -1
				// gives quotient 2.5, which rounds to 3 and returns -3, while x = 4, st = 2 stays
				// at 4.
				final boolean check = (dres - ipart) > 0;

				if (check)
					newX = (ipart + 1) * newSt;
				else
					newX = ipart * newSt;
				
				result = (neg) ? -newX : newX;
			}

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
}
