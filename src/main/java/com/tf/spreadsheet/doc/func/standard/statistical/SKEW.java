/*
 * Computes sample skewness over every argument combined. invoke builds one ArgumentList in array
 * mode and returns error code 1 for fewer than three entries. Otherwise computeSkew takes the mean
 * from AVERAGE.averageRange and the spread from STDEV.stdev over the same list. It then sums the
 * cubes of (x-mean)/s over the numeric entries and scales the sum by n/((n-1)(n-2)). n is read
 * from the list right after averageRange.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;

public class SKEW extends BaseFunction {

    public SKEW() {
        paramKind = 1;
        tableIndex = 5;
        argIndex = 1;
    }

    private static final int[] sm_argumentTypes = new int[] { 6 };

    @Override
    public final int[] getArgTypes() {
        return sm_argumentTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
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
    protected final Object invoke(WorkbookDocument workbook, Object[] args,
            int sheetIndex, int rowIndex, int colIndex, int argCount, 
            int argIndex, byte calcMode, boolean bSuper) {

        Object ret = null;
        
        try {
            CalcState helper = getOtherHelper(workbook);
            helper.setReference(sheetIndex, 0, 0);
            helper.setArrayMode(true);
            ArgumentList aList = ArrayArgumentBuilder.buildOperands(workbook, sheetIndex, args,
                    helper);

            // This counts raw entries. computeSkew checks again with the count of values that were
            // actually averaged, because non-numeric entries can leave fewer than three.
            if (aList.size() < 3) {
                ret = new ErrorCode((byte) 1);
            } else {
                double result = computeSkew(aList);
                ret = new Double(result);
            }
        } catch (FunctionException fe) {
            ret = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new ErrorCode((byte) 2);
        }
        return ret;
    }

    private static double computeSkew(final ArgumentList list) throws FunctionException {
        double result = 0d;

        double avg = AVERAGE.averageRange(list);

        // acs is the count of values that averageRange took; skipped entries are not in n.
        int acs = list.getIndex();
        if (acs < 3) {
            throw new FunctionException((byte) 1);
        }

        double s = STDEV.stdev(list);
        // A zero spread, for example when all values are equal, is error code 1 rather than a
        // division by zero.
        if (s == 0d) {
            throw new FunctionException((byte) 1);
        }

        double p = 3d;
        // Entries that throw SkipException add nothing to the sum of cubes.
        ValueCursor ie = list.peekOperand();
        while (ie.advance()) {
            try {
                double xi = ie.getNumber();
                double t = (xi - avg) / s;
                result += Math.pow(t, p);
            } catch (SkipException se) {
               ;
            }
        }

        // The scale factor for n=3 is 3/(2*1)=1.5; for n=10 it is 10/72 ≈ 0.139.
        double acc = acs;
        double num = (acc) / ((acc - 1d) * (acc - 2d));
        result *= num;

        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }

        return result;
    }

}
