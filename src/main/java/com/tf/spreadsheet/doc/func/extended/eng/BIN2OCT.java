/*
 * Converts binary text to octal text, with an optional places argument. The first argument becomes
 * a string through the text converter, parseBinary turns it into a number, and toOctal formats it
 * with or without a width. When places is given as a number, it is rounded to an int and passed
 * on. FunctionException codes are returned as errors, and any other throwable is logged and
 * becomes code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class BIN2OCT extends BaseFunction {
    /**
     * Argument types for this function.
     */
    private static final int[] paramTypes = new int[] { 3, 3 };

    /**
     * Return & operation types for this function.
     */
    private static final int[] resultTypes = new int[] { 1, 1 };

    /**
     * Constructs function.
     */
    public BIN2OCT() {
        // Like BIN2HEX, the empty value is set to NULL_VALUE.
        emptyValue = NULL_VALUE;
        tableIndex = 21;
        argIndex = 1;
    }

    /**
     * Gets argument types.
     */
    @Override
    public final int[] getArgTypes() {
        return paramTypes;
    }

    /**
     * Gets return & operation types.
     */
    @Override
    public final int[] getParamTypes() {
        return resultTypes;
    }

    /**
     * Gets minimum argument count.
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * Invokes the function.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] params, final int rb, final int cb,
            final int re, final int ce, final int rowStart, final byte addrType, final boolean diffRel) {
        Object result;

        try {
            SingleValueFunction sfunc = getTextConverter(doc);

            // The text converter here is set up with setFlags on the three range indexes, not with
            // the five-argument setArguments used in BIN2HEX, and its flag is then set before
            // toText.
            sfunc.setFlags(rb, cb, re);
            sfunc.setFlag(true);
            String sint = sfunc.toText(params[0]);
            if (params.length == 2) { // has places argument
                // A FormulaConstants value in the places slot leads to the same width-free
                // formatting as a missing second argument.
                if (params[1] instanceof FormulaConstants) {
                    result = BaseConverter.toOctal(BaseConverter.parseBinary(sint));
                } else {
                    ArgumentConverter conv = getNumericConverter(doc);
                    conv.setIndexes(rb, cb, re, 0, 0);
                    // Unlike BIN2HEX, the numeric converter also has its flag set before places is
                    // read.
                    conv.setFlag(true);
                    int places = roundToInt(Double.valueOf(conv.toDouble(params[1])));
                    // The rounded places value goes to the two-argument toOctal, which decides
                    // whether that width can be used.
                    result = BaseConverter.toOctal(BaseConverter.parseBinary(sint), places);
                }
            } else {
                result = BaseConverter.toOctal(BaseConverter.parseBinary(sint));
            }
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
