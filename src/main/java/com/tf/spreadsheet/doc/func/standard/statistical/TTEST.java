/*
 * Runs a Student t test on two data sets and returns its probability. invoke builds one
 * ArgumentList per data argument through the same CalcState and converts tails and type to ints
 * with roundToInt. tTest then derives a t statistic and degrees of freedom for the chosen type and
 * turns them into a probability with BETADIST.regularizedBeta. A FunctionException becomes its
 * error code; any other throwable is logged and turned into error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

public class TTEST extends BaseFunction {

    public TTEST() {
        paramKind = 1;
        tableIndex = 97;
        argIndex = 18;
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
            calcstate.setReference(i, 1073742852, 16777473);
            Object aobj1[] = new Object[1];
            aobj1[0] = aobj[0];
            ArgumentList argumentlist = ArrayArgumentBuilder.buildOperands(workbookdocument, i, aobj1, calcstate);
            Object aobj2[] = new Object[1];
            aobj2[0] = aobj[1];
            ArgumentList argumentlist1 = ArrayArgumentBuilder.buildOperands(workbookdocument, i, aobj2, calcstate);
            ArgumentConverter converter = getDefaultConverter(workbookdocument);
            converter.setIndexes(i, j, k);
            int tails = roundToInt(Double.valueOf(converter.toDouble(aobj[2])));
            int type = roundToInt(Double.valueOf(converter.toDouble(aobj[3])));
            obj = new Double(tTest(argumentlist, argumentlist1, tails, type));
        }
        catch(FunctionException functionexception) {
            obj = new ErrorCode(functionexception.m_error);
        }
        catch(Throwable throwable) {
            TFLog.trace(TFLog.Category.CALC, throwable.getMessage(), throwable);
            obj = new ErrorCode((byte)2);
        }
        return obj;
    }

    private static double tTest(ArgumentList argumentlist, ArgumentList argumentlist1, int tails, int type) throws FunctionException {
        double df = 0.0D;
        double value = 0.0D;
        double result = 0.0D;
        double ad[] = new double[2];
        // ad receives the two means, and cnt, returned by averageInto, serves as the first set's
        // count in every formula below.
        int cnt = AVERAGE.averageInto(argumentlist, argumentlist1, ad);
        int i = argumentlist.size();
        int j = argumentlist1.size();
        // The size mismatch is checked before the range checks, so type 1 with unequal sizes
        // yields error code 6 even when tails is also invalid.
        if(i != j && type == 1)
            throw new FunctionException((byte) 6);
        // type must be 1, 2 or 3, tails 1 or 2, and the first set non-empty; anything else gives
        // error code 5.
        if(type > 3 || type <= 0 || (double)tails < 1.0D || (double)tails > 2D || i == 0)
            throw new FunctionException((byte) 5);
        double ad1[] = new double[2];
        // ad1 is filled by SampleVariance.sampleVariances and read only by the type 1 and type 3
        // branches.
        SampleVariance.sampleVariances(argumentlist, argumentlist1, ad1);
        if(type == 1) {
            // paired samples
            double d = CORREL.covariance(argumentlist, argumentlist1) * ((double)cnt / ((double)cnt - 1.0D));
            value = Math.sqrt((ad1[1] + ad1[0] - d * 2D) / (double)cnt);
            if(value == 0.0D)
                throw new FunctionException((byte) 1);
            result = (ad[0] - ad[1]) / value;
            df = (double)cnt - 1.0D;
        } else
        if(type == 2) {
            // two samples, equal variance
            double d2 = 0.0D;
            ValueCursor valuecursor = argumentlist.peekOperand();
            ValueCursor valuecursor1 = argumentlist1.peekOperand();
            // Both cursors advance in lockstep, pairing the k-th value of each set; the sum is
            // then scaled by 2/cnt, divided by cnt+j-2 degrees of freedom and square-rooted, and a
            // zero result gives error code 1.
            while(valuecursor.advance()) {
                valuecursor1.advance();
                double d3 = valuecursor.getNumber();
                double d4 = valuecursor1.getNumber();
                double d5 = d3 - ad[0];
                d2 = d2 + (d3 - ad[1]) * d5 + (d4 - ad[0]) * (d4 - ad[1]);
            }

            d2 *= 2D / (double)cnt;
            df = ((double)cnt + (double)j) - 2D;
            d2 /= df;
            d2 = Math.sqrt(d2);
            if(d2 == 0.0D)
                throw new FunctionException((byte) 1);
            result = (ad[0] - ad[1]) / d2;
        } else {
            // two samples, unequal variance
            df = Math.sqrt(ad1[0] / (double)cnt + ad1[1] / (double)j);
            result = (ad[0] - ad[1]) / df;
            double a = ad1[0] / (double)cnt;
            double b = ad1[1] / (double)j;
            df = (a + b) * (a + b);
            df /= b * b / ((double)j - 1.0D) + a * a / ((double)cnt - 1.0D);
        }
        // The third argument is df/(t²+df), which is 1 when t is 0; a one-tailed request halves
        // the result, and an infinite or NaN probability gives error code 5.
        value = BETADIST.regularizedBeta(0.5D * df, 0.5D, df / (result * result + df));
        if((double)tails == 1.0D)
            value *= 0.5D;
        if(Double.isInfinite(value) || Double.isNaN(value))
            throw new FunctionException((byte) 5);
        else
            return value;
    }

    private static final int argTypes[] = {
        2, 2, 1, 1
    };

}
