/*
 * Evaluates LOWER: invoke converts its single operand to text through the text converter,
 * unescapes it and hands it to lowerCase, returning the lowered string or an ErrorCode built from
 * the failure.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * The LOWER function. <br>
 * <tt>Synopsis</tt> : LOWER(string) <br>
 * <tt>Result</tt> : converts the given string to lower case.
 */
public class LOWER extends com.tf.spreadsheet.doc.func.BaseFunction {

    private static final int argTypes[] = { 1 };

    public LOWER() {
        tableIndex = 11;
        argIndex = 12;
    }

    /**
     * Returns the array of the argument type.
     * 
     * @return argument type array
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    public final boolean isVolatile() {
        return true;
    }

    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] operands, int col, int row, int sheetIdx, int e1, int e2, byte areaIndex, boolean isArrayFormula) {
        Object returnValue = null;
        try {

            // get the first argument
            SingleValueFunction converter = getTextConverterAlt(doc);
            converter.setFlags(col, row, sheetIdx);
            String string = ArrayArgumentBuilder.unescapeText(converter.toText(operands[0]));

            // run
            returnValue = lowerCase(string);
        } catch (FunctionException e) {
            returnValue = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            // A failure other than a FunctionException is logged under the calculation category
            // and reported as error code 2 instead of propagating to the caller.
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            returnValue = new ErrorCode((byte) 2);
        }

        return returnValue;
    }

    /**
     * String.toLowerCase is called with no locale argument, so the lowering follows the JVM
     * default locale, and letters whose lowering depends on locale can differ between machines.
     */
    private static synchronized String lowerCase(String string) {
        return string.toLowerCase();
    }
}
