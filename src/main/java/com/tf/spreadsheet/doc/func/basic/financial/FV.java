/*
 * Computes the future value of an investment from a per-period rate, a number of periods, a
 * periodic payment, an optional present value (default 0) and an optional payment-timing type
 * (default 0). invoke converts the arguments and calls the public static futureValue, which can
 * also be called directly. A FunctionException becomes an ErrorCode with its code, and any other
 * Throwable is logged and becomes code 2.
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

public class FV extends FFunction {
    private static final int[] argumentKinds = new int[]{1, 1, 1,
							1, 1};

    public FV() {
    	paramKind = 1;
    	char decimalSymbol = new LocaleSymbols().currencyChar;
        tableIndex = 28;
        argIndex = 1;
        argCount = 6;
        // argCount rises from 6 to 8 only when the locale's currencyChar is '2'.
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
            double presentValue = 0.0;
            double type = 0.0;
            if (retrieveds.length >= 4) {
                presentValue = argConv.toDouble(retrieveds[3]);
            }
            if (retrieveds.length >= 5) {
                type = argConv.toDouble(retrieveds[4]);
            }
            result = new Double(futureValue(rate, periods, payment, presentValue, type));
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
    		TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }

        return result;
    }

    public static final double futureValue(final double adInterest, final double adNumberPeriod, final double adPayment, double adPresentValue, final double adPaymentType) throws FunctionException {
        // Any nonzero type counts as 1, meaning payments fall at the start of each period, which
        // adds one period of interest to every payment.
        double paymentType = adPaymentType == 0.0d ? 0.0d : 1.0d;

        double result;
        // Zero rate uses the plain sum -(payment * periods + pv), because the closed form divides
        // by the rate. Otherwise the result is -(pv*(1+r)^n + (1+r*type)*payment*((1+r)^n - 1)/r).
        // For example, r 0.1, n 2, payment -100, pv 0 and type 0 give (1.21 - 1)/0.1 = 2.1, so the
        // result is 210.
        if (adInterest == 0.0d)
            result = -(adPayment * adNumberPeriod + adPresentValue);
        else
            result = -(Math.pow(1.0d + adInterest, adNumberPeriod) * adPresentValue + (1.0d + adInterest * paymentType) * adPayment * ((Math.pow(1.0d + adInterest, adNumberPeriod) - 1.0d) / adInterest));

        // Overflow from a very large period count, or NaN from pow (for example a negative base
        // with a fractional exponent), is reported as code 5.
        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException((byte) 5);

        return result;
    }
}
