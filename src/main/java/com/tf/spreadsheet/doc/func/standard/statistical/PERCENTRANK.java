/*
 * Computes the percent rank of x within a set of numbers. invoke collects the numbers from the
 * first argument through a CalcState and converts x and an optional significance (default 3)
 * through an ArgumentConverter. computePercentRank orders the numbers with
 * Quickselect.partialSort, uses findPosition to place x between two neighbours, and interpolates
 * how far along the ordered array x lies. A FunctionException becomes an ErrorCode carrying its
 * code; any other Throwable is logged and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.TRUNC;

public class PERCENTRANK extends BaseFunction {

    public PERCENTRANK() {
        tableIndex = 89;
        argIndex = 1;
    }

    private static final int[] sm_argumentTypes = new int[] { 3, 1, 1 };

    @Override
    public final int[] getArgTypes() {
        return sm_argumentTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] args,
            int sheetIndex, int rowIndex, int colIndex, int argCount, 
            int argIndex, byte calcMode, boolean bSuper) {
        
        Object ret = null;
        
        try {
            CalcState helper = getOtherHelper(workbook);
            
            helper.setArguments(sheetIndex, new Object[] { args[0] }, 0, 0);
            double[] values = helper.getValues();

            ArgumentConverter helper2 = getDefaultConverter(workbook);
            helper2.setIndexes(sheetIndex, rowIndex, colIndex);
            double x = helper2.toDouble(args[1]);
            int significance = 3;
            // The third argument is optional. Only when it is present does its value, rounded to
            // an int, replace the default significance of 3.
            if (args.length == 3) {
                double signf = helper2.toDouble(args[2]);
                significance = roundToInt(Double.valueOf(signf));
            }

            double result = computePercentRank(values, x, significance);

            ret = new Double(result);
        } catch (FunctionException fe) {
            ret = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new ErrorCode((byte) 2);
        }
        return ret;
    }

    private synchronized static double computePercentRank(double[] values, double x,
            int significance) throws FunctionException {
        double result;

        if (values.length == 0) {
            throw new FunctionException((byte) 5);
        }

        // A non-positive significance, such as 0 after rounding 0.4, is rejected before any
        // sorting is done.
        if (significance <= 0) {
            throw new FunctionException((byte) 5);
        }

        double[] arr = Quickselect.partialSort(values);
        // findPosition scans adjacent pairs, so it relies on arr being in ascending order.
        int s = findPosition(arr, x);

        // -1 means x equals the last value, so its rank is 1. -2 means x lies below the first
        // value or above the last value.
        if (s == -1) {
            result = 1;
        } else if (s == -2) {
            throw new FunctionException((byte) 6);
        } else {
            // Linear interpolation: for ordered values {1,2,4,5} and x=3, s=1 and
            // diff=(3-2)/(4-2)=0.5, so tmp=1.5 and the rank is 1.5/3=0.5. When x equals arr[s],
            // diff stays 0 and no division happens, even if arr[s] equals arr[s+1].
            double diff = x - arr[s];
            if (diff != 0) {
                diff /= arr[(s + 1)] - arr[s];
            }
            double tmp = s + diff;
            // Multiplying by 100/(n-1) and then dividing by 100 nets tmp/(n-1). A single value
            // never reaches this branch, so n-1 is at least 1.
            tmp *= 100d / (arr.length - 1);
            tmp /= 100d;
            result = TRUNC.truncate(tmp, significance);
        }        

        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }

        return result;
    }

    // Returns the lower index of the interval containing x, -1 if x only matches
    // the last value, -2 if x lies outside the values.
    private final static synchronized int findPosition(double[] arr, double x) {
        int posi;
        int l = arr.length;
        // The lowest qualifying index wins when values repeat: for {1,2,2,3} and x=2 this returns
        // 0, and the interpolation gives (2-1)/(2-1)=1, so the rank is 1/3.
        for (int i = 0; i < l - 1; i++) {
            if ((arr[i] <= x) && (arr[(i + 1)] >= x)) {
                return i;
            }
        }
        // This is reached only when no adjacent pair brackets x. For a one-element array the loop
        // never runs, so the single value is tested here.
        if (arr[(l - 1)] == x) {
            posi = -1;
        } else {
            posi = -2;
        }

        return posi;
    }

}
