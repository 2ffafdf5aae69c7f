/*
 * Evaluates REPLACE: invoke reads four operands, namely the source text, the one-based start k,
 * the length n and the new text, and passes k and n through roundToInt. replaceText then splices
 * the new text in. Failures become an ErrorCode in the same way as in the other text functions.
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
 * The REPLACE function. <br>
 * <tt>Synopsis</tt> : REPLACE(string1,k,n,string2) <br>
 * <tt>Result</tt> :
 * <p>
 * replaces n number of characters by string2 starting from the kth position and returns the resultant string.
 */
public class REPLACE extends com.tf.spreadsheet.doc.func.BaseFunction {

    private static final int argTypes[] = { 1, 1, 1, 1 };

    public REPLACE() {
        paramKind = 1;
        tableIndex = 23;
        argIndex = 16;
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
            String string1 = ArrayArgumentBuilder.unescapeText(converter.toText(operands[0]));

            // get the second argument
            // get converter to parse number
            ArgumentConverter conv = getDefaultConverter(doc);
            // The same converter and cell position serve both k and n.
            conv.setIndexes(col, row, sheetIdx);
            int k = roundToInt(conv.toDouble(operands[1]));

            // get the third argument
            int n = roundToInt(conv.toDouble(operands[2]));

            // get the fourth argument
            String string2 = ArrayArgumentBuilder.unescapeText(converter.toText(operands[3]));

            // run
            returnValue = replaceText(string1, k, n, string2);
        } catch (FunctionException e) {
            returnValue = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            returnValue = new ErrorCode((byte) 2);
        }

        return returnValue;
    }

    private static String replaceText(String string1, final int k, final int n, final String string2) throws FunctionException {
        try {
            // k1 turns the one-based start into a zero-based index.
            final int k1 = k - 1;
            if (k < 0 || n < 0) {
                throw new FunctionException((byte) 2);
            } else if (string1.length() < k) {
                string1 += string2;
            } else {
                // Otherwise the result is the text before k, then string2, then whatever follows
                // the n replaced characters. "abcdef" with k 3, n 2 and "XY" keeps "ab", adds "XY"
                // and resumes at index 4 with "ef", giving "abXYef". When k1 + n reaches the end,
                // nothing follows string2.
                StringBuffer buffer = new StringBuffer();
                buffer.append(string1.substring(0, k1));
                buffer.append(string2);
                if (k1 + n < string1.length()) {
                    buffer.append(string1.substring(k1 + n));
                }

                string1 = buffer.toString();
            }
            return string1;
        } catch (Exception e) {
            throw new FunctionException((byte) 2);
        }
    }
}
