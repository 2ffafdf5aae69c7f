package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class COSH extends BaseFunction {

    /**
     * Constructor for the COSH object
     */
    public COSH() {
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
     * Whether this function takes arrays
     * 
     * @return Whether this function takes arrays
     */
    @Override
    public final boolean isArrayArgs() {
        return true;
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
            // A FunctionException thrown inside cosh is caught below even though cosh declares no
            // checked exception.
            return new Double(cosh(p0));

        } catch (FunctionException x) {
            return new ErrorCode(x.m_error);
        } catch (Throwable _t) {
            TFLog.trace(TFLog.Category.CALC, _t.getMessage(), _t);
            // Any unexpected failure, including a missing argument, is logged and reported as
            // error code 2.
            return new ErrorCode((byte) 2);
        }

    }

    /**
     * Computes (e^x + e^-x) / 2 directly, so for |x| above roughly 710 Math.exp overflows to
     * infinity and the call fails with error code 5 instead of returning a value.
     */
    public static final double cosh(double x) {
        double result = 0D;
        try {
            double expX = Math.exp(x);
            double expNegX = Math.exp(-x);
            result = (expX + expNegX) / 2D;

            if (Double.isInfinite(result) || Double.isNaN(result)) {
                throw new FunctionException((byte) 5);
            }
        } catch (FunctionException f) {
            // The checked FunctionException leaves this method undeclared, so callers such as
            // invoke still receive it and map it to an error code.
            throw sneakyThrow(f);
        }
        return result;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged; the
        // return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

}
