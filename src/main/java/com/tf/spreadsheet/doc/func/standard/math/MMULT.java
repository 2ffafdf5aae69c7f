package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.AbstractEvaluable;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class MMULT extends BaseFunction {

    /**
     * Constructor for the object
     */
    public MMULT() {
        // paramKind and emptyValue are set here, unlike the other matrix functions in this
        // package.
        paramKind = 1;

        emptyValue = NULL_VALUE;

        tableIndex = 8;
        argIndex = 17;
    }

    /** Arguments type */
    private static final int[] argTypes = { 2, 2 };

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
        return 2;
    }

    /**
     * Whether this function takes arrays
     * 
     * @return Whether this function takes arrays
     */
    @Override
    public final boolean isArrayArgs() {
        return true;
    }

    @Override
    public final boolean acceptsArrays() {
        return false;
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
    protected final Object invoke(final WorkbookDocument workbook, Object[] args,
                                  int sheetIndex, int rowIndex, int colIndex,
                                  int numRecalcArgs, int formulaPos, byte refMode, boolean inPureArray) {

        try {
            RangeValue rv1;
            if (args[0] instanceof Number) {
                rv1 = new RangeValue(args[0]);
            } else if (args[0] instanceof RangeValue) {
                rv1 = (RangeValue)args[0];
            } else if (args[0] instanceof Object[][]) {
                rv1 = new RangeValue((Object[][])args[0]);
            } else {
                return (args[0] instanceof ErrorValue) ? new ErrorCode(((ErrorValue)args[0]).getCode()) 
                								: new ErrorCode((byte) 2);
            }

            RangeValue rv2;
            if (args[1] instanceof Number) {
                rv2 = new RangeValue(args[1]);
            } else if (args[1] instanceof RangeValue) {
                rv2 = (RangeValue)args[1];
            } else if (args[1] instanceof Object[][]) {
                rv2 = new RangeValue((Object[][])args[1]);
            } else {
                return (args[1] instanceof ErrorValue) ? new ErrorCode(((ErrorValue)args[1]).getCode()) 
                								: new ErrorCode((byte) 2);
            }

            final boolean extended = workbook.getFunctionTable().isEnabled();
            // Both operands share one converter so they are coerced under the same settings.
            rv2.numberConverter = rv1.numberConverter = new AbstractEvaluable() {
                @Override
                public final double toDouble(Object obj) {
                    return OperandCoercion.toNumber(workbook, extended, true, obj);
                }
            };

            // The result is returned as a double[][] array, not as a single value.
            double matrix[][] = multiply(rv1, rv2);

            return matrix;

        } catch (FunctionException x) {
            return new ErrorCode(x.m_error);
        } catch (Throwable _t) {
            TFLog.trace(TFLog.Category.CALC, _t.getMessage(), _t);
            return new ErrorCode((byte) 2);
        }
    }

    /**
     * Returns the multiplied matrix.
     * 
     * @param matrix1
     *          the left-hand operand
     * @param matrix2
     *          the right-hand operand
     * @return the result
     */
    private static synchronized double[][] multiply(RangeValue matrix1, RangeValue matrix2)
            throws FunctionException {
        int i = matrix1.getRowCount();
        int j = matrix1.getColumnCount();
        int k = matrix2.getRowCount();
        int l = matrix2.getColumnCount();

        // The inner dimensions must match: a 2x3 times a 3x4 gives a 2x4, while 2x3 times 2x3
        // yields error code 2.
        if (j != k)
            throw new FunctionException((byte) 2);

        double matrix[][] = new double[i][l];

        for (int i1 = 0; i1 < i; i1++) {
            for (int j1 = 0; j1 < l; j1++) {
                double sum = 0.0D;
                // Each result cell is the dot product of a row of the first matrix with a column
                // of the second, so [[1,2]] times [[3],[4]] gives 1*3 + 2*4 = 11.
                for (int k1 = 0; k1 < k; k1++)
                    sum += matrix1.evaluateNumber(i1, k1) * matrix2.evaluateNumber(k1, j1);

                matrix[i1][j1] = sum;
            }

        }

        return matrix;
    }

}
