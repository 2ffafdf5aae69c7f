/*
 * Evaluates the tangent of a single numeric argument. invoke converts the argument to a double
 * through the default ArgumentConverter, positioned with the cell indexes, and passes it to
 * computeTan. Range and result failures become error code 5 through FunctionException, while other
 * failures are logged and returned as code 2.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class TAN extends BaseFunction 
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
	protected final Object invoke(WorkbookDocument document, Object[] args, int row, int col, int row2, int col2, int element, byte evaluationPhase, boolean isLastRow)
	{
	    try 
	    {
	        ArgumentConverter converter = getDefaultConverter(document);
	        converter.setIndexes(row, col, row2);
		 	double result;
		 	// The converter may throw FunctionException for a non-numeric argument, and that
		 	// exception is turned into its ErrorCode below.
		 	result = converter.toDouble(args[0]);
	        result = computeTan(result);
	        return new Double(result);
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
	
	private static synchronized double computeTan(double d)
	throws FunctionException
    {
        // Arguments greater than 134217727 are refused with error code 5 before calling Math.tan;
        // only this upper bound is checked here.
        if(d > 134217727) {
            throw new FunctionException((byte) 5);
        }

        d = Math.tan(d);
        
        // An infinite or NaN tangent, which Math.tan returns for an infinite or NaN input, is
        // reported as error code 5.
        if (Double.isInfinite(d) || Double.isNaN(d)) {
        	throw new FunctionException((byte) 5);
        }
        return d;
    }
}
