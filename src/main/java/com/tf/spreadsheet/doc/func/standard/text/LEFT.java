/*
 * Evaluates LEFT for one cell: invoke turns the first operand into unescaped text and the optional
 * second operand into an integer count, then passes both to left, which does the cutting. A
 * FunctionException becomes an ErrorCode carrying its own code. Any other failure is logged and
 * becomes error code 2, so invoke returns either a string or an ErrorCode rather than throwing.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * The LEFT function. <br>
 * <tt>Synopsis</tt> : LEFT(string,n) <br>
 * <tt>Result</tt> : returns the first <tt>n</tt> number of characters from the left of a string.
 */
public class LEFT extends com.tf.spreadsheet.doc.func.BaseFunction {

    private static final int argTypes[] = { 1, 1 };

    public LEFT() {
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

            // get the second argument
            int n = 1;
            // With a single operand the count stays 1, so LEFT of "abc" gives "a"; a given count
            // is passed through roundToInt before use.
            if (operands.length == 2) {
                ArgumentConverter conv = getDefaultConverter(doc);
                conv.setIndexes(col, row, sheetIdx);
                n = roundToInt(conv.toDouble(operands[1]));
            }

            // run
            returnValue = left(string, n);
        } catch (FunctionException e) {
            returnValue = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            returnValue = new ErrorCode((byte) 2);
        }

        return returnValue;
    }

    /**
     * A negative count is error code 2. A count at least as long as the text returns the text
     * whole, so "abc" with 5 gives "abc" and with 2 gives "ab". The FunctionException is rethrown
     * unchanged so its code is kept, while any other exception is turned into error code 5.
     */
    private static synchronized String left(String string, int n) throws FunctionException {
        try {
            if (n < 0) {
                throw new FunctionException((byte) 2);
            }
            if (n <= string.length()) {
                string = string.substring(0, n);
            }
            return string;
        } catch (FunctionException etf) {
            throw etf;
        } catch (Exception e) {
            throw new FunctionException((byte) 5);
        }
    }
}
