package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.GAMMALN;

public class FACT extends BaseFunction {

    /**
     * Constructor for the FACT object
     */
    public FACT() {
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
            // The value is truncated to an int by toInteger before the factorial, so fractional
            // arguments are not passed through unchanged.
            int p1 = roundToInt(Double.valueOf(p0));

            return new Double(factorial(p1));

        } catch (FunctionException x) {
            return new ErrorCode(x.m_error);
        } catch (Throwable _t) {
            TFLog.trace(TFLog.Category.CALC, _t.getMessage(), _t);
            return new ErrorCode((byte) 2);
        }

    }

    public static final double factorial(int n) {
        try {
            // Uses exp(ln Gamma(n + 1)) rather than a product loop, so n = 5 gives exp(ln 120),
            // about 120, with possible small rounding error.
            double result = Math.exp(GAMMALN.gammaLn((double) (n + 1)));

            // Large n overflows exp to infinity and yields error code 5; any NaN from the gamma
            // routine is reported the same way.
            if (Double.isInfinite(result) || Double.isNaN(result))
                throw new FunctionException((byte) 5);

            return result;

        } catch (FunctionException e) {
            // Rethrown without declaring it so invoke can still catch the FunctionException and
            // return its code.
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
