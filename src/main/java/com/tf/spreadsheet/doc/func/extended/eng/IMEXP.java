/*
 * Spreadsheet function that returns e raised to a complex number given as text. invoke reads the
 * argument as text, and exponential parses it with ComplexNumber.parseComplex and applies Euler's
 * formula e^(a+bi) = e^a(cos b + i sin b). It writes the parts back into the parsed object and
 * formats that object as a string. FunctionException codes pass through as an ErrorCode, and other
 * Throwables are logged and become error code 2.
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
 * Return the exponential of a complex number.
 */
public class IMEXP extends BaseFunction {
	
	

	private static final int[] paramTypes = new int[] { 0x03 };
	private static final int[] paramFlags = new int[] { 0x01 };

	/**
	 * Default constructor
	 */
	public IMEXP() {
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
			// The result is a formatted complex string.
			result = exponential(textConverter.toText(args[0]));
			
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable th) {
			TFLog.trace(Category.CALC, th.getMessage(), th);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	private static String exponential(String n) throws FunctionException {

		ComplexNumber parseComplex = ComplexNumber.parseComplex(n);
		
		// The original parts are read into locals before either field is overwritten, since both
		// new parts depend on the old imag.
		double real = parseComplex.real;
		double exp = Math.exp(real);
		double imag = parseComplex.imag;
		
		// For 0 + πi, Math.exp(0) = 1, so real becomes cos π = -1 and imag becomes sin π, which in
		// double arithmetic is about 1.2e-16 rather than exactly 0.
		parseComplex.real = exp * Math.cos(imag);
		parseComplex.imag = exp * Math.sin(imag);
		
		return parseComplex.format();
	}
}
