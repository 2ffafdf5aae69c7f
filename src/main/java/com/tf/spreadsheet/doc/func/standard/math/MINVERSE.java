/*
 * Inverts a square matrix for a spreadsheet formula. invoke turns the first argument into a
 * RangeValue from a Number, a RangeValue or an Object[][]; an ErrorValue returns its own code, and
 * any other type returns error code 2. It then gives the range a number converter and passes it to
 * invert. invert runs Gauss-Jordan elimination with full pivoting in place on a double array and
 * returns that array as the result. A FunctionException becomes an ErrorCode with its code; any
 * other Throwable is logged and becomes error code 2.
 */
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

public class MINVERSE extends BaseFunction {

    /**
     * Constructor for the object
     */
    public MINVERSE() {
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

            // The converter is attached to rv1 before invert runs, and each call forwards to
            // OperandCoercion.toNumber with this workbook and the function table's enabled flag
            // captured here.
            final boolean extended = workbook.getFunctionTable().isEnabled();
            rv1.numberConverter = new AbstractEvaluable() {
                @Override
                public final double toDouble(Object obj) {
                    return OperandCoercion.toNumber(workbook, extended, true, obj);
                }
            };

            // The double[][] goes back to the caller unchanged as the function result.
            double matrix[][] = invert(rv1);

            return matrix;

        } catch (FunctionException x) {
            return new ErrorCode(x.m_error);
        } catch (Throwable _t) {
            TFLog.trace(TFLog.Category.CALC, _t.getMessage(), _t);
            return new ErrorCode((byte) 2);
        }
    }

    /**
     * Returns the inverted matrix.
     * 
     * @param matrix
     *          the source
     * @return the result
     */
    private static synchronized double[][] invert(RangeValue matrix)
            throws FunctionException {

        int iRow = matrix.getRowCount();
        // A non-square range, for example 2 rows by 3 columns, fails with code 2.
        if (matrix.getRowCount() != matrix.getColumnCount()) {
            throw new FunctionException((byte) 2);
        }

        int iRow1 = 0;
        int iCol1 = 0;
        // At step i, pivotRows and pivotCols record where that step's pivot was found; pivotCounts
        // marks the columns already used as pivots.
        int pivotRows[] = new int[iRow];
        int pivotCols[] = new int[iRow];
        int pivotCounts[] = new int[iRow];

        // result starts with the range's values and is overwritten step by step until it holds the
        // inverse.
        double result[][] = MatrixUtil.toArray(matrix);

        // Gauss-Jordan elimination with full pivoting
        for (int i = 0; i < iRow; i++) {
            double maxPivot = 0.0D;
            // Search every row and column not yet pivoted for the largest absolute value. Because
            // the test is >=, an all-zero candidate is still picked and then rejected by the
            // near-zero check.
            for (int l = 0; l < iRow; l++) {
                if (pivotCounts[l] != 1) {
                    for (int k = 0; k < iRow; k++) {
                        if (pivotCounts[k] == 0) {
                            if (Math.abs(result[l][k]) >= maxPivot) {
                                maxPivot = Math.abs(result[l][k]);
                                iRow1 = l;
                                iCol1 = k;
                            }
                        } else if (pivotCounts[k] > 1) {
                        	// A column already used as a pivot more than once means the
                        	// elimination is inconsistent, so it fails with code 5.
                        	throw new FunctionException((byte) 5);
                        }
                    }
                }
            }

            pivotCounts[iCol1]++;
            // Swapping rows puts the pivot on the diagonal at (iCol1, iCol1); the swap is undone
            // later as a column swap.
            if (iRow1 != iCol1) {
                for (int i1 = 0; i1 < iRow; i1++) {
                    double swap = result[iRow1][i1];
                    result[iRow1][i1] = result[iCol1][i1];
                    result[iCol1][i1] = swap;
                }
            }
            pivotRows[i] = iRow1;
            pivotCols[i] = iCol1;
            // A singular or nearly singular matrix fails here with code 5.
            if (MatrixUtil.isNearZero(result[iCol1][iCol1])) {
                throw new FunctionException((byte) 5);
            }
            double pivotInverse = 1.0D / result[iCol1][iCol1];
            // The pivot slot is set to 1 before the row is scaled, so it ends up holding 1/pivot.
            // For the 1x1 matrix [4], pivotInverse is 0.25 and the result is [[0.25]].
            result[iCol1][iCol1] = 1.0D;
            for (int j1 = 0; j1 < iRow; j1++) {
                result[iCol1][j1] *= pivotInverse;
            }

            for (int k1 = 0; k1 < iRow; k1++) {
                if (k1 != iCol1) {
                    double factor = result[k1][iCol1];
                    // Zeroing this slot before the subtraction leaves -factor*pivotInverse in it,
                    // which builds the inverse's column in place.
                    result[k1][iCol1] = 0.0D;
                    for (int l1 = 0; l1 < iRow; l1++) {
                        result[k1][l1] = result[k1][l1] - result[iCol1][l1] * factor;
                    }

                }
            }

        }

        // undo the column permutation
        for (int j = iRow - 1; j >= 0; j--) {
            // Going through the steps in reverse, each recorded row swap is undone as a column
            // swap, which restores the inverse's column order.
            if (pivotRows[j] != pivotCols[j]) {
                for (int j2 = 0; j2 < iRow; j2++) {
                    double swap = result[j2][pivotRows[j]];
                    result[j2][pivotRows[j]] = result[j2][pivotCols[j]];
                    result[j2][pivotCols[j]] = swap;
                }

            }
        }

        return result;
    }

}
