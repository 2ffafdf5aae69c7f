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
import com.tf.spreadsheet.doc.func.MatrixUtil;

public class MDETERM extends BaseFunction {

    /**
     * Constructor for the object
     */
    public MDETERM() {
        tableIndex = 50;
        argIndex = 17;
    }

    /** Arguments type */
    private static final int[] argTypes = { 2 };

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
            // A single number is wrapped as a 1x1 range, so its determinant is the number itself.
            if (args[0] instanceof Number) {
                rv1 = new RangeValue(args[0]);
            } else if (args[0] instanceof RangeValue) {
                rv1 = (RangeValue)args[0];
            } else if (args[0] instanceof Object[][]) {
                rv1 = new RangeValue((Object[][])args[0]);
            } else {
                // An error argument keeps its own code; any other unsupported type becomes error
                // code 2.
                return (args[0] instanceof ErrorValue) ? new ErrorCode(((ErrorValue)args[0]).getCode()) 
                								: new ErrorCode((byte) 2);
            }

            // The flag is read once here so the converter below uses the same setting for every
            // cell.
            final boolean extended = workbook.getFunctionTable().isEnabled();
            // Each cell is coerced to a number on demand through this converter; cells are not
            // converted in advance.
            rv1.numberConverter = new AbstractEvaluable() {
                @Override
                public final double toDouble(Object obj) {
                    return OperandCoercion.toNumber(workbook, extended, true, obj);
                }
            };

            double det = determinant(rv1);
            return new Double(det);

        } catch (FunctionException x) {
            return new ErrorCode(x.m_error);
        } catch (Throwable _t) {
            TFLog.trace(TFLog.Category.CALC, _t.getMessage(), _t);
            return new ErrorCode((byte) 2);
        }
    }

    /**
     * Returns the resulting determinant.
     * 
     * @param matrix
     *          the source
     * @return the determinant
     */
    private static synchronized double determinant(RangeValue matrix)
            throws FunctionException {

        double det = MatrixUtil.determinant(matrix);
        // Overflow or NaN from the matrix routine is reported as error code 5 rather than
        // returned.
        if (Double.isInfinite(det) || Double.isNaN(det)) {
            throw new FunctionException((byte) 5);
        } else {
            return det;
        }
    }

}
