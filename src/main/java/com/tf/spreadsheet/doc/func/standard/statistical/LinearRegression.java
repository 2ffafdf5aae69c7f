package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Multiple linear regression support.
 *
 * This is a simple least squares estimator.
 */
public final class LinearRegression {

    /**
     * Gives the shape of a linear function model.
     * @param A a matrix
     * @return a shape code, one of {@code SHAPE_ABNORMAL, SHAPE_ROW, SHAPE_COLUMN, SHAPE_SQUARE}
     */
    public static int classifyShape(RangeValue A) {
        // The result depends only on the column count k and the row count n; nothing inside the
        // matrix is read.
        int shape = SHAPE_ABNORMAL;
        int k = A.getColumnCount();
        int n = A.getRowCount();
        // A single column is COLUMN, or SQUARE when it is also a single row, so a 1 x 1 matrix
        // never counts as a row or a column.
        if (k == 1) {
            if (n == 1) {
                /* k x n = 1 x 1  */
                shape = SHAPE_SQUARE;
            } else {
                /* k x n = 1 x N */
                shape = SHAPE_COLUMN;
            }
        } else {
            // With several columns, a single row is ROW, and any other rectangle that is not
            // square is ABNORMAL.
            if (n == 1) {
                /* k x n = N x 1  */
                shape = SHAPE_ROW;
            } else if (k != n) {
                /* column count differs from row count */
                shape = SHAPE_ABNORMAL;
            } else {
                /* k x n = N x N  */
                shape = SHAPE_SQUARE;
            }
        }
        
        return shape;
    }

    
    /**
     * Estimates a multiple linear regression model using least squares method.
     *
     * @param y each element is a series of values
     * @param adjustNeeded tells whether the first equation is built from the plain sums and the count
     * @return LSQ parameter values
     */
    public static double[] fitLeastSquares(ArgumentList[] y, boolean adjustNeeded) throws FunctionException {

        //-----------------------------------------------------
        // one equation per series, one less when adjustNeeded is false
        //-----------------------------------------------------
        int n = y.length;
        // With adjustNeeded the system has one unknown per series, otherwise one fewer; n = 3
        // gives 3 or 2 equations. When adjustNeeded is false and y holds one series, m is 0 and
        // the result is empty.
        int m = adjustNeeded ? n : n - 1;

        //-----------------------------------------------------
        // make a matrix of (m x m+1) for a system of linear equations
        //-----------------------------------------------------
        double eq[][] = new double[m][m + 1];

        //-----------------------------------------------------
        // when adjustNeeded, set the first row to the sum of each series,
        // with the count of values in the last-but-one column
        //-----------------------------------------------------
        int k = 0;
        // Row 0 holds the sums of y[0], y[1], ..., with the count placed at column m-1. For n = 3
        // it is [sum y0, sum y1, count, sum y2], and the last column is the right-hand side.
        if (adjustNeeded) {
            for (int j = 0; j < eq[0].length; j++) {
                // The count comes from y[0] only, so every series is expected to hold as many
                // values as y[0].
                if (j == eq[0].length - 2) {
                    //set the count of values
                    eq[0][j] = y[0].size();
                } else {
                    eq[0][j] = sumValues(y[k]);
                    k++;
                }
            }
        }

        //-----------------------------------------------------
        // set the matrix [ sum of (j-th series) * (k-th series) ]
        //-----------------------------------------------------
        // if adjustNeeded is true, the first row is already set.
        //-----------------------------------------------------
        int p = adjustNeeded ? 1 : 0;
        // Row j pairs series j-1 (or j when there is no first row) with each series k in turn.
        // Column i is filled with series k, and k skips the count column.
        for (int j = p; j < eq.length; j++) {
            k = 0;
            for (int i = 0; i < eq[0].length; i++) {
                //copy the sum of the series from the first row
                if (i == eq[0].length - 2 && adjustNeeded) {
                    // The count column of row j gets row 0's entry j-1, which is the plain sum of
                    // series j-1, so the system stays symmetric.
                    eq[j][i] = eq[0][j - 1];
                    continue;
                }

                // j-1 is used because row 0 is taken by the sums, so data row j belongs to series
                // j-1.
                if (adjustNeeded)
                    eq[j][i] = sumArray(multiplyElements(y[j - 1], y[k]));
                else
                    eq[j][i] = sumArray(multiplyElements(y[j], y[k]));
                k++;
            }
        }
        //-------------------------------------------------------------
        // solve the system of linear equations by
        // Gauss elimination method and back substitution.
        //-------------------------------------------------------------
        double r[] = solveLinearSystem(eq);
        //-------------------------------------------------------------
        return r;
    }

    /**
     * Solve linear system using Gaussian elimination and back substitution.
     * @param eq each row is an equation (left side plus right side)
     * @return a solution
     */
    public static double[] solveLinearSystem(double[][] eq) {
        //-------------------------------------------------------------
        // Do Gaussian elimination to create an upper-right triangular matrix
        //-------------------------------------------------------------
        int n = eq.length;
        // Elimination has no row swapping, so a zero or tiny diagonal value gives Infinity or NaN
        // and not an exception.
        for (int i = 0; i < n - 1; i++) {
            for (int j = i + 1; j < n; j++) {
                // element of the j-th row in the current column, and the diagonal element
                double m = eq[j][i];
                // The pivot is read again for each row j, but row i does not change while it is
                // used, so every row j sees the same value.
                double pivot = eq[i][i];
                // k starts at i because the columns to the left of i are already zero in both
                // rows; n+1 takes in the right-hand side.
                for (int k = i; k < n + 1; k++) {
                    //subtract the scaled current row from j-th row
                    eq[j][k] = eq[j][k] - eq[i][k] * m / pivot;
                }
            }
        }
        //-------------------------------------------------------------
        // do back substitution.
        //-------------------------------------------------------------
        double r[] = new double[n];
        // Back substitution runs from the last unknown upward, so every r[j] with j > i is ready
        // before row i uses it.
        for (int i = n - 1; i >= 0; i--) {
            double sum = 0;
            for (int j = n - 1; j > i; j--) {
                sum = sum + r[j] * eq[i][j];
            }
            // Column n is the right-hand side. A zero diagonal gives Infinity or NaN here.
            r[i] = (eq[i][n] - sum) / eq[i][i];
        }
        return r;
    }

