/*
 * Truncates a number toward zero at a given count of decimal places. invoke coerces both arguments
 * with OperandCoercion.toNumber, turns the optional second one into an int through roundToInt, and
 * calls truncate. A FunctionException becomes its ErrorCode, and any other failure becomes error
 * code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.math.BigDecimal;

public class TRUNC extends BaseFunction
{
    private static final int[] argTypes = new int[] {1, 1};
    
    @Override
    public final int[] getArgTypes()
    {
        return argTypes;
    }
    
    public TRUNC()
    {
        paramKind = 1;
        
        tableIndex = 6;
        argIndex = 1;
    }
    
    @Override
    public final int getMinArgs()
    {
        return 1;
    }
    
    @Override
    protected final Object invoke(WorkbookDocument document, Object[] arguments, int sheetIndex, int row, int column, int rowOffset, int columnOffset, byte valueClass, boolean isFromTransaction)
    {
        Object returnValue = null;
        
        try
        {
            // lets the checked FunctionException be caught below
            if(false)
                throw (FunctionException) null;
            
            boolean useRefA1 = document.getFunctionTable().isRefA1();
            
            double value = OperandCoercion.toNumber(document, useRefA1, false, arguments[0]);
            
            // With no second argument the precision stays 0, which truncates to a whole number.
            int precision = 0;
            if(arguments.length == 2)
            {
                double precision_d = OperandCoercion.toNumber(document, useRefA1, false, arguments[1]);
                precision = roundToInt(Double.valueOf(precision_d));
            }
            returnValue = new Double(truncate(value, precision));
		}
        catch(FunctionException ex)
        {
            returnValue = new ErrorCode(ex.m_error);
		}
        catch(Throwable t)
        {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            returnValue = new ErrorCode((byte) 2);
		}
        
        return returnValue;
	}
	
    /**
     * Clamps the digit count to -20..20 and shifts the exact binary value by that many places. It
     * then adds 1E-9 away from zero, cuts toward zero with ROUND_DOWN and shifts back. For
     * truncate(0.29, 2), the stored 0.2899999... becomes 28.999999..., and the nudge lifts it past
     * 29 so the result is 0.29 instead of 0.28. truncate(-1234.5, -2) gives -1200. The method is
     * static synchronized, so calls serialize on the TRUNC class lock.
     */
    public static synchronized double truncate(double value, int digits_after_delimiter)
    {
        if(digits_after_delimiter > 20)
            digits_after_delimiter = 20; // maxDigits
        else if(digits_after_delimiter < -20)
            digits_after_delimiter = -20; // maxDigits
        
        BigDecimal bd = new BigDecimal(value);
        bd = bd.movePointRight(digits_after_delimiter);
        // small nudge away from zero against binary representation error
        bd = bd.add(BigDecimal.valueOf(value < 0 ? -10 : 10, 10));
        bd = bd.setScale(0, BigDecimal.ROUND_DOWN);
        bd = bd.movePointLeft(digits_after_delimiter);
        return bd.doubleValue();
    }
}
