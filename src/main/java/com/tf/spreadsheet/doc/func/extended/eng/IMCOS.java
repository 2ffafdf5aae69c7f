/*
 * Spreadsheet function that returns the cosine of a complex number given as text. invoke reads the
 * argument as text, and cosine parses it with ComplexNumber.parseComplex. It then overwrites the
 * parsed object's parts with the cosine's real and imaginary parts, built from Math.cos, Math.sin,
 * COSH.cosh and SINH.sinh, and formats the object back to a string. A FunctionException becomes an
 * ErrorCode with its code, and other Throwables are logged and become error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.standard.math.COSH;
import com.tf.spreadsheet.doc.func.standard.math.SINH;

public class IMCOS extends BaseFunction {
	
	

	private static final int[] paramTypes = new int[] { 0x03 };
	private static final int[] paramFlags = new int[] { 0x01 };

	/**
	 * Default constructor
	 */
	public IMCOS() {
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
			result = cosine(textConverter.toText(args[0]));
			
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable th) {
			TFLog.trace(Category.CALC, th.getMessage(), th);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	/**
	 * Declared static synchronized, so it locks on the IMCOS class and concurrent calls run one at
	 * a time.
	 */
	private static synchronized String cosine(String n) throws FunctionException {

		ComplexNumber parseComplex = ComplexNumber.parseComplex(n);
		// Both parts are copied to locals first. real is overwritten before the imaginary formula
		// runs, and that formula still needs the original real part.
		double real = parseComplex.real;
		double imag = parseComplex.imag;
		
		// cos(a + bi) = cos(a)cosh(b) - i sin(a)sinh(b)
		parseComplex.real = Math.cos(real) * COSH.cosh(imag);
		parseComplex.imag = -(Math.sin(real) * SINH.sinh(imag));
		
		
		// The same parsed object is reused, so format() writes the new parts with whatever else
		// parsing stored in it.
		return parseComplex.format();
	}
}
