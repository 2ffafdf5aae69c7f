/*
 * Spreadsheet function that returns the magnitude of a complex number written as text. invoke
 * reads the argument as text, complexAbs parses it with ComplexNumber.parseComplex and calls
 * abs(), and the value is boxed as a Double. A FunctionException becomes an ErrorCode with the
 * same code, and any other Throwable is logged and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class IMABS extends BaseFunction {
	
	

	private static final int[] paramTypes = new int[] { 0x03 };
	private static final int[] paramFlags = new int[] { 0x01 };

	/**
	 * Default constructor
	 */
	public IMABS() {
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
			// The result is numeric, not a complex string, so no formatting step follows.
			result = new Double(complexAbs(textConverter.toText(args[0])));
			
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable th) {
			TFLog.trace(Category.CALC, th.getMessage(), th);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	/**
	 * Parses the text and returns its abs() value. A parse failure propagates as FunctionException
	 * to invoke.
	 */
	private static double complexAbs(String number) throws FunctionException {
		ComplexNumber parseComplex = ComplexNumber.parseComplex(number);
		double absolute = parseComplex.abs();
		// A NaN or infinite magnitude is turned into error code 5 here, so the cell never receives
		// a non-finite number.
		if (Double.isNaN(absolute) || Double.isInfinite(absolute)) {
			
			throw new FunctionException((byte) 5);
			
		}
		return absolute;
	}

}
