/*
 * Implements ACOS: converts the single argument to a double with the default converter, set to the
 * caller's row, column and sheet index, and returns its arc cosine in radians. Inputs outside -1
 * to 1 give error code 5, a FunctionException from conversion keeps its own code, and anything
 * else is logged and becomes code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class ACOS extends BaseFunction {

	public ACOS() {
		tableIndex = 0x00;
		argIndex = 0x01;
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
	protected final Object invoke(final WorkbookDocument doc, final Object[] args,
							final int callerRow, final int callerCol, final int callerSheetIndex, 
							final int callerWidth, final int callerHeight, 
							final byte valueClass, final boolean isArray) {
		Object retVal = null;
		try {
			final ArgumentConverter c = this.getDefaultConverter(doc);
			c.setIndexes(callerRow, callerCol, callerSheetIndex);
			double dValue = c.toDouble(args[0]);

			// Math.acos returns NaN outside [-1, 1], so the range is checked first: 1.5 gives
			// error code 5, while -1 gives pi.
			if ((dValue < -1.0) || (dValue > 1.0))
				retVal = new ErrorCode((byte) 5);
			else
				retVal = new Double(Math.acos(dValue));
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
