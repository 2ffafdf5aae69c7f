/*
 * Spreadsheet function that returns the natural logarithm of a complex number given as text.
 * invoke reads the argument as text, and naturalLog parses it with ComplexNumber.parseComplex. It
 * then replaces the number's parts with ln(abs()) and arg() and formats the result. A
 * FunctionException is returned as an ErrorCode with its code, and any other Throwable is logged
 * under CALC and becomes error code 2.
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
 * Return the natural logarithm of a complex number.
 */
public class IMLN extends BaseFunction {
	
	

	private static final int[] paramTypes = new int[] { 0x03 };
	private static final int[] paramFlags = new int[] { 0x01 };

	/**
	 * Default constructor
	 */
	public IMLN() {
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
			result = naturalLog(textConverter.toText(args[0]));
			
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable th) {
			TFLog.trace(Category.CALC, th.getMessage(), th);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	private static String naturalLog(String n) throws FunctionException {

		ComplexNumber parseComplex = ComplexNumber.parseComplex(n);
		
		// This uses ln z = ln|z| + i·arg z. The modulus and the angle are both taken from the
		// parsed value before either field is overwritten.
		double logarithm = Math.log(parseComplex.abs());
		double arg = parseComplex.arg();
		
		// The parsed object is reused, so format() writes the logarithm with whatever else parsing
		// stored in it.
		parseComplex.real = logarithm;
		parseComplex.imag = arg;
		return parseComplex.format();
	}
}
