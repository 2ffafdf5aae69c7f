/*
 * Computes a one-tailed z test probability for a data set against a hypothesized mean. invoke
 * builds an ArgumentList from the first argument, converts the second to the mean, and uses the
 * third as the divisor when present; otherwise zTestFromData derives a sample standard deviation
 * from the data first. Both paths end in zTestProbability, which returns one minus a normal
 * routine's value at z. A FunctionException becomes its error code; any other throwable is logged
 * and turned into error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class ZTEST extends BaseFunction {

    public ZTEST() {
        paramKind = 1;
        tableIndex = 46;
        argIndex = 1;
    }

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    protected final Object invoke(WorkbookDocument workbookdocument, Object aobj[], int i, int j, int k, int l, int i1, byte byte0, boolean flag) {
        Object obj;
        try {
            CalcState calcstate = getOtherHelper(workbookdocument);
            calcstate.setReference(i, 0, 0);
            Object aobj1[] = new Object[1];
            aobj1[0] = aobj[0];
            ArgumentList argumentlist = ArrayArgumentBuilder.buildOperands(workbookdocument, i, aobj1, calcstate);
            ArgumentConverter argumentconverter = getDefaultConverter(workbookdocument);
            argumentconverter.setIndexes(i, j, k);
            double d = argumentconverter.toDouble(aobj[1]);
            // Exactly three arguments select the supplied value; any other count takes the
            // data-derived one.
            if(aobj.length == 3) {
                double d1 = argumentconverter.toDouble(aobj[2]);
                obj = new Double(zTestProbability(argumentlist, d, d1));
            } else {
                obj = new Double(zTestFromData(argumentlist, d));
            }
        }
        catch(FunctionException functionexception) {
            obj = new ErrorCode(functionexception.m_error);
        }
        catch(Throwable throwable) {
            TFLog.trace(TFLog.Category.CALC, throwable.getMessage(), throwable);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }

    private static double zTestProbability(ArgumentList argumentlist, double mean, double variance) throws FunctionException {
        // z is (average − mean)/variance·√n with n from getIndex: average 5, mean 4, variance 2
        // and n 16 give z = 0.5·4 = 2.
        double d = (AVERAGE.averageRange(argumentlist) - mean) / variance * Math.sqrt(argumentlist.getIndex());
        // A mean of zero or less uses BETAINV.normalCdf, any positive mean NORMDIST.normDist with
        // cumulative true; both receive z together with 0 and 1.
        double d3 = mean <= 0.0D ? BETAINV.normalCdf(0.0D, 1.0D, d) : NORMDIST.normDist(d, 0.0D, 1.0D, true);
        double d1 = 1.0D - d3;
        if(Double.isInfinite(d1) || Double.isNaN(d1))
            throw new FunctionException((byte) 5);
        else
            return d1;
    }

    private double zTestFromData(ArgumentList argumentlist, double mean) {
        try {
            double d = SUM.sumRange(argumentlist);
            double d1 = SUMSQ.sumOfSquaresOf(argumentlist);
            int i = argumentlist.getIndex();
            // Sample standard deviation from the sums: {1,2,3} gives 3·14 − 36 = 6 over (3−1)·3 =
            // 6, so 1; fewer than two values make the denominator zero and give error code 1.
            double d2 = d1 * (double)i - d * d;
            double d3 = ((double)i - 1.0D) * (double)i;
            if(d3 == 0.0D)
                throw new FunctionException((byte) 1);
            double d4 = Math.sqrt(d2 / d3);
            double d5;
            try {
                d5 = zTestProbability(argumentlist, mean, d4);
            }
            catch(FunctionException functionexception) {
                throw functionexception;
            }
            return d5;
        }
        catch(Throwable throwable) {
            // Rethrowing unchecked lets a FunctionException reach invoke's handler even though
            // this method declares none.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static final int argTypes[] = {
        3, 1, 1
    };

}
