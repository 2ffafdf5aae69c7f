/*
 * Evaluates the Weibull distribution, cumulative or as a density, for x with shape beta and scale
 * alpha. invoke converts the first three arguments to doubles and decides the cumulative flag with
 * CriteriaMatcher.matches on the fourth, after setRange. A FunctionException becomes its error
 * code; any other throwable is logged and turned into error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaMatcher;
import com.tf.spreadsheet.doc.func.FunctionException;

public class WEIBULL extends BaseFunction {

    public WEIBULL() {
        paramKind = 1;
        tableIndex = 35;
        argIndex = 9;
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
            ArgumentConverter argumentconverter = getDefaultConverter(workbookdocument);
            argumentconverter.setIndexes(i, j, k);
            double x = argumentconverter.toDouble(aobj[0]);
            double beta = argumentconverter.toDouble(aobj[1]);
            double alpha = argumentconverter.toDouble(aobj[2]);
            CriteriaMatcher crit = getRefFunctions(workbookdocument);
            crit.setRange(i, j, k);
            boolean cumulative = crit.matches(aobj[3]);
            double d = weibullDistribution(x, beta, alpha, cumulative);
            obj = new Double(d);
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

    private static synchronized double weibullDistribution(double x, double beta, double alpha, boolean cumulative) throws FunctionException {
        double value = 0.0D;
        // x must be non-negative and both beta and alpha positive; otherwise error code 5.
        if(x < 0.0D || beta <= 0.0D || alpha <= 0.0D)
            throw new FunctionException((byte) 5);
        // With beta 1 the formula reduces to an exponential with rate 1/alpha, computed without
        // pow: x=2, alpha=2 give cumulative 1 − e^-1 ≈ 0.632.
        if(beta == 1.0D) {
            double d = 1.0D / alpha;
            double d1 = Math.exp(-d * x);
            if(cumulative)
                value = 1.0D - d1;
            else
                value = d * d1;
        } else {
            double d2 = Math.pow(x / alpha, beta);
            // An overflowing (x/alpha)^beta is rejected here, before exp would turn it into a
            // finite cumulative value of 1.
            if(Double.isInfinite(d2) || Double.isNaN(d2))
                throw new FunctionException((byte) 5);
            double d3 = Math.exp(-d2);
            if(cumulative)
                value = 1.0D - d3;
            else
                value = d3 * (beta / Math.pow(alpha, beta) * Math.pow(x, beta - 1.0D));
        }
        if(Double.isInfinite(value) || Double.isNaN(value))
            throw new FunctionException((byte) 5);
        else
            return value;
    }

    private static final int argTypes[] = {
        1, 1, 1, 1
    };

}
