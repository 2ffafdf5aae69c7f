/*
 * Spreadsheet function that subtracts the second complex number from the first, with both given as
 * text, and returns a complex string. invoke converts both arguments with one strict text
 * converter, then calls computeDifference. computeDifference parses both numbers, requires them to
 * share useI, and subtracts component by component. FunctionExceptions become an ErrorCode
 * carrying their code, and other Throwables are logged and become error code 2.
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
 * The <code>IMSUB</code> Function.
 */
public class IMSUB extends BaseFunction {

    private static final int[] argTypes =
        new int[]{ 3, 3 };

    private static final int[] argFlags =
    	new int[]{ 1, 1 };
    
    /**
     * Creates a new instance of IMSUB
     */
    public IMSUB() {
    	tableIndex = 18;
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
        	
        	// Both arguments are converted before any parsing happens, so a conversion failure on
        	// either one produces its error without parsing anything.
        	String arg1 = converter.toText(args[0]);
        	String arg2 = converter.toText(args[1]);

        	result = computeDifference(arg1, arg2);
        } catch (FunctionException e) {
        	result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
        	result = new ErrorCode((byte) 2);
        }
        return result;
    }
    
    /**
     * compute difference of two complex numbers.
     * @param arg1  first argument string.
     * @param arg2  second argument string.
     * @return      computed result string.
     */
    private synchronized static String computeDifference(String arg1, String arg2) throws FunctionException {
        ComplexNumber num1 = ComplexNumber.parseComplex(arg1);
        ComplexNumber num2 = ComplexNumber.parseComplex(arg2);
        
        // The operands must agree on useI. A mismatch raises error code 5 before any arithmetic is
        // done.
        if (num1.useI != num2.useI) throw new FunctionException((byte) 5);
        
        // The difference is taken part by part: (5+3i) − (2+1i) gives real 3 and imag 2.
        double real = num1.real - num2.real;
        double imag = num1.imag - num2.imag;

        // The result is stored into num1, so anything format reads besides the two parts comes
        // from the first operand.
        num1.real = real;
        num1.imag = imag;
        
        return num1.format();
    }
}
