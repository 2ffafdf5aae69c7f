/*
 * Finds the per-period interest rate at which an annuity balances, by root finding. invoke reads
 * periods, payment and present value, plus an optional future value (0), type (0) and starting
 * guess (0.1), and passes them to solveRate. solveRate stores the inputs in the fields of a fresh
 * RATE; as a RateFunction, that instance lets Bisect call evaluate, and Bisect then finds a
 * bracket and solves within it. Other FunctionExceptions give their code, and other throwables are
 * logged and give code 2.
 */
package com.tf.spreadsheet.doc.func.basic.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect.NonComputableException;
import com.tf.spreadsheet.doc.func.standard.financial.RateFunction;

public class RATE extends FFunction implements RateFunction {
    private static final int[] argumentKinds = new int[] {1, 1, 1, 1,1, 1 };

    public RATE() {
    	paramKind = 1;
        tableIndex = 32;
        argCount = 9;

        argIndex = 1;
        returnType = 1;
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
            // These are the defaults for omitted optional arguments: future value 0 and guess 0.1.
            double periods, payment, pv, fv = 0.0, guess = 0.1;
            int type = 0;
            periods = argConv.toDouble(retrieveds[0]);
            payment = argConv.toDouble(retrieveds[1]);
            pv = argConv.toDouble(retrieveds[2]);

            if (retrieveds.length >= 4)
                fv = argConv.toDouble(retrieveds[3]);
            if (retrieveds.length >= 5)
                type = roundToInt(Double.valueOf(argConv.toDouble(retrieveds[4])));
            // The guess is read only when there are exactly six arguments.
            if (retrieveds.length == 6)
                guess = argConv.toDouble(retrieveds[5]);

            // presentValue here holds the solved rate returned by solveRate.
            double presentValue = solveRate(periods, payment, pv, fv, type, guess);

            result = new Double(presentValue);
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
    		TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }

        return result;
    }

    // value of the annuity equation for the given rate; its root is the rate sought
    @Override
    public final double evaluate(double rate) {
        double result = 0;

        // At rate 0 the general form would divide by zero, so the balance is simply payment *
        // periods + pv + fv.
        if (rate == 0) {
            result = payment * periods + presentValue + futureValue;
        } else {
            // Example: periods 2, payment -100, pv 0, fv 210 and type 0 at rate 0.1 give t = 1.21
            // and 2.1 * -100 + 210 = 0, so 0.1 is the root.
            double t = Math.pow(1 + rate, periods);
            double grownValue = presentValue * t;
            result = grownValue + ((t - 1) / rate) * (payment * (1 + type * rate)) + futureValue;
        }

        return result;
    }

    /**
     * These five fields are the inputs evaluate reads. solveRate sets them on its own new instance
     * before Bisect runs, so they carry meaning only on that instance.
     */
    private double periods;

    private double payment;

    private double presentValue;

    private double futureValue;

    private int type;

    private static double solveRate(double periods, double payment, double presentValue, double futureValue, int type, double guess) throws FunctionException {
        // These are the search limits given to Bisect; the lower bound lies below -1, where 1 +
        // rate is negative.
        double lower_bound = -1.1;
        double upper_bound = 1.;
        // A nonzero type counts as 1 inside evaluate.
        if (type != 0)
            type = 1;

        // A fresh instance per call keeps one call's inputs apart from another's.
        RATE rate = new RATE();

        rate.periods = periods;
        rate.payment = payment;
        rate.presentValue = presentValue;
        rate.futureValue = futureValue;
        rate.type = type;

        Bisect bisect = new Bisect(rate);

        bisect.lowerBound = lower_bound;
        bisect.upperBound = upper_bound;
        // The caller's guess is handed to Bisect before findBracket, which supplies the two ends
        // passed to solve.
        bisect.setGuess(guess);

        // This is the convergence tolerance Bisect uses while solving.
        bisect.tolerance = 1e-8;

        try {
            double[] bound = bisect.findBracket();
            return bisect.solve(bound[0], bound[1]);
        } catch (NonComputableException e) {
            throw new FunctionException((byte) 5);
        }
    }
}
