package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.PPMT;

/**
 * CumPrinc Excel function By invoking the invoke() function. Returns the
 * cumulative principal paid on a loan between <code>startPeriod</code> and
 * <code>endPeriod</code>.
 * 
 * <p>
 * CUMPRINC( rate, nper, pv, startPeriod, endPeriod, type )<br>
 * Rate is the interest rate.
 * Nper is the total number of payment periods.
 * PV is the present value.
 * StartPeriod is the first period paid in the calculation.
 * EndPeriod is the last period paid in the calculation.
 * Type is the timing of the payment.
 *
 */
public class CUMPRINC extends BaseFunction {
    
    /**
     * Six numeric arguments in the order rate, nper, pv, startPeriod, endPeriod, type.
     */
    private static final int[] argTypes = {3, 3, 3, 3, 3, 3};
    private static final int[] ArgKinds = {1, 1, 1, 1, 1, 1};

    /**
     * Create a CumPrinc instance.
     */
    public CUMPRINC() {
        tableIndex  = 64;
        argIndex    = 1;
        returnType  = 1;
    }

    /** @return the Argument Types. */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /** @return the Argument Kinds. */
    @Override
    public final int[] getParamTypes() {
        return ArgKinds;
    }

    /** @return the minimum number of argument. */
    @Override
    public final int getMinArgs() {
        // invoke reads all six entries of args directly. With fewer arguments the array access
        // throws, and that is reported as error code 2.
        return 1;
    }

    /**
     * Check the argument data from 'args' array and reads.
     * Checks the validity of the data and calls the 'cumulativePrincipal' function,
     * the cumulative principal is calculated and the result is returned.
     * If any other exception occurs, an error value is returned.
     * @return the Result value of the CumPrinc.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex, int rowIndex, int colIndex, int argc, int argv, byte context, boolean forArray) {
        Object result = null;
        try {
            ArgumentConverter conv = getNumericConverter(doc);
            conv.setIndexes(sheetIndex, rowIndex, colIndex, 0, 0);
            
            // 설명 : arg0 (Rate)
            double rate = conv.toDouble(args[0]);

            // 설명 : arg1 (Nper)
            int nper = roundToInt(conv.toDouble(args[1]));

            // 설명 : arg2 (Pv)
            double pv = conv.toDouble(args[2]);

            // 설명 : arg3 (StartPeriod)
            int startPeriod = roundToInt(conv.toDouble(args[3]));

            // 설명 : arg4 (EndPeriod)
            int endPeriod = roundToInt(conv.toDouble(args[4]));

            // 설명 : arg5 (PayType)
            int payType = roundToInt(conv.toDouble(args[5]));

            double cumPrinc = cumulativePrincipal(rate, nper, pv, startPeriod, endPeriod, payType);
            
            result = new Double(cumPrinc);
        } catch (FunctionException e) {
            // The code from a failed validation is passed straight through, which is error 5 for
            // bad inputs.
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }

        return result;
    }

    /**
     * Returns the cumulative principal.
     * @param rate          <code>double</code> type.        The interest rate.
     * @param nper          <code>integer</code> type.       The total number of payment periods.
     * @param pv            <code>double</code> type.        The present value.
     * @param startPeriod   <code>integer</code> type.       The first period paid in the calculation.
     * @param endPeriod     <code>integer</code> type.       The last period paid in the calculation.
     * @param payType       <code>integer</code> type.       The timing of the payment.
     * @throw point "FunctionException.NUM"     Any of these conditions are satisfied.
     * <ul>
     * <li>'rate'       is <= 0.</li>
     * <li>'nper'       is <= 0.</li>
     * <li>'pv'         is <= 0.</li>
     * <li>'startPeriod'    is <= 0.</li>
     * <li>'endPeriod'      is <= 0.</li>
     * <li>'startPeriod'    > 'endPeriod'.</li>
     * <li>'payType'        is not 0 or 1.</li>
     * </ul>
     * @return  The cumulative principal of the loan.
     */
    private static double cumulativePrincipal(double rate, int nper, double pv, int startPeriod, int endPeriod, int payType) throws FunctionException {
        
        double result = 0;
        
        // Rate, nper and pv must all be positive. A zero rate is rejected, so no zero-interest
        // schedule is ever computed.
        if (rate <= 0 || nper <= 0 ||pv <= 0) {
            throw new FunctionException((byte) 5);
        }

        // Periods count from 1 and both ends are included in the range. A reversed range is
        // rejected instead of being swapped.
        if (startPeriod <= 0 || endPeriod <= 0 || startPeriod > endPeriod) {
            throw new FunctionException((byte) 5);
        }

        if ((payType != 0) && (payType != 1)) {
            throw new FunctionException((byte) 5);
        }

        // Principal is summed one period at a time with future value 0. Over a full 1..nper range
        // it adds up to the loan amount, with the sign set by PPMT.
        for (int currPeriod = startPeriod; currPeriod <= endPeriod; currPeriod++) {
            result += PPMT.principalPayment(rate, currPeriod, nper, pv, 0, payType);
        }

        return result;
    }
}
