package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class EVEN extends BaseFunction {

    /**
     * Constructor for the EVEN object
     */
    public EVEN() {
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
            return new Double(roundToEven(p0));

        } catch (FunctionException x) {
            return new ErrorCode(x.m_error);
        } catch (Throwable _t) {
            TFLog.trace(TFLog.Category.CALC, _t.getMessage(), _t);
            return new ErrorCode((byte) 2);
        }
    }

    private static synchronized double roundToEven(double x)
            throws FunctionException {
        boolean negative = x < 0.0D;
        // Rounding is done on the magnitude so negative values move away from zero: -1.5 becomes 2
        // here and -2 after the sign is restored.
        double result = Math.ceil(Math.abs(x));
        // IEEEremainder of an odd integer by 2 is 1 or -1, so odd results step up to the next even
        // one: 3 becomes 4, while 0 and 2 stay unchanged.
        if (Math.IEEEremainder(result, 2D) != 0.0D) {
            result++;
        }
        // The sign is reapplied only after rounding, keeping EVEN symmetric: EVEN(2.1) is 4 and
        // EVEN(-2.1) is -4.
        if (negative) {
            result = -result;
        }
        // Infinite input stays infinite through ceil and NaN stays NaN, so both are reported as
        // error code 5.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        } else {
            return result;
        }
    }

}