    /** Returns the sum of the elements */
    private static double sumArray(double[] a) {
        double sum = 0.0;
        for (int i = 0; i < a.length; i++)
            sum += a[i];
        return sum;
    }

    /** Multiply each element of x by corresponding element of y and return a double array */
    private static double[] multiplyElements(ArgumentList x, ArgumentList y) throws FunctionException {
        // The result length comes from x only. The call to ys.hasNext() only moves the cursor, and
        // its result is ignored, so y is read in step with x.
        double r[] = new double[x.size()];
        ValueCursor xs = x.peekOperand();
        ValueCursor ys = y.peekOperand();
        try {
            int j = 0;
            while (xs.advance()) {
                ys.advance();
                double xval = xs.getNumber();
                double yval = ys.getNumber();
                r[j++] = xval * yval;
            }
        } catch (SkipException e) {
            // A value the cursor skips, such as text, turns the whole product into #VALUE!.
            throw new FunctionException(ErrorCode.VALUE);
        }
        return r;
    }

    /** sums values in y and returns it */
    static double sumValues(ArgumentList y) throws FunctionException {
        double result = 0.0;
        ValueCursor csr = y.peekOperand();
        try {
            while (csr.advance()) {
                result += csr.getNumber();
            }
        } catch (SkipException e) {
            // Any skipped value makes the sum #VALUE! and is not ignored.
            throw new FunctionException(ErrorCode.VALUE);
        }
        return result;
    }

    /**
     * Takes a matrix and replaces its elements with their natural logarithm.
     * @param y the matrix to process
     * @return a matrix with all elements expressed in natural logarithm.
     */
    static RangeValue logMatrix(RangeValue y, int format) throws FunctionException {
        int r = y.getRowCount();
        int c = y.getColumnCount();
        Object[][] ob = new Object[r][c];
        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                // Zero gives -Infinity and a negative value gives NaN; neither raises an error
                // here.
                ob[i][j] = new Double(Math.log(y.evaluateNumber(i, j)));
            }
        }
        // The new matrix reads its numbers with the converter of y.
        RangeValue yt = new RangeValue(ob);
        yt.numberConverter = y.numberConverter;
        return yt;
    }

    /**
     * Turns an argument into a matrix. A matrix is returned as it is, an array is wrapped, and a
     * reference is resolved first. An invalid reference gives #REF!, and anything else gives
     * #VALUE!.
     */
    public static RangeValue toMatrix(WorkbookDocument doc, int flags, Object a) throws FunctionException {
        RangeValue result;
        if (a instanceof RangeValue) {
            result = (RangeValue) a;
        } else if (a instanceof Object[][]) {
            result = new RangeValue((Object[][]) a);
        } else if (a instanceof CellRange) {
            CellRange range = (CellRange) a;
            Object rangeValue = new RangeValue(doc.getSheet(range instanceof SheetRange ? ((SheetRange) range).index : flags), range);
            if (rangeValue instanceof RangeValue) {
                result = (RangeValue) rangeValue;
            } else if (rangeValue instanceof Object[][]) {
                result = new RangeValue((Object[][]) rangeValue);
            } else {
                throw new FunctionException(ErrorCode.VALUE);
            }
        } else {
            throw new FunctionException(ErrorCode.VALUE);
        }

        return result;
    }

    public static int countElements(RangeValue yt) {
        // A single row or column is counted along its length; other shapes give rows times
        // columns, so 3 x 4 gives 12.
        return (yt.getRowCount() == 1) ? yt.getColumnCount() : (yt.getColumnCount() == 1) ? yt.getRowCount() : yt.getRowCount() * yt.getColumnCount();
    }

    /**
     * The default known x values for the known y values ys: 1..n (n = countElements(ys)) as one
     * row, so n = 3 gives {1, 2, 3}, or as one column where ys is a column.
     */
    public static RangeValue createSequence(RangeValue ys) {
        int siz = countElements(ys);
        Double ob[] = new Double[siz];
        for (int i = 0; i < siz; i++)
            ob[i] = (double) i + 1;
        if (ys.getColumnCount() == 1 && siz > 1) {
            Object[][] column = new Object[siz][1];
            for (int i = 0; i < siz; i++)
                column[i][0] = ob[i];
            return new RangeValue(column);
        }
        return new RangeValue(new Object[][]{ob});
    }
    /**
     * Shape codes: COLUMN 0, ROW 1, SQUARE 2, ABNORMAL 3.
     */
    private static final int SHAPE_ABNORMAL = 3; //column count differs from row count
    private static final int SHAPE_ROW = 1;      //a single row
    private static final int SHAPE_COLUMN = 0;   //a single column
    private static final int SHAPE_SQUARE = 2;   //as many columns as rows
}
