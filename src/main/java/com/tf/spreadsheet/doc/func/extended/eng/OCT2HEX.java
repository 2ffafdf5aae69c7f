/*
 * Spreadsheet function that converts an octal string to a hexadecimal string, optionally with a
 * number of places. invoke parses the first argument once with BaseConverter.parseOctal. It then
 * chooses the padded or unpadded toHex overload based on the argument count and the type of the
 * second argument. FunctionExceptions become an ErrorCode carrying their code, and other
 * Throwables are logged and become error code 2.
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
 * The <code>OCT2HEX</code> Function.
 */
public class OCT2HEX extends BaseFunction {

    private static final int[] argTypes =
        new int[]{ 3, 3 };

    private static final int[] argFlags =
    	new int[]{ 1, 1 };

    /**
     * Creates a new instance of OCT2HEX
     */
    public OCT2HEX() {
    	// NULL_VALUE is used for empty values here, as in OCT2BIN.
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
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args,
    		int cb, int col, int tables, int arrays, int minArgs, byte retType,
    		boolean preVal) {
        Object result = null;
        
        try {
        	SingleValueFunction converter = getTextConverter(doc);
        	converter.setArguments(cb, col, tables, 0, 0);
        	converter.setStrict(true);
        	String str = converter.toText(args[0]);
        	// The octal value is parsed once before branching. An invalid octal string therefore
        	// yields its error whatever the second argument holds.
        	long val = BaseConverter.parseOctal(str);
            // The places overload is used only when there are exactly two arguments and the second
            // is not a FormulaConstants instance. Every other case uses the overload without
            // places.
            if (args.length == 2) {
                if (args[1] instanceof FormulaConstants) {
                    result = BaseConverter.toHex(val);
                } else {
                	ArgumentConverter aConverter = getNumericConverter(doc);
                    aConverter.setIndexes(cb, col, tables, 0, 0);
                	// The places value is boxed as a Double and passed to roundToInt, which
                	// produces the whole-number count that toHex receives.
                	Double dPlaces =  Double.valueOf(aConverter.toDouble(args[1]));
                    result = BaseConverter.toHex(val, roundToInt(dPlaces));
                }
            } else {
                result = BaseConverter.toHex(val);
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
