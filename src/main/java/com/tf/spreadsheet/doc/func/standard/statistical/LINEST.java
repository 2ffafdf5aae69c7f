package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ArrayOperand;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.DocumentUtil;

/**
 * <p>
 * Calculates the statistics for a line by using the "least squares" method to calculate a straight line that best fits your data, and returns an array that describes the line. You can also
 * combine LINEST with other functions to calculate statistics for other types of models that are linear in the unknown parameters, including polynomial, logarithmic, exponential, and power
 * series. Because this function returns an array of values, it must be entered as an array formula.
 * </p>
 *
 */
public class LINEST extends BaseFunction {

    /** argument types */
    private static final int[] argTypes = new int[] {
        3, 3, 3, 3
    };

    /** reference kinds of arguments. */
    private static final int[] refKinds = new int[] {
        2, 2, 1, 1
    };

    /**
     * A constructor.
     */
    public LINEST() {
        this.paramKind = 1;
        this.tableIndex = 69;
        this.argIndex = 31;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgTypes()
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getParamTypes()
     */
    @Override
    public final int[] getParamTypes() {
        return refKinds;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getMinArgs()
     */
    @Override
    public final int getMinArgs() {
        return 2;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#invoke(com.tf.spreadsheet.doc.WorkbookDocument, java.lang.Object[], int, int, int, int, int,
     * byte, boolean)
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int level, int row, int column, int sheetIndex, int fileKey, byte valueClass,
            boolean isArrayFormula) {
        Object retObj;
        RangeValue yValues = null;
        RangeValue xValues = null;
        boolean hasIntercept = true;
        boolean returnOptionalStats = false;
        try {
            // The first argument is required; args[0] is read before any length check.
            yValues = LinearRegression.toMatrix(doc, level, args[0]);
            if (args.length > 1) {
                // An omitted or missing known_x's leaves xValues null so a default sequence is
                // built below.
                if(args[1] == null || args[1] instanceof FormulaConstants)
                    xValues=null;
                else
                    xValues = LinearRegression.toMatrix(doc, level, args[1]);
                if (args.length > 2) {
                    // An omitted const argument keeps the intercept; any other value is coerced to
                    // a boolean.
                    hasIntercept = args[2] instanceof FormulaConstants ? true : OperandCoercion.toBoolean(false, FormulaValues.toArrayValueArgument(100, doc, level,
                            (byte) 64, args[2], 0, 0));
                    if (args.length > 3) {
                        // An omitted stats argument means only the coefficient row is returned.
                        returnOptionalStats = args[3] instanceof FormulaConstants ? false : OperandCoercion.toBoolean(false, FormulaValues.toArrayValueArgument(100,
                                doc, level, (byte) 64, args[3], 0, 0));
                    }
                }
            }
            // Both ranges share one converter so y and x cells coerce to numbers by the same
            // rules, and an error cell raises its own error code.
            LINEST$1 converter = new LINEST$1(this, doc);
            yValues.numberConverter = converter;

            if (xValues == null) {
                // With no x values, x becomes a sequence with one entry per y value.
                xValues = LinearRegression.createSequence(yValues);
            }
            xValues.numberConverter = converter;

            // Errors thrown as FunctionException become an error code result; other exceptions are
            // caught inside computeLinest.
            retObj = computeLinest(yValues, xValues, hasIntercept, returnOptionalStats);
        } catch (FunctionException e) {
            retObj = new ErrorCode(e.m_error);
        }
        return retObj;
    }

    /**
     * Compute the least squares regression using the passed arguments.
     *
     * Returns the coefficients for the x values followed by the y intercept, or, when optional statistics are requested,
     * a five row array with the coefficients, their standard errors and the regression statistics.
     * If the calculation fails other than with a FunctionException, a 1x1 array with no value is returned.
     *
     * @param yValues
     *            : the dependent values.
     * @param xValues
     *            : the independent values.
     * @param hasIntercept
     *            : true if there is a y intercept, false otherwise.
     * @param returnOptionalStats
     *            : if true returns optional linear regression statistics
     */
    public static Object[][] computeLinest(RangeValue yValues, RangeValue xValues, boolean hasIntercept, boolean returnOptionalStats) throws FunctionException {
        // Shape checks run here, outside the try, so a mismatched shape reaches the caller as a
        // FunctionException rather than an empty result.
        ArrayOperand[] argLists = buildDataArrays(yValues, xValues);
        Object[][] emptyResult = new Object[1][1];
        Object[][] result;
        try {
            double[] b = LinearRegression.fitLeastSquares(argLists, hasIntercept);
            // A null fit and an empty coefficient array map to different error codes.
            if (b == null) {
                throw new FunctionException((byte) 3);
            } else if (b.length == 0) {
                throw new FunctionException((byte) 0);
            }
            // numArgs is the x column count plus one for y, so the output row has one slot per
            // coefficient plus the intercept.
            int numArgs = argLists.length;

            if (!returnOptionalStats) {
                double[][] mat = new double[1][numArgs];
                result = new Object[1][numArgs];
                // This seed is overwritten by the loop, which fills one slot per x column.
                mat[0][0] = b[0];
                for (int i = 0; i < numArgs - 1; i++) {
                    // Example with two x columns: numArgs is 3, so i = 0 takes b[1] and i = 1
                    // takes b[0].
                    mat[0][i] = b[numArgs - 2 - i]; // invert the order -
                                                    // the least squares
                                                    // function places them
                                                    // backwards
                }
                if (!hasIntercept) {
                    // Without an intercept, the intercept slot in the last column is zeroed.
                    mat[0][mat[0].length - 1] = 0;
                } else {
                    // With an intercept, the last element of b is the intercept and goes in the
                    // last column.
                    mat[0][mat[0].length - 1] = b[b.length - 1];
                }
                for (int i = 0; i < mat.length; i++) {
                    for (int j = 0; j < mat[0].length; j++) {
                        result[i][j] = new Double(mat[i][j]);
                     }

                }
            } else {
                double[][] mat = new double[5][numArgs];
                mat[0][0] = b[0];
                for (int i = 0; i < numArgs - 1; i++) {
                    mat[0][i] = b[numArgs - 2 - i]; // invert the order -
                                                    // the least squares
                                                    // function places them
                                                    // backwards
                }
                if (!hasIntercept) {
                    mat[0][mat[0].length - 1] = 0;
                } else {
                    mat[0][mat[0].length - 1] = b[b.length - 1];
                }
                // The statistics use the same coefficient row built above as row 0.
                result = regressionStats(mat, argLists, hasIntercept);
            }
        } catch (FunctionException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            result = emptyResult;
        }
        return result;
    }

    /**
     * Utility method - converts xValues and yValues to a grouped argument list. Checks validity of parameters, throws exceptions as necessary.
     *
     * @param yVar
     *            Dependent variable(s)
     * @param xVar
     *            Independent variable(s)
     * @return The grouped Argument List
     * @throws FunctionException
     *             (if input is invalid)
     */
    public static ArrayOperand[] buildDataArrays(RangeValue yVar, RangeValue xVar) throws FunctionException {
        ArrayOperand[] retlist = null;
        // case where y is just one value
        if (yVar.getRowCount() == 1 && yVar.getColumnCount() == 1) {
            if (xVar.getRowCount() == 1) {
                retlist = new ArrayOperand[xVar.getColumnCount() + 1];
                for (int i = xVar.getColumnCount() - 1; i >= 0; i--)
                    retlist[i] = xVar.getRangeView(i, false);
            } else if (xVar.getColumnCount() == 1) {
                retlist = new ArrayOperand[xVar.getRowCount() + 1];
                for (int i = xVar.getRowCount() - 1; i >= 0; i--)
                    retlist[i] = xVar.getRangeView(i, true);
            } else {
                throw new FunctionException((byte) 3);
            }
            // y always occupies the last slot, after the x lists.
            retlist[retlist.length - 1] = yVar.getRangeView(true);
        }
        // case where y is only one row
        else if (yVar.getRowCount() == 1) {
            // A y row with more than one cell must have as many columns as x; each x row becomes
            // one predictor.
            if (yVar.getColumnCount() > 1 && yVar.getColumnCount() != xVar.getColumnCount())
                throw new FunctionException((byte) 3);
            retlist = new ArrayOperand[xVar.getRowCount() + 1];
            for (int i = 0; i < xVar.getRowCount(); i++) {
                retlist[i] = xVar.getRangeView(i, true);
            }
            retlist[retlist.length - 1] = yVar.getRangeView(true);
        }
        // case where y is only one column
        else if (yVar.getColumnCount() == 1) {
            // A y column with more than one cell must have as many rows as x; each x column
            // becomes one predictor.
            if (yVar.getRowCount() > 1 && yVar.getRowCount() != xVar.getRowCount())
                throw new FunctionException((byte) 3);
            retlist = new ArrayOperand[xVar.getColumnCount() + 1];
            for (int i = 0; i < xVar.getColumnCount(); i++) {
                retlist[i] = xVar.getRangeView(i, false);
            }
            retlist[retlist.length - 1] = yVar.getRangeView(false);
        }
        // case where y is multi-valued
        else {
            // When y is two-dimensional, x must have the same shape and the fit is done on a
            // single flattened predictor.
            if ( yVar.getRowCount() != xVar.getRowCount() )
                throw new FunctionException((byte) 3);
            if ( yVar.getColumnCount() != xVar.getColumnCount())
                throw new FunctionException((byte) 3);

            retlist = new ArrayOperand[2];
            retlist[0] = xVar.getRangeView(true);
            retlist[1] = yVar.getRangeView(true);
        }
        return retlist;
    }

    /**
     * Utility Method: returns additional Linear Regression statistics from the standard least-squares regression output array.
     */
    private static Object[][] regressionStats(double[][] regOut, ArgumentList[] origInput, boolean hasIntercept) throws FunctionException {
        // The output has 5 rows and one column per coefficient; unfilled cells become NaN at the
        // end.
        Object[][] out = new Object[regOut.length][regOut[0].length];

        /* calculate error from expected value: (observed - expected) */
        ArgumentList mainY = origInput[origInput.length - 1];

        int mainYLength = mainY.size();

        // Held as a double so the averages and degrees of freedom below use floating-point
        // division.
        double mySize = mainYLength; // for the sake of convenience;

        /* calculate the expected value (y = m*x + b) */
        double[] expectedY = new double[mainYLength];

        for (int i = 0; i < mainYLength; i++) {
            double val = 0;
            for (int j = 0; j < regOut[0].length - 1; j++) {
                // Coefficients are stored in reverse of the input order, so x list j pairs with
                // column length-2-j.
                val = val + origInput[j].getNumber(i) * regOut[0][regOut[0].length - 2 - j]; // input linest
                // values are last value is m^n, etc.
            }
            // The last column is the intercept, or zero when there is no intercept.
            val += regOut[0][regOut[0].length - 1];
            expectedY[i] = val;
        }

        double avgMainY = LinearRegression.sumValues(mainY) / mySize;

        /* use the same looping as expectedY to calculate error, sqerror and sstot */
        double sqerror = 0, sstot = 0;
        {
            ValueCursor c = mainY.peekOperand();
            for (int i = 0; c.advance(); i++) {
                double ob = c.getNumber();
                sqerror = sqerror + (Math.pow((ob - expectedY[i]), 2)); // (p - phat)^2
                sstot = sstot + (Math.pow((ob - avgMainY), 2)); // (p - pbar)^2
            }
        }
        // The regression sum of squares is the total minus the residual sum of squares.
        double ssreg = sstot - sqerror;

        double freedom;
        // Example with n = 10 and 3 columns: the degrees of freedom are 7 with an intercept and 8
        // without.
        if (hasIntercept)
            freedom = mySize - regOut[0].length;
        else
            freedom = mySize - regOut[0].length + 1; // df = n-k instead of
        // df = n-k-1

        double msErrors = sqerror / freedom; // Mean Squared Errors
        // freedom of 0 gives an infinite or NaN mean square error; these values are not checked.
        double stdErrors = Math.sqrt(msErrors); // Standard Errors
        double f_stat = ssreg / msErrors;
        double r2 = ssreg / sstot;

        // This is the design matrix: a leading column of ones, then the input lists.
        double[][] myInput = new double[origInput[0].size()][origInput.length];

        for (int i = 0; i < myInput.length; i++) {
            for (int j = 0; j < myInput[0].length; j++) {
                if (j == 0) {
                    myInput[i][j] = 1; // first column is all ones (SLS)
                } else {
                    // Column j reads origInput[j-1], so the last column holds the y list.
                    myInput[i][j] = origInput[j - 1].getNumber(i);
                }
            }
        }

        /* get Transpose(A)*A */
        double[][] tA = new double[myInput[0].length][myInput[0].length];
        for (int i = 0; i < tA.length; i++) {
            for (int j = 0; j < tA.length; j++) {
                /* Solve for tA[i][j] = sum(A[k][i]*A[k][j]) */
                for (int k = 0; k < myInput.length; k++) {
                    tA[i][j] = tA[i][j] + (myInput[k][i] * myInput[k][j]);
                }
            }
        }

        double[][] tAtmp = new double[tA.length][tA.length + 1];
        /* make the tmp matrix by appending a column of the identity matrix to tA */
        double[][] tInv = new double[tA.length][tA.length];
        // Each pass rebuilds the augmented matrix [tA | e_i] and solves it, giving column i of the
        // inverse of tA.
        for (int i = 0; i < tAtmp.length; i++) {
            for (int j = 0; j < tAtmp.length; j++) {
                for (int k = 0; k < tAtmp[0].length; k++) {
                    if (k >= tAtmp.length) {
                        if (i == j) {
                            tAtmp[j][k] = 1;
                        } else {
                            tAtmp[j][k] = 0;
                        }
                    } else {
                        tAtmp[j][k] = tA[j][k];
                    }
                }
            }
            // The solve returns column i of the inverse, stored here as row i, so tInvT below is
            // the inverse itself.
            tInv[i] = LinearRegression.solveLinearSystem(tAtmp);
        }

        double[][] tInvT = new double[tInv[0].length][tInv.length];

        for (int i = 0; i < tInvT.length; i++) {
            for (int j = 0; j < tInvT[0].length; j++) {
                tInvT[i][j] = tInv[j][i];
            }
        }

        /* standard errors = sqrt of diagonal * msErrors */
        for (int i = 0; i < regOut[0].length; i++) {
            // Standard errors are written right to left, so they line up with the reversed
            // coefficient order in row 0.
            out[1][out[0].length - 1 - i] = new Double(DocumentUtil.cleanFloatingError(Math.sqrt(tInvT[i][i] * msErrors)));
        }

        /* put the y values in there */
        for (int i = 0; i < regOut[0].length; i++) {
            // Row 0 receives the coefficients in the same order as the plain output.
            out[0][i] = new Double(regOut[0][i]);
        }

        // Only columns 0 and 1 of rows 2 to 4 are filled, so these writes need at least two
        // columns.
        out[4][1] = new Double(sqerror);
        out[4][0] = new Double(ssreg);
        out[3][1] = new Double(freedom);
        out[3][0] = new Double(f_stat);
        out[2][1] = new Double(stdErrors);
        out[2][0] = new Double(r2);

        // Replace missing entries, and entries whose regression input value is infinite or NaN, with NaN
        for (int i = 0; i < out.length; i++) {
            for (int j = 0; j < out[0].length; j++) {
                if (out[i][j] == null) {
                    out[i][j] = new Double(Double.NaN);
                } else if (new Double(regOut[i][j]).isInfinite()) {
                    out[i][j] = new Double(Double.NaN);
                } else if (new Double(regOut[i][j]).isNaN()) {
                    out[i][j] = new Double(Double.NaN);
                }
            }

        }

        return out;
    }
}
