package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DEGREES extends BaseFunction {

    /**
     * Constructor for the DEGREES object
     */
    public DEGREES() {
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
                                  int numRecalcArgs, int formulaPos,
                                  byte refMode, boolean inPureArray) {

        try {
            ArgumentConverter conv = getDefaultConverter(workbook);
            conv.setIndexes(sheetIndex, rowIndex, colIndex);

            double p0 = conv.toDouble(args[0]);
            // Conversion errors from the argument surface as FunctionException and keep their own
            // code.
            return new Double(toDegrees(p0));

        } catch (FunctionException x) {
            return new ErrorCode(x.m_error);
        } catch (Throwable _t) {
            TFLog.trace(TFLog.Category.CALC, _t.getMessage(), _t);
            return new ErrorCode((byte) 2);
        }
    }

    private static synchronized double toDegrees(double radians)
            throws FunctionException {
        // The factor is 180 / pi, so 3.14159 radians gives about 180 degrees and 1 radian gives
        // about 57.2958.
        double degrees = 57.2957795130823D * radians;
        // Only an infinite or NaN input, or a product overflowing past the double range, reaches
        // this branch, giving error code 5.
        if (Double.isInfinite(degrees) || Double.isNaN(degrees)) {
            throw new FunctionException((byte) 5);
        } else {
            return degrees;
        }
    }

}
