/*
 * Builds the text form of a complex number from a real and an imaginary coefficient and an
 * optional suffix. invoke reads both coefficients as numbers, reads the suffix as text only when a
 * real third argument is present, and passes all three to makeComplex. makeComplex accepts only
 * "", "i" or "j" and lets ComplexNumber.formatComplex produce the string. The result is a String,
 * or an ErrorCode when a FunctionException or other throwable occurs.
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

public class COMPLEX extends BaseFunction {
    /**
     * Argument types for this function.
     */
    private static final int[] paramTypes = new int[] { 3, 3, 3 };

    /**
     * Return & operation types for this function.
     */
    private static final int[] resultTypes = new int[] { 1, 1, 1 };

    /**
     * Constructs function.
     */
    public COMPLEX() {
        emptyValue = NULL_VALUE;
        tableIndex = 52;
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
            ArgumentConverter conv = getNumericConverter(doc);

            conv.setIndexes(rb, cb, re, 0, 0);
            double r = conv.toDouble(params[0]);
            double im = conv.toDouble(params[1]);
            // This default holds when there are only two arguments or when the third argument is a
            // FormulaConstants value.
            String suffix = "i"; // Use "i" by default

            if (params.length == 3 && !(params[2] instanceof FormulaConstants)) {
                SingleValueFunction sfunc = getTextConverter(doc);

                sfunc.setArguments(rb, cb, re, 0, 0);
                // The suffix text is not trimmed or changed in case here; makeComplex checks it
                // exactly as given.
                suffix = sfunc.toText(params[2]);
            }
            String res = makeComplex(r, im, suffix);
            // Unlike the numeric functions, the successful result is the String itself, not a
            // Double.
            result = res;
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * Makes complex string.
     */
    private static String makeComplex(double real, double imag, String suffix) throws FunctionException {
        boolean useI;

        if (suffix.equals("") || suffix.equals("i")) useI = true;
        else if (suffix.equals("j")) useI = false;
        else throw new FunctionException((byte) 2);

        return ComplexNumber.formatComplex(real, imag, useI);
    }
}
