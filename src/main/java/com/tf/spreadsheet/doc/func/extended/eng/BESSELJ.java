/*
 * Evaluates the Bessel function J of integer order at a point. Both arguments are read through the
 * numeric converter, the order is rounded to an int, and the work is handed to
 * BesselFunctions.besselJ. A result that is NaN or infinite is reported as error code 5. A
 * FunctionException keeps its own error code, and any other throwable is logged and mapped to code
 * 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class BESSELJ extends BaseFunction {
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
    public BESSELJ() {
        tableIndex = 1;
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
            double x = conv.toDouble(params[0]);
            double dn = conv.toDouble(params[1]);
            // Rounding the order means, for instance, that an order of 1.0 reaches besselJ as 1.
            // Negative values are not rejected at this level.
            int n = roundToInt(Double.valueOf(dn));

            double r = BesselFunctions.besselJ(x, n);

            // besselJ may return a non-finite value, and that is reported as code 5 rather than
            // stored.
            if (Double.isNaN(r) || Double.isInfinite(r)) {
                throw new FunctionException((byte) 5);
            }

            result = new Double(r);
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            // Any throwable other than FunctionException is logged with its stack trace and
            // returned as code 2.
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
