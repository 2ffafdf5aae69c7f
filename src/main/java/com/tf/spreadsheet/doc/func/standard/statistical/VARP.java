/*
 * Computes population variance as (n·Σx² − (Σx)²)/n², either over a plain double array or over an
 * ArgumentList built by invoke. invoke sets the CalcState reference, limits it to numbers and
 * cells, builds operands from all arguments and evaluates the ArgumentList overload, which VARPA
 * also calls. A FunctionException becomes its error code; any other throwable is logged and turned
 * into error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class VARP extends BaseFunction {

    public VARP() {
        paramKind = 1;
        tableIndex = 98;
        argIndex = 1;
    }

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final boolean isArrayArgs() {
        return true;
    }

    @Override
    public final boolean acceptsArrays() {
        return false;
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
            calcstate.setNumbersOnly(true);
            calcstate.setCellsOnly(true);
            ArgumentList argumentlist = ArrayArgumentBuilder.buildOperands(workbookdocument, i, aobj, calcstate);
            double d = populationVariance(argumentlist);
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

    public static final synchronized double populationVariance(double ad[]) throws FunctionException {
        // Both sums run before the empty check, even on a zero-length array; zero length then
        // gives error code 1.
        double d = SUM.sumValues(ad);
        double d1 = SUMSQ.sumOfSquares(ad);
        if(ad.length == 0)
            throw new FunctionException((byte) 1);
        // For {1,2,3}: sum 6, sum of squares 14, (14*3 − 36)/9 = 2/3.
        double d2 = (d1 * (double)ad.length - d * d) / ((double)ad.length * (double)ad.length);
        if(Double.isInfinite(d2) || Double.isNaN(d2))
            throw new FunctionException((byte) 5);
        else
            return d2;
    }

    public static final synchronized double populationVariance(ArgumentList argumentlist) {
        try {
            double d = SUM.sumRange(argumentlist);
            double d1 = SUMSQ.sumOfSquaresOf(argumentlist);
            // The count comes from getIndex, read after both sums; zero gives error code 1.
            int i = argumentlist.getIndex();
            if(i == 0)
                throw new FunctionException((byte) 1);
            double d2 = (d1 * (double)i - d * d) / ((double)i * (double)i);
            if(Double.isInfinite(d2) || Double.isNaN(d2))
                throw new FunctionException((byte) 5);
            else
                return d2;
        }
        catch(Throwable throwable) {
            // FunctionException and anything else leave unchanged through rethrow, so invoke's
            // FunctionException handler still maps it to its error code; writing throw before the
            // call tells the compiler the method ends here.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static final int argTypes[] = {
        6
    };

}
