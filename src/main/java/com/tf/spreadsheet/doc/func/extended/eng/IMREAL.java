/*
 * Spreadsheet function that parses one complex number given as text and returns its real part as a
 * Double. The argument is read through a strict text converter. Conversion and parse failures
 * arrive as FunctionExceptions and become an ErrorCode carrying their code. Any other Throwable is
 * logged and becomes error code 2.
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
 * The <code>IMREAL</code> Function.
 */
public class IMREAL extends BaseFunction {

    private static final int[] argTypes =
        new int[]{ 3 };

    private static final int[] argFlags =
    	new int[]{ 1 };

    /**
     * Creates a new instance of IMREAL
     */
    public IMREAL() {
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
    		int cbVal, int colVal, int tables, int arrays, int minArgs,
    		byte retVal, boolean preVal) {
        Object result = null;
        
        try {
        	SingleValueFunction converter = getTextConverter(doc);
        	converter.setArguments(cbVal, colVal, tables, 1024, 0);
        	converter.setStrict(true);
        	
        	String arg = converter.toText(args[0]);
        	// The value is returned straight from the try block, so result is assigned only on the
        	// error paths. Unlike the other complex functions here, the result is a number, not a
        	// formatted string.
        	return new Double(computeReal(arg));
        } catch (FunctionException e) {
        	result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
        	result = new ErrorCode((byte) 2);
        }
        return result;
    }
    
    private static double computeReal(String arg) throws FunctionException {
        ComplexNumber num = ComplexNumber.parseComplex(arg);
        // Only the real field is read, so the imaginary part and useI have no effect. If
        // parseComplex reads 3+4i as real 3, the result is 3.0.
        return num.real;
    }
}
