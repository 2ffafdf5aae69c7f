/*
 * Computes the F distribution value for x, with the degrees of freedom n and m rounded to long, as
 * BETADIST.regularizedBeta(m/2, n/2, m/(m + n*x)). Invalid arguments and non-finite results map to
 * error 5. Other failures are logged and give error 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * FDIST function
 *
 */
public class FDIST extends BaseFunction {
	private static final int[] argTypes = { 1, 1, 1 };

	public FDIST() {
		//register function constsnts
		paramKind = 1;
		tableIndex = 10;
		argIndex = 1;
	}

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * Defines internal calculation logic
     * 
     * @return              Calculation result
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object args[], int row, int column, int webQueryId, int index, int flags, byte requestedType, boolean isArrayFormula) {
        try {
            ArgumentConverter converter = getDefaultConverter(doc);
            converter.setIndexes(row, column, webQueryId);
            double x = converter.toDouble(args[0]);
            long n = roundToLong(Double.valueOf(converter.toDouble(args[1])));
            long m = roundToLong(Double.valueOf(converter.toDouble(args[2])));
            // maxDf is 10^10, the upper bound checked for both degrees of freedom.
            long maxDf = (long) Math.pow(10,10);
            // An x below 0, or either degree below 1, gives error 5. The inner check also rejects
            // degrees above maxDf.
            if ((x < 0) || (n < 1) || (m < 1)) {
                throw new FunctionException((byte) 5);
            }
            else {
                if ((x < 0) || (n < 1) || (n > maxDf) || (m < 1) || (m > maxDf)) {
                    throw new FunctionException((byte) 5);
                }
                // n*x is a double, so the quotient is floating point. An x of 0 makes the third
                // argument exactly 1, and larger x moves it toward 0. For m 4, n 2 and x 1, this
                // calls regularizedBeta(2, 1, 4/6).
                double z = BETADIST.regularizedBeta(0.5*m, 0.5*n, m/(m+n*x));
                // A non-finite result gives error 5.
                if (Double.isInfinite(z) || Double.isNaN(z)) {
                    throw new FunctionException((byte) 5);
                }
                return new Double(z);

            }
        } catch (FunctionException e) {
            return new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(),e);
            return new ErrorCode((byte) 2);
        }        
    }
}
