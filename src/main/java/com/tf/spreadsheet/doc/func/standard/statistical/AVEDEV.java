/*
 * Computes the mean absolute deviation of all numeric values found in the arguments. invoke
 * flattens every argument into one ArgumentList through ArrayArgumentBuilder, using a CalcState
 * helper that is reset and marked dirty. meanAbsoluteDeviation then makes two passes over that
 * list. Any failure inside the computation becomes error code 5, other failures in invoke are
 * logged as code 2, and a FunctionException is returned as its ErrorCode.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

public class AVEDEV extends BaseFunction 
{
	private final static int[] argTypes = {6};
	
	{
		paramKind = 1;
		tableIndex = 98;
	    argIndex = 1;
	}
	
	@Override
	public final int[] getArgTypes(){
		return argTypes;
	}
	
	@Override
	public final int getMinArgs()
	{
		return 1;
	}
	
	@Override
	public final boolean isArrayArgs(){
		return true;
	}
	
	@Override
	public final boolean acceptsArrays(){
		return false;
	}
	
	@Override
	protected final Object invoke(WorkbookDocument document, Object[] args, 
			int row1, int col1, int row2, int col2, int additionalData, byte evaluationPhase, boolean isLastRow)
	{
		try
		{
			CalcState helper = getOtherHelper(document);
			helper.setReference(row1, 0, 0);
			helper.setDirty(true);
			// Unlike the paired functions, all arguments go into a single list, so values from
			// every argument are pooled together.
			ArgumentList ar1 = ArrayArgumentBuilder.buildOperands(document, row1, args, helper);
			double result = meanAbsoluteDeviation(ar1);
			return new Double(result);
		}
		catch (FunctionException e)
		{
			return new ErrorCode(e.m_error);
		}
		catch (Throwable e)
		{
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new ErrorCode((byte) 2);
		}
	}
	
	/**
	 * Example: values 2, 4 and 9 have mean 5, the absolute deviations 3 + 1 + 4 sum to 8, and the
	 * result is 8 / 3, about 2.667.
	 */
	private static synchronized double meanAbsoluteDeviation(ArgumentList arg1) throws FunctionException
	{
		try
		{
			double res = 0;
			int count = 0;
			
			// get average value of the arguments
	        double avr = 0;
	        {
	        	double sum = 0;
	            ValueCursor cur = arg1.peekOperand();
	            while(cur.advance()) 
	            {
	                try {
	                    sum += cur.getNumber();
	                }
	                catch(SkipException _e) 
	                {
	                    // A skipped value is left out of both the sum and the count, so it does
	                    // not pull the mean toward zero.
	                    continue;
	                }
	                count++;
	            }
	            // With no numeric values the count is 0, and 0.0 / 0 gives NaN, which the check
	            // below turns into error code 5.
	            avr = sum / count;
	        }
	        
	        // calculates mean absolute deviation
	        {
	            // A fresh cursor is taken for the second pass. The same values are skipped again,
	            // so the divisor matches the number of values added up.
	            ValueCursor cur = arg1.peekOperand();
	            double f1;
	            while(cur.advance()) 
	            {
	                try
	                {
	                    f1 = cur.getNumber();
	                }
	                catch(SkipException e) 
	                {
	                    continue;
	                }
	                
	                res += Math.abs(f1 - avr);
	            }
	            res = res / count;
	        }
	        
            if(Double.isInfinite(res) || Double.isNaN(res)) 
            {
                throw new FunctionException((byte) 5);
            }
            return res;
		}
		catch (Exception e)
		{
			// Any exception raised during either pass is reported as error code 5.
			throw new FunctionException((byte) 5);
		}
	}
}
