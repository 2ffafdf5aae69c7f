/*
 * Computes the constant payment per period that takes a present value to a future value at a given
 * rate. invoke returns code 1 at once for zero periods; otherwise it reads the present value, an
 * optional future value (default 0) and type (default 0), and calls the public static payment.
 * payment builds the growth factor (1+rate)^periods and an annuity factor, checks each for
 * overflow or NaN, then divides. A FunctionException gives an ErrorCode with its code, and other
 * throwables are logged and give code 2.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.LocaleSymbols;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class PMT extends FFunction {
    private static final int[] argumentKinds = new int[] { 1,
                    1,
                    1,
                    1,
                    1
    };

    public PMT() {
    	paramKind = 1;
    	char decimalSymbol = new LocaleSymbols().currencyChar;
        tableIndex = 28;
        argIndex = 1;
        argCount = 6;
        // argCount becomes 8 only when currencyChar is '2'.
        if (decimalSymbol == '2') {
            argCount = 8;
        }
    }

    @Override
    public final int[] getArgTypes() {
        return argumentKinds;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] retrieveds, int sheetIndex, int columnIndex, int startRow, int startColumn, int endRow, byte reason, boolean valueOnly) {
        Object result = null;

        try {
        	ArgumentConverter argConv = getDefaultConverter(workbook);
            argConv.setIndexes(sheetIndex, columnIndex, startRow);    
            
            double rate = argConv.toDouble(retrieveds[0]);
            double periods = argConv.toDouble(retrieveds[1]);
            double pv;
            double fv = 0.0d;
            int type = 0;

            // Zero periods short-circuit to code 1 before the present value argument is converted.
            if (periods == 0.0d) {
                result = new ErrorCode((byte) 1);
            } else {
                pv = argConv.toDouble(retrieveds[2]);

                if (retrieveds.length >= 4)
                    fv = argConv.toDouble(retrieveds[3]);
                if (retrieveds.length >= 5)
                    type = roundToInt(Double.valueOf(argConv.toDouble(retrieveds[4])));

                result = new Double(payment(rate, periods, pv, fv, type));
            }
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
    		TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }

        return result;
    }

    public static double payment(double rate, double periods, double pv, double fv, int type) throws FunctionException {
        // Any nonzero type counts as 1, meaning payments at the start of each period.
        if (type != 0)
            type = 1;

        // This growth factor is applied to pv; at rate 0 it is 1.
        double t = Math.pow(1d + rate, periods);

        if (Double.isInfinite(t) || Double.isNaN(t))
            throw new FunctionException((byte) 5);

        double res;

        // At zero rate each term is 1, so the loop counts the whole numbers from 1 to periods. So
        // 12 periods give 12, 2.5 give 2, and zero or negative periods give 0, which triggers code
        // 1 below.
        if (rate == 0.0d) {
            res = 0.0d;
            for (int i = 1; i <= periods; i++)
                res += Math.pow(1d + rate, periods - i);

            if (Double.isInfinite(res) || Double.isNaN(res))
                throw new FunctionException((byte) 5);
        } else {
            // Annuity factor: rate 0.1 over 2 periods gives (1.21 - 1) / 0.1 = 2.1.
            res = (Math.pow(1d + rate, periods) - 1d) / rate;
            if (Double.isInfinite(res) || Double.isNaN(res))
                throw new FunctionException((byte) 5);
        }

        // A zero annuity factor would make the division below undefined.
        if (res == 0.0d)
            throw new FunctionException((byte) 1);

        // Payment = (-pv * t - fv) / (res * (1 + type * rate)). For rate 0.1, 2 periods, pv 0, fv
        // 210 and type 0, this gives -210 / 2.1 = -100.
        double result = (-1.0d * pv * t - fv) / (res * (1d + type * rate));

        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException((byte) 5);

        return result;
    }
}
