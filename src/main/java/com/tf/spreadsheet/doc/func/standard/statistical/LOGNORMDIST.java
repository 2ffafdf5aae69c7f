/*
 * Evaluates the cumulative lognormal distribution. invoke reads x, mean and standard deviation
 * through the default argument converter, and logNormalDist standardises ln(x) and returns the
 * standard normal CDF of the result. FunctionExceptions become an ErrorCode carrying their code,
 * while any other throwable is logged and turned into error code 2.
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
 * Returns the lognormal distribution of x, where ln(x) is normally distributed with parameters mean and standard_dev.
 * </p>
 *
 */
public class LOGNORMDIST extends BaseFunction {

    /** argument types */
    private static final int[] argTypes = new int[] {
        1, 1, 1
    };

    /**
     * A constructor.
     */
    public LOGNORMDIST() {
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
            double x = cvt.toDouble(args[0]);
            double mean = cvt.toDouble(args[1]);
            double stdev = cvt.toDouble(args[2]);
           retObj = new Double(logNormalDist(x, mean, stdev));
        } catch (FunctionException e) {
            retObj = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            retObj = new ErrorCode((byte) 2);
        }
        return retObj;
    }

   /**
    * Declared static synchronized, so calls lock on the LOGNORMDIST class and run one at a time.
    */
   private static synchronized double logNormalDist(double x, double mean, double stdev) throws FunctionException {
      double ret;
      //Input validation
      if (x <= 0 || stdev <= 0) {
        // ln(x) exists only for positive x, and a zero stdev would divide by zero in the
        // standardisation below.
        throw new FunctionException((byte) 5);
      }

      // The mean must lie strictly inside plus or minus 2^31 times stdev; for stdev 0.5 that is an
      // open range of plus or minus 1073741824.
      double max = Math.pow(2, 31) * stdev;
      double min = (-1.0)*(Math.pow(2, 31) * stdev);

      if(mean >= max || mean <= min){
        throw new FunctionException((byte) 5);
      }

      // Example: x = 1, mean 0, stdev 1 gives ln(1) = 0, z = 0 and a result of 0.5.
      double stdNormal = (Math.log(x)-mean)/stdev;

     ret = NORMSDIST.standardNormalCdf(stdNormal);
     // Probabilities below 1e-9 are flushed to exactly 0.
     if(ret<1.0E-9){
        ret=0.0;
     }
    if(Double.isInfinite(ret) || Double.isNaN(ret)){
         throw new FunctionException((byte) 5);
     }
      return ret;
   }

}
