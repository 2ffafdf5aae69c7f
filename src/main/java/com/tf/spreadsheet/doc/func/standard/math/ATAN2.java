/*
 * Implements ATAN2 with the first argument as x and the second as y, returning the angle of the
 * point (x, y) in radians. A zero x is handled directly; otherwise atan(y/x) is shifted by pi into
 * the correct quadrant when x is negative.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class ATAN2 extends BaseFunction {

	public ATAN2() {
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
	protected final Object invoke(final WorkbookDocument document, final Object[] params,
						final int i1, final int i2, final int i3, final int i4,
						final int i5, final byte b, final boolean isArray) {
		try {
			final ArgumentConverter c = this.getDefaultConverter(document);
			c.setIndexes(i1, i2, i3);
			final double x = c.toDouble(params[0]);
			final double y = c.toDouble(params[1]);

			double result = 0;
			
			if (x == 0) {
				// Both coordinates zero have no angle and give error code 1; with x zero, the sign
				// of y alone picks -pi/2 or pi/2.
				if (y == 0)
					throw new FunctionException((byte) 1);
				else if (y < 0)
					result = -(Math.PI / 2);
				else
					result = Math.PI / 2;
			}
			else {
				result = Math.atan(y / x);
				// atan(y/x) only covers the right half-plane: for x = -1, y = 1 it gives -pi/4,
				// and adding pi yields 3pi/4; for x = -1, y = -1 it gives pi/4, and subtracting pi
				// yields -3pi/4.
				if (x < 0) {
					if (y < 0)
						result = result - Math.PI;
					else
						result += Math.PI;
				}
				
				if (Double.isNaN(result) || Double.isInfinite(result))
					throw new FunctionException((byte) 2);
			}
			
			return new Double(result);
		}
		catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		}
		catch (Throwable e) {
		     TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new ErrorCode((byte) 2);
		}
	}	// end of invoke method
}
