/*
 * Spreadsheet function that raises a complex number, given as text, to a real exponent and returns
 * the result as a complex string. invoke converts the base with a text converter and the exponent
 * with a numeric converter, then hands both to computePower. computePower works in polar form. A
 * FunctionException becomes an ErrorCode carrying its own code. Any other Throwable is logged and
 * becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * The <code>IMPOWER</code> Function.
 */
public class IMPOWER extends BaseFunction {

    private static final int[] argTypes =
        new int[]{ 3, 3 };

    private static final int[] argFlags =
    	new int[]{ 1, 1 };

    /**
     * Creates a new instance of IMPOWER
     */
    public IMPOWER() {
    	tableIndex = 24;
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
        	converter.setArguments(cbVal, colVal, tablesVal, 0, 0);
        	
        	String arg1 = converter.toText(args[0]);
        	
            // The exponent goes through a separate numeric converter in strict mode. A non-numeric
            // second argument therefore fails here, before parseComplex ever sees the first
            // argument.
            ArgumentConverter aConverter = getNumericConverter(doc);
            aConverter.setIndexes(cbVal, colVal, tablesVal, 1024, 0);
            aConverter.setStrict(true);
            
            double arg2 = aConverter.toDouble(args[1]);
            
        	result = computePower(arg1, arg2);
        } catch (FunctionException e) {
        	result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
        	result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * compute power of complex number.
     * @param arg1  complex number string.
     * @param arg2  exponent.
     * @return      computed result string.
     */
    private static String computePower(String arg1, double arg2) throws FunctionException {
    	ComplexNumber num = ComplexNumber.parseComplex(arg1);

        // In polar form the modulus is raised to arg2 and the angle is multiplied by it. Example:
        // for 1+i with exponent 2, abs is √2 so r becomes 2, and the angle π/4 becomes π/2. That
        // gives real 2·cos(π/2), which is a tiny nonzero value in double arithmetic, and imag 2.
        double r = Math.pow(num.abs(), arg2);
        double a = num.arg() * arg2;
        
        double real = r * Math.cos(a);
        double imag = r * Math.sin(a);
    	
    	// The result is written back into the parsed object so that format renders it. Anything
    	// else format reads from that object still comes from the input.
    	num.real = real;
    	num.imag = imag;
        return num.format();
    }

}
