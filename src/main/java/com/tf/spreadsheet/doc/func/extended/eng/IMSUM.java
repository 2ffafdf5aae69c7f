/*
 * Spreadsheet function that adds any number of complex numbers given as text. invoke uses the
 * array helper to flatten the arguments into a String array. computeSum then accumulates every
 * entry into the first parsed number. If entries have different useI flags, the result is error
 * code 5. Other FunctionExceptions keep their code, and unexpected Throwables are logged and
 * become error code 2.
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
 * The <code>IMSUM</code> Function.
 */
public class IMSUM extends BaseFunction {

    private static final int[] argTypes =
        new int[]{ 6 };

    /**
     * Creates a new instance of IMSUM
     */
    public IMSUM() {
    	// The empty string set here is the same value that computeSum skips for every entry after
    	// the first.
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
    		int cb, int col, int tables, int arrays, int minArgs,
    		byte retType, boolean preVal) {
        Object result = null;
        
        try {
        	StringArgsFunction aSF = getArrayHelper(doc);
        	aSF.setArguments(cb, args, 0, 512);
        	
        	result = computeSum(aSF.collectStrings());
        } catch (FunctionException e) {
        	result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
        	result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * Compute sum of all of Complex numbers.
     * @param args  argument string array to be summed.
     * @return      computed result string.
     */
    private static String computeSum(String[] args) throws FunctionException {
        // The first string seeds the total. It is parsed without the empty-string check that later
        // entries get.
        ComplexNumber num = ComplexNumber.parseComplex(args[0]);
        for (int i = 1; i < args.length; i++) {
            // Empty entries are skipped, so they add nothing to the sum.
            if (args[i].equals("")) continue;
            
            ComplexNumber comNum = ComplexNumber.parseComplex(args[i]);
            // Every addend must share the first number's useI. The first mismatch aborts with
            // error code 5.
            if (num.useI != comNum.useI) throw new FunctionException((byte) 5);
            
            // Adding in place works because each part depends only on its own component. For
            // example, 1+2i, then 3−1i, then an empty entry sum to 4+1i.
            num.real += comNum.real; 
            num.imag += comNum.imag;
        }
        return num.format();
    }
}
