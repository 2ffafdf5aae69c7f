/*
 * Computes the present value of a series of payments plus a future lump sum. invoke reads the
 * rate, periods and payment, plus an optional future value and type (both default 0). It rejects a
 * rate at or below -1 with code 5, uses a plain sum at zero rate and the discounted annuity
 * formula otherwise, and reports an infinite or NaN result as code 5. A FunctionException gives an
 * ErrorCode with its code, and other throwables are logged and give code 2.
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

public class PV extends FFunction {
    private static final int[] argumentKinds = new int[] {1, 1, 1, 1, 1 };

    public PV() {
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
            double payment = argConv.toDouble(retrieveds[2]);
            double futureValue = 0.0;
            double presentValue = 0.0;
            int type = 0;

            if (retrieveds.length >= 4)
                futureValue = argConv.toDouble(retrieveds[3]);

            if (retrieveds.length >= 5)
                type = roundToInt(Double.valueOf(argConv.toDouble(retrieveds[4])));

            // At rate -1 or below, the base 1 + rate used for the discount factor t would be zero
            // or negative, so such rates are refused.
            if (rate <= -1.0d)
                throw new FunctionException((byte) 5);

            // At zero rate there is no discounting: pv = -(fv + payment * periods), and type plays
            // no part.
            if (rate == 0.0d)
                presentValue = -(futureValue + payment * periods);
            else {
                // Any type other than 0 or 1 counts as 1.
                if (type != 0 && type != 1)
                    type = 1;
                double t = Math.pow((1 + rate), periods);
                // PV = ((t-1)/rate * -payment*(1+type*rate) - fv) / t. For rate 0.1, 2 periods,
                // payment -100 and fv 0, this gives 2.1 * 100 / 1.21 ≈ 173.55.
                double present = (((t - 1) / rate) * (-payment * (1 + type * rate)) - futureValue) / t;

                presentValue = present;
            }

            // Catches overflow from very large period counts, or NaN from pow, and reports code 5.
            if (Double.isInfinite(presentValue) || Double.isNaN(presentValue))
                throw new FunctionException((byte) 5);

            result = new Double(presentValue);
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
    		TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }

        return result;
    }
}
