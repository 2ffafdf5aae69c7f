/*
 * Spreadsheet function that takes one complex number written as text and returns its base-2
 * logarithm as a complex string. invoke reads the argument through a strict text converter and
 * passes it to computeLog. A FunctionException becomes an ErrorCode carrying that exception's
 * code. Any other Throwable is logged under the CALC category and becomes error code 2.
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
 * The <code>IMLOG2</code> Function.
 */
public class IMLOG2 extends BaseFunction {

    /**
     * Each descriptor array has exactly one entry, matching the single argument that invoke reads.
     */
    private static final int[] argTypes =
        new int[]{ 3 };

    private static final int[] argFlags =
    	new int[]{ 1 };

    /**
     * Creates a new instance of IMLOG2
     */
    public IMLOG2() {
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
    		int cbVal, int colVal, int tablesVal, int arraysVal, int minArgsVal,
    		byte retTypeVal, boolean preValVal) {
    	Object result = null;
        
        try {
        	SingleValueFunction converter = getTextConverter(doc);
        	converter.setArguments(cbVal, colVal, tablesVal, 1024, 0);
        	converter.setStrict(true);
        	
        	// Only args[0] is read. If text conversion fails it throws a FunctionException, and
        	// computeLog is never called.
        	String arg = converter.toText(args[0]);
        	result = computeLog(arg);
        } catch (FunctionException e) {
        	result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
        	result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * compute log of complex number.
     * @param arg   argument string to be processed.
     * @return      computed result string.
     */
    private static String computeLog(String arg) throws FunctionException {
        ComplexNumber num = ComplexNumber.parseComplex(arg);
        
        // This follows log2(z) = ln|z| / LN2 + i·arg(z) / LN2. For example, if abs() returns 8,
        // arg() returns 0 and LN2 holds ln 2, then real is 3 and imag is 0.
        double real = Math.log(num.abs()) / ComplexNumber.LN2;
        double imag = num.arg() / ComplexNumber.LN2;
        // Both parts are computed before either field is overwritten, because each formula still
        // needs the original number.
        num.real = real;
        num.imag = imag;
        
        return num.format();
    }
}
