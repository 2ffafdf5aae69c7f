/*
 * Spreadsheet function that returns the square root of one complex number given as text, formatted
 * as a complex string. invoke converts the argument with a strict text converter and returns what
 * computeSquareRoot produces. computeSquareRoot works in polar form and narrows its own failures
 * to FunctionExceptions. invoke maps a FunctionException to an ErrorCode carrying its code, and
 * any other Throwable to a logged error code 2.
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
 * The <code>IMSQRT</code> Function.
 */
public class IMSQRT extends BaseFunction {

    private static final int[] argTypes =
        new int[]{ 3 };

    private static final int[] argFlags =
    	new int[]{ 1 };

    /**
     * Creates a new instance of IMSQRT
     */
    public IMSQRT() {
    	tableIndex = 11;
    	argIndex = 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int[] getParamTypes() {
        return argFlags;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args,
    		int cb, int col, int tables, int arrays, int minArgs,
    		byte retType, boolean preVal) {
        Object result = null;
        
        try {
        	SingleValueFunction converter = getTextConverter(doc);
        	converter.setArguments(cb, col, tables, 1024, 0);
        	converter.setStrict(true);
        	
        	String arg = converter.toText(args[0]);
        	// The formatted string is returned directly from the try block, so result is assigned
        	// only on the error paths.
        	return computeSquareRoot(arg);
        } catch (FunctionException e) {
        	result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
        	result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * Compute square root of complex number.
     * @param arg   argument string to be processed.
     * @return      computed result string.
     */
    private synchronized static String computeSquareRoot(String arg) throws FunctionException {
        // A FunctionException is rethrown unchanged so its code survives. Any other Exception
        // becomes error code 5, so those failures never reach the catch-all in invoke that
        // produces error code 2.
        try {
            ComplexNumber num = ComplexNumber.parseComplex(arg);
            // The modulus is square-rooted and the angle is halved. For −4, abs is 4 and the angle
            // is π, so r is 2 and a is π/2. That gives real ≈ 0 and imag 2.
            double r = Math.sqrt(num.abs());
            double a = num.arg() / 2;
            double real = r * Math.cos(a);
            double imag = r * Math.sin(a);
            
            num.real = real;
            num.imag = imag;
            return num.format();
        } catch (FunctionException fe) {
        	throw fe;
        } catch (Exception e) {
            throw new FunctionException((byte) 5);
        }
    }
}
