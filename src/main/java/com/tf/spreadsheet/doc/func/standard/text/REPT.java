package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * The REPT function. <br>
 * <tt>Synopsis</tt> : REPT(string,n) <br>
 * <tt>Result</tt> : repeats the given string n times in the cell. The length of the repeated string must not exceed
 * 255 characters for the resultant formula.
 */
public class REPT extends BaseFunction {

    /**
     * Two arguments: the text and the repeat count.
     */
    private static final int argTypes[] = { 1, 1 };

    public REPT() {
        paramKind = 1;
        tableIndex = 24;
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
            ArgumentConverter conv = getDefaultConverter(doc);
            conv.setIndexes(col, row, sheetIdx);
            int n = roundToInt(conv.toDouble(operands[1]));

            // run
            returnValue = repeatText(string, n);
        } catch (FunctionException e) {
            returnValue = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            returnValue = new ErrorCode((byte) 2);
        }

        return returnValue;
    }

    // repeat a string n-greater than zero times
    private static synchronized String repeatText(final String string, int n) throws FunctionException {
        try {
            // A negative count gives error code 2.
            if (n < 0) {
                throw new FunctionException((byte) 2);
            }

            int appendLength = string.length();

            // The total length is checked against 32767 before clamping, so a long request is an
            // error rather than being truncated; the int product can overflow for very large
            // counts.
            if (appendLength * n > 32767) {
                throw new FunctionException((byte) 2);
            }

            // An empty string returns empty text, which also avoids a divide by zero below.
            if (appendLength == 0) {
                return "";
            }
            // The repeat count is clamped so the output never exceeds 255 chars. For example a
            // 100-char string with n=5 repeats only twice, giving 200 chars.
            n = Math.min((255 / appendLength), n);
            final StringBuffer buffer = new StringBuffer(appendLength * n);
            for (int i = 0; i < n; i++) {
                buffer.append(string);
            }
            return buffer.toString();
        } catch (FunctionException etf) {
            throw etf;
        }
    }

}
