/*
 * Computes the mean of a set of values after dropping an equal number of the smallest and largest
 * ones. invoke gathers the first argument's numbers through a CalcState, converts the second
 * argument to the trim fraction, and trimmedMean sorts the values and averages the middle. A
 * FunctionException becomes its error code; any other throwable is logged and turned into error
 * code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

public class TRIMMEAN extends BaseFunction {

    public TRIMMEAN() {
        paramKind = 1;
        tableIndex = 42;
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
    public final Object[][] buildArgArray(Object aobj[]) {
        return FormulaValues.createArrayForArguments(this, aobj);
    }

    @Override
    protected final Object invoke(WorkbookDocument workbookdocument, Object aobj[], int i, int j, int k, int l, int i1, byte byte0, boolean flag) {
        Object obj;
        try {
            CalcState calcstate = getOtherHelper(workbookdocument);
            calcstate.setArguments(i, new Object[] { aobj[0] }, 0, 0);
            double ad[] = calcstate.getValues();
            ArgumentConverter argumentconverter = getDefaultConverter(workbookdocument);
            argumentconverter.setIndexes(i, j, k);
            double d = argumentconverter.toDouble(aobj[1]);
            obj = new Double(trimmedMean(ad, d));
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

    private static synchronized double trimmedMean(double ad[], double d)
        throws FunctionException {
        double d1 = 0.0D;
        // The fraction must lie in [0, 1); anything else gives error code 5 before any sorting
        // happens.
        if(d < 0.0D || d >= 1.0D)
            throw new FunctionException((byte) 5);
        ad = Quickselect.partialSort(ad);
        // Count dropped from each end: 10 values with fraction 0.25 give (int)(10*0.25/2) = 1, so
        // the sum covers indexes 1 through 8 and divides by 8.
        int i = (int)((double)ad.length * d / 2D);
        for(int j = i; j < ad.length - i; j++)
            d1 += ad[j];

        // No values at all leave zero in the denominator, giving error code 1 instead of dividing.
        if(ad.length - i * 2 == 0)
            throw new FunctionException((byte) 1);
        d1 /= ad.length - i * 2;
        if(Double.isInfinite(d1) || Double.isNaN(d1))
            throw new FunctionException((byte) 5);
        else
            return d1;
    }

    private static final int argTypes[] = {
        3, 1
    };

}
