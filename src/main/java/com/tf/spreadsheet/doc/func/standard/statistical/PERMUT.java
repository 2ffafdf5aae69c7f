/*
 * Counts ordered selections of numchosen items out of num. invoke converts both arguments to
 * doubles. computePermutations truncates them to ints and multiplies the falling product
 * num*(num-1)*...*(num-numchosen+1). Invalid inputs raise error code 5, with one exception that
 * yields 1 instead. Errors become ErrorCode values, and unexpected Throwables are logged as error
 * code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class PERMUT extends BaseFunction {

    public PERMUT(){
        paramKind = 1;
        tableIndex = 1;
        argIndex = 1;
    }

    private static final int[] sm_argumentTypes = new int[] { 1,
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
    protected final Object invoke(WorkbookDocument workbook, Object[] args,
            int sheetIndex, int rowIndex, int colIndex, int argCount, 
            int argIndex, byte calcMode, boolean bSuper) {

        Object ret = null;
        
        try {
            ArgumentConverter helper = getDefaultConverter(workbook);
            helper.setIndexes(sheetIndex, rowIndex, colIndex);
            double num = helper.toDouble(args[0]);
            double numchosen = helper.toDouble(args[1]);

            double result = computePermutations(num, numchosen);

            ret = new Double(result);
        } catch (FunctionException fe) {
            ret = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new ErrorCode((byte) 2);
        }
        return ret;
    }

    private synchronized static double computePermutations(double num, double numchosen)
            throws FunctionException {
        double result;

        // This rejects values outside the int range, negative values, and a num smaller than
        // numchosen after both are truncated to int.
        if ((num > Integer.MAX_VALUE) || (num < Integer.MIN_VALUE) || (numchosen > Integer.MAX_VALUE)
                || (numchosen < Integer.MIN_VALUE) || (num < 0) || (numchosen < 0)
                || ((int) num < (int) numchosen)) {
            // Only inputs that land here but truncate to (0, 0) escape the error. For example,
            // num=-0.5 and numchosen=0 return 1.
            if (((int) num != 0) || ((int) numchosen != 0)) {
                throw new FunctionException((byte) 5);
            }
            result = 1.0d;
        } else {

            int nn = ((int) num);

            result = 1.0d;
            // The factors run from nn-k+1 up to nn: num=5 and numchosen=2 multiply 4*5=20. When
            // numchosen is 0, i starts at nn+1, the loop is skipped, and the result stays 1.
            double i = nn - (int) numchosen + 1;
            while (i <= (double) nn) {
                result *= i;
                i++;
            }

            // A product that overflows double becomes Infinity and is reported as error code 5.
            if (Double.isInfinite(result) || Double.isNaN(result)) {
                throw new FunctionException((byte) 5);
            }
        }

        return result;
    }

}
