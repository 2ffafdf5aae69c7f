/*
 * Spreadsheet function that converts an octal string to a binary string, optionally with a number
 * of places. invoke reads the first argument as strict text and parses it with
 * BaseConverter.parseOctal. It then picks a toBinary overload based on the argument count and the
 * type of the second argument. FunctionExceptions become an ErrorCode carrying their code, and
 * other Throwables are logged and become error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * The <code>OCT2BIN</code> Function.
 */
public class OCT2BIN extends BaseFunction {

    private static final int[] argTypes =
        new int[]{ 3, 3 };

    private static final int[] argFlags =
    	new int[]{ 1, 1 };

    /**
     * Creates a new instance of OCT2BIN
     */
    public OCT2BIN() {
    	// NULL_VALUE is used for empty values here, whereas the complex list functions use the
    	// empty string.
    	emptyValue = NULL_VALUE;
    	tableIndex = 21;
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
        return 3;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isArrayArgs() {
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
        	SingleValueFunction converter = getTextConverter(doc);
        	converter.setArguments(cb, col, tables, 0, 0);
        	converter.setStrict(true);
        	String arg = converter.toText(args[0]);

        	// The places overload is used only when there are exactly two arguments and the second
        	// is not a FormulaConstants instance. With one argument, or with a FormulaConstants
        	// second argument, the number is converted without places.
        	if (args.length == 2) {
        		if (args[1] instanceof FormulaConstants) {
        			result = BaseConverter.toBinary(BaseConverter.parseOctal(arg));
        		} else {
                    // The places argument is converted by a strict numeric converter, so a
                    // non-numeric value fails here before parseOctal runs.
                    ArgumentConverter aConverter = getNumericConverter(doc);
                    aConverter.setIndexes(cb, col, tables, 1024, 0);
                    aConverter.setStrict(true);
                    // The double is boxed and passed to roundToInt, which supplies the
                    // whole-number places count for toBinary.
                    int places = roundToInt(Double.valueOf(aConverter.toDouble(args[1]))); 

        			result = BaseConverter.toBinary(BaseConverter.parseOctal(arg), places);
        		}
        	} else {
                result = BaseConverter.toBinary(BaseConverter.parseOctal(arg));
        	}
        } catch (FunctionException e) {
        	result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
        	result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
