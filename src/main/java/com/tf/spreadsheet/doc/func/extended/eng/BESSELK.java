/*
 * Evaluates the modified Bessel function K of a non-negative integer order. After x and the
 * rounded order are read, orders 0 and 1 come straight from besselK0 and besselK1, and higher
 * orders are built up from those two by the recurrence K(i+1) = K(i-1) + (2i/x)·K(i). A negative
 * order, or a result that is NaN or infinite, gives error code 5. Other throwables are logged and
 * become code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class BESSELK extends BaseFunction {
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
    public BESSELK() {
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
            int n = roundToInt(Double.valueOf(dn));

            // The order is checked after rounding, so an argument of -0.2 passes only if
            // roundToInt brings it to 0; any int below zero gives code 5.
            if (n < 0) throw new FunctionException((byte) 5);

            double r;
            switch (n) {
                case 0:
                    r = BesselFunctions.besselK0(x);
                    break;
                case 1:
                    r = BesselFunctions.besselK1(x);
                    break;
                default:
                    // Upward recurrence from K0 and K1
                    double t = 2.0 / x;
                    double y0 = BesselFunctions.besselK0(x);
                    double y1 = BesselFunctions.besselK1(x);
                    // Before pass i, y0 holds K(i-1) and y1 holds K(i); each pass moves both up
                    // one order. The loop runs n-1 times, so y1 ends as K(n). For n = 2, one pass
                    // gives K0 + (2/x)·K1.
                    for (int i = 1; i < n; ++i) {
                        double y2 = y0 + i * t * y1;
                        y0 = y1;
                        y1 = y2;
                    }
                    r = y1;
            }

            // The recurrence can overflow or divide by a zero x, and any NaN or infinite result is
            // reported as code 5.
            if (Double.isNaN(r) || Double.isInfinite(r)) {
                throw new FunctionException((byte) 5);
            }

            result = new Double(r);
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
