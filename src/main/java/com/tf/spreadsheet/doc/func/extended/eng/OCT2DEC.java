/*
 * Spreadsheet function that parses one octal string with BaseConverter.parseOctal and returns the
 * value as a Double. The argument is read through a strict text converter. Conversion and parse
 * errors arrive as FunctionExceptions and become an ErrorCode carrying their code. Any other
 * Throwable is logged and becomes error code 2.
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
 * The <code>OCT2DEC</code> Function.
 */
public class OCT2DEC extends BaseFunction {

    private static final int[] argTypes =
        new int[]{ 3 };

    private static final int[] argFlags =
    	new int[]{ 1 };

    /**
     * Creates a new instance of OCT2DEC
     */
    public OCT2DEC() {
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
    		int cb, int col, int tables, int arrays, int minArgs, byte retType,
    		boolean preVal) {
        Object result = null;
        
        try {
        	SingleValueFunction converter = getTextConverter(doc);
        	converter.setArguments(cb, col, tables, 1024, 0);
        	converter.setStrict(true);
        	// Only args[0] is read. A text conversion failure throws here, and no parsing is
        	// attempted.
        	String str = converter.toText(args[0]);

            // The parsed integer is boxed as a Double, so the cell receives a number rather than
            // text.
            result = new Double(BaseConverter.parseOctal(str));
        } catch (FunctionException e) {
        	result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
        	TFLog.trace(Category.CALC, t.getMessage(), t);
        	result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
