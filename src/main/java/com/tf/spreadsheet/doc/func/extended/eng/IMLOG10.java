/*
 * Spreadsheet function that returns the base-10 logarithm of a complex number given as text.
 * invoke reads the argument as text, and log10 parses it with ComplexNumber.parseComplex and
 * computes the natural-log parts ln(abs()) and arg(). It divides both parts by ComplexNumber.LN10,
 * writes them back into the parsed object and formats it. A FunctionException is returned as an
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

/**
 * Return the base-10 logarithm of a complex number.
 */
public class IMLOG10 extends BaseFunction {
	
	

	private static final int[] paramTypes = new int[] { 0x03 };
	private static final int[] paramFlags = new int[] { 0x01 };

	/**
	 * Default constructor
	 */
	public IMLOG10() {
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
			result = log10(textConverter.toText(args[0]));
			
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable th) {
			TFLog.trace(Category.CALC, th.getMessage(), th);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	private static String log10(String n) throws FunctionException {

		ComplexNumber parseComplex = ComplexNumber.parseComplex(n);
		
		// This uses log10 z = ln z / ln 10, which divides both the real and the imaginary part of
		// ln z by the same constant. Both values are computed before the fields are overwritten.
		double logarithm = Math.log(parseComplex.abs()) /  ComplexNumber.LN10;
		double arg = parseComplex.arg() /  ComplexNumber.LN10;
		
		// The parsed object is reused, so format() writes the result with whatever else parsing
		// stored in it.
		parseComplex.real = logarithm;
		parseComplex.imag = arg;
		
		return parseComplex.format();
	}
}
