/*
 * Evaluates the Bessel function Y of a non-negative integer order. x and the order are read
 * through the numeric converter and the order is rounded to an int. Orders 0 and 1 use besselY0
 * and besselY1 directly, and higher orders use the upward recurrence Y(i+1) = (2i/x)·Y(i) −
 * Y(i-1). A negative order or a non-finite result gives code 5, and other throwables are logged as
 * code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class BESSELY extends BaseFunction {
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
    public BESSELY() {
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

            // Negative orders are rejected before any evaluation, with code 5.
            if (n < 0) throw new FunctionException((byte) 5);

            double r;
            switch (n) {
                case 0:
                    r = BesselFunctions.besselY0(x);
                    break;
                case 1:
                    r = BesselFunctions.besselY1(x);
                    break;
                default:
                    // Upward recurrence from Y0 and Y1
                    double t = 2.0 / x;
                    double y0 = BesselFunctions.besselY0(x);
                    double y1 = BesselFunctions.besselY1(x);
                    // The loop keeps Y(i-1) in y0 and Y(i) in y1 and runs n-1 times, ending with
                    // Y(n) in y1. For n = 3, the first pass gives Y2 = (2/x)·Y1 − Y0 and the
                    // second gives Y3 = (4/x)·Y2 − Y1.
                    for (int i = 1; i < n; ++i) {
                        double y2 = i * t * y1 - y0;
                        y0 = y1;
                        y1 = y2;
                    }
                    r = y1;
            }

            // A NaN or infinite value, which can come from x = 0 through t or from the recurrence,
            // is reported as code 5.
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
