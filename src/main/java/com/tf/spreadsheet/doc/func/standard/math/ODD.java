package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ODD extends BaseFunction {

    /**
     * Constructor for the ODD object
     */
    public ODD() {
        tableIndex = 0;
        argIndex = 1;
    }

    /** Arguments type */
    private static final int[] argTypes = { 1 };

    /**
     * Gets the argTypes attribute of the BaseFunction object
     * 
     * @return The argTypes value
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * Gets the minArgs attribute of the BaseFunction object
     * 
     * @return The minArgs value
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * Invokes this function.
     * 
     * @param workbook
     *            the context
     * @param args
     *            the arguments
     * @param sheetIndex
     *            the sheet index
     * @param rowIndex
     *            the row index
     * @param colIndex
     *            the column index
     * @param formulaPos
     *            position in the formula.
     * @return the result
     */
    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] args,
                                  int sheetIndex, int rowIndex, int colIndex,
                                  int numRecalcArgs, int formulaPos, byte refMode, boolean inPureArray) {

        try {
            ArgumentConverter conv = getDefaultConverter(workbook);
            conv.setIndexes(sheetIndex, rowIndex, colIndex);

            double p0 = conv.toDouble(args[0]);
            double ceil = Math.ceil(p0);
            double floor = Math.floor(p0);
            // For non-negative values rounding goes up: 1.2 gives ceil 2, which is even, so the
            // result is 3; 3 stays 3.
            if (p0 >= 0) {
                // For an infinite value the % result is NaN, so nothing changes and the check
                // below reports error code 5.
                if (ceil % 2 == 0) {
                    ceil++;
                }
            } else if (floor % 2 == 0) {
                ceil = floor - 1;
            } else {
                // An odd floor is already the answer for negative input, so the ceiling computed
                // above is discarded.
                ceil = floor;
            }

            if (Double.isInfinite(ceil) || Double.isNaN(ceil)) {
                throw new FunctionException((byte) 5);
            } else {
                return new Double(ceil);
            }

        } catch (FunctionException x) {
            return new ErrorCode(x.m_error);
        } catch (Throwable _t) {
            TFLog.trace(TFLog.Category.CALC, _t.getMessage(), _t);
            return new ErrorCode((byte) 2);
        }
    }

}
