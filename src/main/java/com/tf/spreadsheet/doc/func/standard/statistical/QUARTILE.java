/*
 * Returns the quartile selected by quart (0 to 4) of a data set, interpolating linearly between
 * ordered values. invoke gathers the numbers through a CalcState and rounds the quart argument to
 * an int. computeQuartile orders the numbers with Quickselect.partialSort and reads the point
 * quart/4 of the way along the array. buildArgArray hands argument-array construction to
 * FormulaValues.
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

public class QUARTILE extends BaseFunction {

    public QUARTILE() {
        paramKind = 1;
        tableIndex = 42;
        argIndex = 1;
    }

    private static final int[] sm_argumentTypes = new int[] { 3,
            1 };

    @Override
    public final int[] getArgTypes() {
        return sm_argumentTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }    
    
    @Override
    public final Object[][] buildArgArray(Object[] args) {
        return FormulaValues.createArrayForArguments(this, args);
    }

    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] args,
            int sheetIndex, int rowIndex, int colIndex, int argCount, 
            int argIndex, byte calcMode, boolean bSuper) {
        
        Object ret = null;
        
        try {
            CalcState helper = getOtherHelper(workbook);
            helper.setArguments(sheetIndex, new Object[] { args[0] }, 0, 0);
            double[] data = helper.getValues();

            ArgumentConverter helper2 = getDefaultConverter(workbook);
            helper2.setIndexes(sheetIndex, rowIndex, colIndex);
            double quartd = helper2.toDouble(args[1]);
            int quart = roundToInt(Double.valueOf(quartd));

            double result = computeQuartile(data, quart);

            ret = new Double(result);
        } catch (FunctionException fe) {
            ret = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new ErrorCode((byte) 2);
        }
        return ret;
    }

    private synchronized static double computeQuartile(final double[] values, int quart)
            throws FunctionException {
        double result;

        // Only 1 to 8191 values are accepted; an empty set or a larger one is error code 5.
        if (values.length == 0 || values.length > 8191) {
            throw new FunctionException((byte) 5);
        }

        if (quart < 0 || quart > 4) {
            throw new FunctionException((byte) 5);
        }

        double[] arr = Quickselect.partialSort(values);
        // f is the fractional index. With 5 values and quart=1, f=1.0 and the result is arr[1].
        // With 4 values and quart=1, f=0.75 and the result is 0.25*arr[0] + 0.75*arr[1].
        final double f = (0.25d) * quart * (arr.length - 1);
        int fl = (int) f;
        double fc = f - fl;
        // When f is within 1e-6 of the last index, as for quart=4 or a single value, the last
        // element is returned directly, since arr[fl+1] would lie past the end.
        if (Math.abs(f - (arr.length - 1)) < 1e-6D) {
            result = arr[(arr.length - 1)];
        } else {
            result = ((1 - fc)) * arr[fl];
            fl++;
            result += arr[fl] * fc;
        }
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }

        return result;
    }
}
