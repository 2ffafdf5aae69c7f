package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * The RIGHT function. <br>
 * <tt>Synopsis</tt> : RIGHT(string,n) <br>
 * <tt>Result</tt> : returns the last <tt>n</tt> number of characters from the right of the given string.
 */
public class RIGHT extends com.tf.spreadsheet.doc.func.BaseFunction {

    /**
     * Two arguments: the text and an optional count.
     */
    private static final int argTypes[] = { 1, 1 };

    public RIGHT() {
        paramKind = 1;
        tableIndex = 21;
        argIndex = 13;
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

    /**
     * Returns minimum number of argument.
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * Returns whether this is volatile function
     */
    @Override
    public final boolean isVolatile() {
        return true;
    }

    /**
     * Invokes with given operands and environments then returns the result.
     * 
     * @param doc
     *            the spreadsheet document
     * @param operands
     *            array of operands
     * @param col
     *            the column of current cell
     * @param row
     *            the row of current cell
     * @param sheetIdx
     *            the index of current sheet index
     * @param e1
     *            for internal
     * @param e2
     *            for internal
     * @param areaIndex
     *            for internal
     * @param isArrayFormula
     *            for internal
     * 
     * @return the calculated result
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] operands, int col, int row, int sheetIdx, int e1, int e2, byte areaIndex, boolean isArrayFormula) {
        Object returnValue = null;
        try {

            // get the first argument
            SingleValueFunction converter = getTextConverterAlt(doc);
            converter.setFlags(col, row, sheetIdx);
            String string = ArrayArgumentBuilder.unescapeText(converter.toText(operands[0]));

            // read the second argument
            int n = 1;
            if (operands.length == 2) {
                ArgumentConverter conv = getDefaultConverter(doc);
                conv.setIndexes(col, row, sheetIdx);
                // The count is rounded to an int before it is used as a length.
                n = roundToInt(conv.toDouble(operands[1]));
            }

            // run
            returnValue = right(string, n);
        } catch (FunctionException e) {
            returnValue = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            returnValue = new ErrorCode((byte) 2);
        }
        return returnValue;
    }

    private static synchronized String right(String string, final int n) throws FunctionException {
        try {
            String substringstr = string;
            // A count past the length returns the whole string. A negative count makes the start
            // index exceed the length, which throws and becomes error code 2.
            if (n <= string.length()) {
                // Takes the last n chars; for example "hello" with n=2 starts at index 3 and gives
                // "lo".
                substringstr = substringstr.substring(substringstr.length() - n);
            }

            return substringstr;
        } catch (Exception e) {
            throw new FunctionException((byte) 2);
        }
    }
}
