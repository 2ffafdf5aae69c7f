/*
 * Evaluates the exponential distribution for x and rate lambda. It returns either the cumulative
 * value 1 - e^(-lambda*x) or the density lambda*e^(-lambda*x), chosen by the third argument, which
 * a CriteriaMatcher turns into a boolean.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaMatcher;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * EXPONDIST function
 *
 */
public class EXPONDIST extends BaseFunction {
	private static final int[] argTypes = { 1, 1, 1 };

	public EXPONDIST() {
		//register function constsnts
		paramKind = 1;
		tableIndex = 36;
		argIndex = 8;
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
            double lambda = converter.toDouble(args[1]);
            CriteriaMatcher matcher = getRefFunctions(doc);
            matcher.setRange(row, column, webQueryId);
            // The cumulative flag comes from matcher.matches on the third argument, after the
            // matcher's range is set to the calling cell.
            boolean cumulative = matcher.matches(args[2]);
            // A negative x or a non-positive lambda gives error 5. An x of 0 is allowed and yields
            // 0 when cumulative, or lambda as the density.
            if ((x < 0) || (lambda <= 0)) throw new FunctionException((byte) 5); 
            double result;
            // For lambda 2 and x 0.5, the cumulative value is 1 - e^-1, about 0.632, and the
            // density is 2e^-1, about 0.736.
            if (cumulative) {
                result =  1 - Math.exp(-lambda * x);
            }
            else {
                result = lambda * Math.exp(-lambda * x);
            }
            // A non-finite result gives error 5.
            if ((Double.isInfinite(result)) || Double.isNaN(result)) {
                throw new FunctionException((byte) 5);
            }
            return new Double(result);
        } catch (FunctionException e) {
            return new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(),e);
            return new ErrorCode((byte) 2);
        }        
    }
}
