package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class INT extends BaseFunction {

    /**
     * Constructor for the INT object
     */
    public INT() {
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
            // Only the argument conversion can raise a FunctionException on this path.
            return new Double(floorValue(p0));

        } catch (FunctionException x) {
            return new ErrorCode(x.m_error);
        } catch (Throwable _t) {
            TFLog.trace(TFLog.Category.CALC, _t.getMessage(), _t);
            return new ErrorCode((byte) 2);
        }
    }

    /**
     * NaN and infinite inputs pass through unchanged, since no error check is made here.
     */
    public static synchronized double floorValue(double x) {
        // Math.floor rounds toward negative infinity, so 2.7 becomes 2 and -2.3 becomes -3 rather
        // than -2.
        return Math.floor(x);
    }

}
