/*
 * Evaluates the inverse lognormal distribution. invoke reads probability, mean and standard
 * deviation through the default argument converter and passes them to inverseLogNormal. That
 * method maps p to a standard normal quantile z and returns exp(z * stdev + mean). A
 * FunctionException from either step becomes an ErrorCode with its code, and any other throwable
 * is logged and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * <p>
 * Returns the inverse of the lognormal distribution of x, where ln(x) is normally distributed with parameters mean and standard_dev.
 * </p>
 *
 */
public class LOGINV extends BaseFunction {

    /** argument types */
    private static final int[] argTypes = new int[] {
        1, 1, 1
    };

    /**
     * A constructor.
     */
    public LOGINV() {
        this.paramKind = 1;
        this.tableIndex = 10;
        this.argIndex = 1;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgTypes()
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getMinArgs()
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#invoke(com.tf.spreadsheet.doc.WorkbookDocument, java.lang.Object[], int, int, int, int, int,
     * byte, boolean)
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int level, int row, int column, int sheetIndex, int fileKey, byte valueClass,
            boolean isArrayFormula) {
        Object retObj;
        try {
            ArgumentConverter cvt = this.getDefaultConverter(doc);
            cvt.setIndexes(level, row, column);
            double p = cvt.toDouble(args[0]);
            double mean = cvt.toDouble(args[1]);
            double stdev = cvt.toDouble(args[2]);
            retObj = new Double(inverseLogNormal(p, mean, stdev));
        } catch (FunctionException e) {
            retObj = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            retObj = new ErrorCode((byte) 2);
        }
        return retObj;
    }

    private static double inverseLogNormal(double p, double mean, double stdev) throws FunctionException {
        double ret;
        // p must lie strictly between 0 and 1, where the normal quantile is finite, and stdev must
        // be positive.
        if (p <= 0 || p >= 1 || stdev <= 0) {
            throw new FunctionException((byte) 5);
        }
        double stdNormal;
        try {
            stdNormal = NORMSINV.standardNormalInverse(p);
        }
        catch (FunctionException e) {
            throw e;
        }
        // Example: p = 0.5 gives z = 0, so the result is exp(mean); with mean 0 that is 1.
        ret = Math.exp(stdNormal * stdev + mean);

        // A large stdev or mean can overflow exp to infinity, which is reported as error code 5
        // instead of being returned.
        if(Double.isInfinite(ret) || Double.isNaN(ret)){
            throw new FunctionException((byte) 5);
        }
        return ret;
    }

}
