/*
 * Returns the k-th percentile of a data set by linear interpolation between ordered neighbours.
 * invoke extracts the numbers from the first argument through a CalcState helper and converts k
 * with the default ArgumentConverter. percentileOf validates the size and k, orders the values
 * with Quickselect.partialSort, and interpolates at position k·(size−1). Out-of-range inputs,
 * index overruns and non-finite results give error code 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

public class PERCENTILE extends BaseFunction{

    private static final int[] argTypes = new int[] {
            3, 1 };

    public PERCENTILE() {
        this.paramKind = 1;
        this.tableIndex = 88;
        this.argIndex = 1;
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
    protected final Object invoke(WorkbookDocument workbookDoc, Object[] array, int param, int row,
            int col, int value, int mode, byte paramKind, boolean functionType) {
        Object result;
        try {
            CalcState helper = getOtherHelper(workbookDoc);
            helper.setArguments(param, new Object[] { array[0] }, 0, 0);
            double[] list = helper.getValues();
            
            ArgumentConverter converter = getDefaultConverter(workbookDoc);
            converter.setIndexes(param, row, col);
            double k = converter.toDouble(array[1]);
            
            double d = percentileOf(list, k);
            Double resDoub = new Double(d);
            result = resDoub;

        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
    
    private static synchronized double percentileOf(double[] list, double k) throws FunctionException {
        int size = list.length;
        // Data sets must hold 1 to 8191 values, and k must lie within 0 to 1 inclusive.
        if (size == 0 || size > 8191 || k < 0.0 || k > 1.0) { // 2^13 - 1
            throw new FunctionException((byte) 5);
        }
        
        // Calculate over the number of data points, smallest value has index 0.
        double pos = (k * 100.0) / (100.0 / (size - 1));        
        // The expression reduces to k·(size−1). For example, size 5 and k 0.3 give pos 1.2 and
        // lowerIdx 1; with size 1 the divisor is infinite, so pos is 0.
        int lowerIdx = (int) pos;

        double result;
        try {
            if (size == 1) {
                // Only with one data point the value is always the same
                // regardless of the specified percentile point.
                result =  list[lowerIdx];
            } else {
                list = Quickselect.partialSort(list);
                // A position at the last index returns the maximum directly, because interpolation
                // would read list[lowerIdx + 1] one element past the end; k=1 always takes this
                // path.
                if (Math.abs(pos - (size - 1)) < 0.0000001) {
                    // Last position.
                    return list[size - 1];
                } else {
                    // Interpolate between the neighbouring data points.
                    double temp = ((pos - lowerIdx) * 100.0) * ((list[lowerIdx + 1] - list[lowerIdx]) / 100.0);
                    // The factors of 100 cancel, so the step is (pos−lowerIdx)·(next−current). For
                    // example, sorted {1,2,3,4,5} with k 0.3 gives 2 + 0.2·1 = 2.2.
                    result = list[lowerIdx] + temp;                   
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // An index outside the data is reported as error code 5 instead of escaping as a
            // runtime exception.
            throw new FunctionException((byte) 5);
        }
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }    
}
