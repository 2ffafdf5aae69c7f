/*
 * Evaluates the power series Σ cᵢ · x^(n + i·m), where the coefficients cᵢ come from the fourth
 * argument. invoke converts x, n and m to doubles and builds an ArgumentList from the coefficient
 * argument alone, with references disallowed. It then passes everything to seriesSum. Zero x with
 * a non-positive n, an empty coefficient list, or a non-finite sum yields error code 5. Unexpected
 * throwables are logged and become error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * returns sum of series
 */
public class SERIESSUM extends BaseFunction {

	static private final int [] argTypes = {3, 3, 3, 3};

    public SERIESSUM() {
        this.tableIndex = 81;
        this.argIndex = 1;
    }
    
    @Override
    final public int[] getArgTypes() {
        return argTypes;
    }
    
    @Override
    final public int getMinArgs() {
    	return 1;
    }

    @Override
    final protected Object invoke(WorkbookDocument document, Object[] arg, int row, int col, int sheet, int k, int l, byte parent, boolean isArrayFormula) {
        Object result;
        
        try {
            ArgumentConverter converter = getNumericConverter(document);
            converter.setIndexes(row, col, sheet, 0, 0);
            
            double x = converter.toDouble(arg[0]);
            double n = converter.toDouble(arg[1]);
            double m = converter.toDouble(arg[2]);
            
            CalcState calcState = getRangeHelper(document);
            calcState.setReference(row, 0, 0);
            calcState.setAllowRefs(false);
            
            // Only the fourth argument is wrapped in its own array, so the coefficients are
            // flattened separately from the scalars x, n and m.
            ArgumentList arguments = ArrayArgumentBuilder.buildOperands(document, row, new Object [] {arg[3]}, calcState);
            double fsum = seriesSum(x, n, m, arguments);
            
            result = new Double(fsum);
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
    
    
    private static synchronized double seriesSum(double x, double n, double m, ArgumentList arguments)
        throws FunctionException {
    	// This case is rejected up front because Math.pow(0, 0) is 1 and Math.pow(0, negative) is
    	// infinite.
    	if (x == 0.0D && n <= 0.0D) {
			throw new FunctionException((byte) 5);
		}
		
		double sum = 0.0D;
		double power;
		
		ValueCursor cursor = arguments.peekOperand();
	    int count = 0;
	    // count advances only for coefficients actually used, so a skipped value does not shift
	    // the exponent. Trace for x=2, n=1, m=2 with coefficients 1, 3: 1·2^1 + 3·2^3 = 2 + 24 =
	    // 26.
	    for (; cursor.advance();) {
	    	try {
		        power = cursor.getNumber();
		        sum += power * Math.pow(x, (count * m) + n);
		        ++count;
	    	} catch (SkipException e) {
                // skipped values do not take part
            }
	    }
	    // A coefficient list with no usable values gives error code 5 rather than a zero sum.
	    if (count == 0) {
	        throw new FunctionException((byte) 5);
	    }
		
		if (Double.isInfinite(sum) || Double.isNaN(sum)) {
			throw new FunctionException((byte) 5);
		}
		
		return sum;
	}
}
