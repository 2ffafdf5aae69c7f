package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * <p>
 * Calculates an exponential curve that fits your data and returns an array of values that describes the curve.
 * Because this function returns an array of values, it must be entered as an array formula.
 * </p>
 *
 */
public class LOGEST extends BaseFunction {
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
    public LOGEST() {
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
                if(args[1] == null || args[1] instanceof FormulaConstants)
                    xValues=null;
                else
                    xValues = LinearRegression.toMatrix(doc, level, args[1]);
                if (args.length > 2) {
                    hasIntercept = args[2] instanceof FormulaConstants ? true : OperandCoercion.toBoolean(false, FormulaValues.toArrayValueArgument(100, doc, level,
                            (byte) 64, args[2], 0, 0));
                    if (args.length > 3) {
                        returnOptionalStats = args[3] instanceof FormulaConstants ? false : OperandCoercion.toBoolean(false, FormulaValues.toArrayValueArgument(100,
                                doc, level, (byte) 64, args[3], 0, 0));
                    }
                }
            }
            LOGEST$1 converter = new LOGEST$1(this, doc);
            yValues.numberConverter = converter;
            // The default x sequence is built from the y count before y is replaced by its
            // logarithms.
            if (xValues == null)
                xValues = LinearRegression.createSequence(yValues);
            xValues.numberConverter = converter;

            // Fitting ln(y) linearly turns the exponential fit into a LINEST call.
            yValues = LinearRegression.logMatrix(yValues, 0);
            retObj = LINEST.computeLinest(yValues, xValues, hasIntercept, returnOptionalStats);
            //undo the log for line coefficient and intercept exponential b[0] and exponential b[n-1]
            Object[][] b = (Object[][])retObj;
            // Exponentiating turns the log-space slope into a growth factor and the log-space
            // intercept into a constant.
            for (int j = 0; j < b[0].length; j++)
                b[0][j] = new Double(Math.exp(((Double)b[0][j]).doubleValue()));
            // Replace NaN values with an error value
            for (int i = 0; i < b.length; i++) {
                for (int j = 0; j < b[0].length; j++) {
                    // Any NaN, including the ones the statistics step fills in, becomes an error
                    // code cell.
                    if(Double.isNaN(((Number)b[i][j]).doubleValue()))
                        b[i][j] = new ErrorCode ((byte) 6);
                }
            }
        } catch (FunctionException e) {
            retObj = new ErrorCode(e.m_error);
        }
        return retObj;
    }

}
