package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class LOG extends BaseFunction {

    /**
     * Constructor for the LOG object
     */
    public LOG() {
        tableIndex = 6;
        argIndex = 1;

        paramKind = 1;
    }

    /** Arguments type */
    private static final int[] argTypes = { 1, 1 };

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
            // With one argument the base defaults to 10, so LOG(100) is 2.
            double p1 = (args.length == 2) ? conv.toDouble(args[1]) : 10D;

            // A non-positive number or base has no real logarithm, so it yields error code 5
            // before Math.log would return NaN or negative infinity.
            if (p0 <= 0 || p1 <= 0) {
                throw new FunctionException((byte) 5);
            }

            // A base of 1 makes the divisor log(1) = 0, so it is rejected with error code 1
            // instead of dividing by zero.
            if (p1 == 1D) {
                throw new FunctionException((byte) 1);
            }

            // Change of base: LOG(8, 2) is ln 8 / ln 2 = 3.
            return new Double(Math.log(p0) / Math.log(p1));

        } catch (FunctionException x) {
            return new ErrorCode(x.m_error);
        } catch (Throwable _t) {
            TFLog.trace(TFLog.Category.CALC, _t.getMessage(), _t);
            return new ErrorCode((byte) 2);
        }
    }

}
