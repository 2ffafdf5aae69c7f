/*
 * Spreadsheet function that returns the sine of one complex number given as text, formatted as a
 * complex string. invoke converts the argument with a strict text converter and passes it to
 * computeSine. computeSine uses the hyperbolic helpers from COSH and SINH. FunctionExceptions
 * become an ErrorCode carrying their own code, and other Throwables are logged and become error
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
import com.tf.spreadsheet.doc.func.standard.math.COSH;
import com.tf.spreadsheet.doc.func.standard.math.SINH;

/**
 * The <code>IMSIN</code> Function.
 */
public class IMSIN extends BaseFunction {

    private static final int[] argTypes =
        new int[]{ 3 };

    private static final int[] argFlags =
    	new int[]{ 1 };

    /**
     * Creates a new instance of IMSIN
     */
    public IMSIN() {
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
        	result = computeSine(arg);
        } catch (FunctionException e) {
        	result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
        	result = new ErrorCode((byte) 2);
        }
        return result;
    }
    
    /**
     * Compute sine of the complex number.
     * @param arg   argument string to be processed.
     * @return      computed result string.
     */
    private synchronized static String computeSine(String arg) throws FunctionException {
        // This method is static and synchronized, so all calls serialize on the IMSIN class lock.
        ComplexNumber num = ComplexNumber.parseComplex(arg);
        // The formula is sin(a+bi) = sin a·cosh b + i·cos a·sinh b. Both parts are computed from
        // the original components before either field is overwritten. For 0+1i, real is 0·cosh 1 =
        // 0 and imag is 1·sinh 1 ≈ 1.1752.
        double real = Math.sin(num.real) * COSH.cosh(num.imag);
        double imag = Math.cos(num.real) * SINH.sinh(num.imag);
        num.real = real;
        num.imag = imag;
        return num.format();
    }
}
