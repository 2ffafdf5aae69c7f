/*
 * Spreadsheet function that returns the angle of a complex number given as text. invoke reads the
 * argument as text, and getArgument parses it with ComplexNumber.parseComplex, rejects zero, and
 * calls arg(). The angle is boxed as a Double. Any FunctionException becomes an ErrorCode carrying
 * its code, and any other Throwable is logged under CALC and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Return the argument (angle in radians) of a complex number.
 */
public class IMARGUMENT extends BaseFunction {
	
	

	private static final int[] paramTypes = new int[] { 0x03 };
	private static final int[] paramFlags = new int[] { 0x01 };

	/**
	 * Default constructor
	 */
	public IMARGUMENT() {
		tableIndex = 11;
		argIndex = 1;
	}
	

	@Override
	public final int[] getArgTypes() {
		return paramTypes;
	}

	@Override
	public final int[] getParamTypes() {
		return paramFlags;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex, int rowIndex, int colIndex, int trgRowIndex, int trgColIndex, byte argType, boolean arrayUsed) {

		Object result = null;
		try {
			// parse the arguments
			SingleValueFunction textConverter = getTextConverter(doc);
			textConverter.setArguments(sheetIndex, rowIndex, colIndex, 1024, 0);
			textConverter.setFlag(true);
			// Any rejection inside getArgument arrives as a FunctionException and is caught below.
			double argument = getArgument(textConverter.toText(args[0]));
			
			result = new Double(argument);	
			
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable th) {
			TFLog.trace(Category.CALC, th.getMessage(), th);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	/**
	 * The result is returned as a plain double. Two separate checks decide whether it is an error:
	 * zero input and non-finite output.
	 */
	private static double getArgument(String number) throws FunctionException {

		ComplexNumber parseComplex = ComplexNumber.parseComplex(number);
		
		// Zero has no defined angle, so an input parsed as 0 + 0i is rejected with error code 1
		// before arg() is called.
		if (parseComplex.imag == 0 && parseComplex.real == 0) {
			
			throw new FunctionException((byte) 1);
			
		}
		
		double arg = parseComplex.arg();
		
		// A NaN or infinite angle from arg() is reported as error code 5 instead of being returned
		// to the cell.
		if (Double.isInfinite(arg) || Double.isNaN(arg)) {
			
			throw new FunctionException((byte) 5);
			
		}
		return arg;
	}
}
