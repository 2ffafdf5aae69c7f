/*
 * Spreadsheet function that divides one complex number by another, both given as text. invoke
 * reads both arguments as text with one converter, and divide parses each with
 * ComplexNumber.parseComplex and checks that their useI flags match. It then computes the quotient
 * by multiplying by the divisor's conjugate and formats the result into the dividend's object.
 * Mismatches and parse failures come back as ErrorCode values, and other Throwables are logged and
 * become error code 2.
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
 * Return the quotient of two complex numbers.
 */
public class IMDIV extends BaseFunction {
	
	

	private static final int[] paramTypes = new int[] { 0x03, 0x03};
	private static final int[] paramFlags = new int[] { 0x01, 0x01};

	/**
	 * Default constructor
	 */
	public IMDIV() {
		tableIndex = 18;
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
			// The first argument is the dividend and the second is the divisor.
			result = divide(textConverter.toText(args[0]), textConverter.toText(args[1]));
			
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable th) {
			TFLog.trace(Category.CALC, th.getMessage(), th);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	private static String divide(String number1, String number2) throws FunctionException {

		ComplexNumber numbern = ComplexNumber.parseComplex(number1);
		ComplexNumber numberm = ComplexNumber.parseComplex(number2);
		// Operands whose parsed useI flags differ are rejected with error code 5 before any
		// arithmetic is done.
		if (numbern.useI != numberm.useI) {
			
			throw new FunctionException((byte) 5);
			
		}
		// denom is the squared modulus of the divisor. For (1+2i)/(3+4i): denom = 9+16 = 25, real
		// = (3+8)/25 = 0.44, imag = (6-4)/25 = 0.08.
		double denom = numberm.real*numberm.real + numberm.imag*numberm.imag;
		double real = (numbern.real*numberm.real + numbern.imag*numberm.imag)/denom;
		double imag = (numbern.imag*numberm.real - numbern.real*numberm.imag)/denom;
		
		// The results are held in locals until both are computed, because the imag formula still
		// reads numbern.real. Writing into numbern makes format() use the dividend's parsed form.
		numbern.real = real;
		numbern.imag = imag;
		
		return numbern.format();
	}
}
