/*
 * Spreadsheet function that multiplies any number of complex numbers given as text. invoke uses
 * the array helper to flatten all arguments into a String array. computeProduct then folds that
 * array left to right into the first parsed number. If the numbers have different useI flags, the
 * result is error code 5. Other FunctionExceptions keep their own code, and unexpected Throwables
 * are logged and become error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringArgsFunction;

/**
 * The <code>IMPRODUCT</code> Function.
 */
public class IMPRODUCT extends BaseFunction {

    private static final int[] argTypes =
        new int[]{ 6 };

    /**
     * Creates a new instance of IMPRODUCT
     */
    public IMPRODUCT() {
    	// Empty values become the empty string, and computeProduct skips those for every position
    	// after the first.
    	emptyValue = "";
    	tableIndex = 17;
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
    public final int getMinArgs() {
        return 1;
    }
    
    /**
     * {@inheritDoc}
     */
	@Override
	public final boolean isArrayArgs() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean acceptsArrays() {
		return false;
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
        	StringArgsFunction aSF = getArrayHelper(doc);
        	aSF.setArguments(cbVal, args, 1024, 512);
        	
        	String[] theArgs = aSF.collectStrings();
        	result = computeProduct(theArgs);
        } catch (FunctionException e) {
        	result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
        	result = new ErrorCode((byte) 2);
        }
        return result;
    }
    
    /**
     * Because this method is static and synchronized, all calls share the IMPRODUCT class lock and
     * run one at a time.
     */
    private synchronized static String computeProduct(String[] args) throws FunctionException {
    	ComplexNumber num = ComplexNumber.parseComplex(args[0]);
    	for (int i = 1; i < args.length; i++) {
    		if (!args[i].equals("")) {
    			ComplexNumber comNum = ComplexNumber.parseComplex(args[i]);
    			// Every factor must share the running product's useI. The first mismatch aborts
    			// with error code 5 before any multiplication is done.
    			if (num.useI != comNum.useI) throw new FunctionException((byte) 5);
    			
    			// Temporaries are needed because num.real must still hold its old value when imag
    			// is computed. For example, (1+2i)(3+4i) gives real 3−8 = −5 and imag 4+6 = 10.
    			double real = num.real * comNum.real - num.imag * comNum.imag;
    			double imag = num.real * comNum.imag + num.imag * comNum.real;
    			num.real = real;
    			num.imag = imag;
    		}
    	}
    	return num.format();
    }
}
