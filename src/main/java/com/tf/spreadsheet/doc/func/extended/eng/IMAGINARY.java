/*
 * Spreadsheet function that reads one argument as text, parses it as a complex number with
 * ComplexNumber.parseComplex and returns its imaginary coefficient as a Double. Parse failures
 * arrive as FunctionException and are turned into an ErrorCode with the same code. Any other
 * Throwable is logged under CALC and reported as error code 2.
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
 * Return the imaginary coefficient of a complex number.
 */
public class IMAGINARY extends BaseFunction {
	
	

	private static final int[] paramTypes = new int[] { 0x03 };
	private static final int[] paramFlags = new int[] { 0x01 };

	/**
	 * Default constructor
	 */
	public IMAGINARY() {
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
			// The coefficient is a plain double, so the cell gets a number rather than a formatted
			// complex string.
			double imaginary = getImaginary(textConverter.toText(args[0]));
			result = new Double(imaginary);
			
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable th) {
			TFLog.trace(Category.CALC, th.getMessage(), th);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	/**
	 * parseComplex is the only step that can fail. Its FunctionException is not caught here, so
	 * invoke is the place that converts it.
	 */
	private static double getImaginary(String number) throws FunctionException {

		ComplexNumber parseComplex = ComplexNumber.parseComplex(number);
		
		// The real part is parsed but not used, and the imaginary field is returned with no
		// finiteness check.
		return parseComplex.imag;
	}
}
