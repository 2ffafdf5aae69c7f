/*
 * Spreadsheet function that returns the complex conjugate of a complex number given as text.
 * invoke reads the argument as text, and conjugate parses it with ComplexNumber.parseComplex,
 * flips the sign of its imaginary part, and formats it back to a string. Parse failures become an
 * ErrorCode with the FunctionException's code, and other Throwables are logged and become error
 * code 2.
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
 * Return the complex conjugate of a complex number.
 */
public class IMCONJUGATE extends BaseFunction {
	
	

	private static final int[] paramTypes = new int[] { 0x03 };
	private static final int[] paramFlags = new int[] { 0x01 };

	/**
	 * Default constructor
	 */
	public IMCONJUGATE() {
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
			// The result is the formatted text from conjugate, not a number.
			result = conjugate(textConverter.toText(args[0]));
			
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable th) {
			TFLog.trace(Category.CALC, th.getMessage(), th);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	/**
	 * The parsed object is changed in place and then reformatted, so everything else it carries
	 * from parsing stays as it was.
	 */
	private static String conjugate(String n) throws FunctionException {

		ComplexNumber parseComplex = ComplexNumber.parseComplex(n);
		
		// Only the sign of the imaginary part changes. For example, 3+4i is held as real 3 and
		// imag -4 before format() is called.
		parseComplex.imag = -parseComplex.imag;
		
		return parseComplex.format();
	}
}
