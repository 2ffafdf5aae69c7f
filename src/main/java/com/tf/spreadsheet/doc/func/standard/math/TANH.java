/*
 * Evaluates the hyperbolic tangent of one numeric argument. The argument is converted through the
 * default ArgumentConverter and the value is computed inline from exp(2x). A FunctionException
 * becomes an ErrorCode with its code, and other failures are logged and returned as code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class TANH extends BaseFunction 
{
	private final static int[] argTypes = {1};
	
	{
	    tableIndex = 0;
	    argIndex = 1;
	}
	
	@Override
	public final int[] getArgTypes()
	{
		return argTypes;
	}
	
	@Override
	public final int getMinArgs()
	{
		return 1;
	}
	    
	@Override
	protected final Object invoke(WorkbookDocument document, Object[] args, 
			int row, int col, int row2, int col2, int element, byte evaluationPhase, boolean isLastRow)
    {
        try 
        {
	        ArgumentConverter converter = getDefaultConverter(document);
	        converter.setIndexes(row, col, row2);
		 	double arg;
		 	arg = converter.toDouble(args[0]);
        	
            // Uses tanh(x) = (e^(2x) - 1) / (e^(2x) + 1). Example: x = 0 gives e^0 = 1 and (1 - 1)
            // / (1 + 1) = 0.
            double num1 = Math.exp(arg + arg);
            // For large x, such as 400, e^800 overflows to infinity and the quotient would be
            // infinity over infinity, which is NaN, so 1.0 is returned instead. For large negative
            // x, e^(2x) tends to 0 and the quotient tends to -1.
            double num2 = Double.isInfinite(num1) ? 1.0D : (num1 - 1.0D) / (num1 + 1.0D);
            return new Double(num2);
        }
        catch(FunctionException e) 
        {
        	return new ErrorCode(e.m_error);
        }
        catch(Throwable e) 
        {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e );
            return new ErrorCode((byte) 2);
        }
    }
}
