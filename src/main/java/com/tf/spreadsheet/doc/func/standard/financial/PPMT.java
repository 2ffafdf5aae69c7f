package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.LocaleSymbols;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.financial.PMT;

/**
 * Returns the payment on the principal for a given period for an investment
 * based on periodic, constant payments and a constant interest rate.
 */
public class PPMT extends FFunction 
{
	public PPMT()
	{
	    paramKind = 1;
	    // the argument count depends on the locale's currency character
        char currencyChar = new LocaleSymbols().currencyChar;
        tableIndex = 29;
        argIndex = 1;
        if (currencyChar == '2') {
            argCount = 8;
        } else {
            argCount = 6;
        }
	}

    private static final int[] argTypes = new int[]{ 1, 1, 1, 1, 1, 1 };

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

	/**
	 * Returns the payment on the principal for an investment for a given period
	 * based on periodic, constant payments and a constant interest rate.
	 */
	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args, int ref, int col, int row, int prec, int part,
	        byte eleType, boolean isHvec)
	{
		Object value;
	
		try
		{
        	ArgumentConverter converter = getDefaultConverter(doc);
            converter.setIndexes(ref, col, row);
            double periodicInt = converter.toDouble(args[0]);
            double startAt = converter.toDouble(args[1]);
            double endAt = converter.toDouble(args[2]);
            double presentVal = converter.toDouble(args[3]);
            double futureVal = args.length >= 5 ? converter.toDouble(args[4]) : 0;
            // The timing argument is rounded to an int. Any nonzero value is treated as 1 below.
            int howDue = args.length >= 6 ? roundToInt(Double.valueOf(converter.toDouble(args[5]))) : 0;

            value = new Double(principalPayment(periodicInt, startAt, endAt, presentVal, futureVal, howDue));
		}
		catch (FunctionException e)
		{
			value = new ErrorCode(e.m_error);
		}
		catch (Throwable e)
		{
			TFLog.trace(Category.CALC, e.getMessage(), e);
			value = new ErrorCode((byte) 2);
		}
		
		return value;
	}
	
    public static final double principalPayment(double periodicInt, double startAt, double endAt, double presentVal, double futureVal, int howDue)
            throws FunctionException
    {
        // startAt must be at least 1 and no greater than endAt, and endAt must not exceed 85528.
        // Otherwise ERROR_CODE_5 (#NUM!) is thrown.
        if (endAt < 0 || (endAt - 85528 > 0) || (startAt - endAt > 0) || startAt < 1)
        {
        	throw ERROR_CODE_5;
        }

        // Only 0 and 1 are passed on, so PMT and IPMT get the same normalized flag.
        if (howDue != 0)
        {
            howDue = 1;
        }

        // The principal share is the PMT.payment result minus IPMT.computeInterestPayment for the
        // same arguments.
        double retval = PMT.payment(periodicInt, endAt, presentVal, futureVal, howDue)
                - IPMT.computeInterestPayment(periodicInt, startAt, endAt, presentVal, futureVal, howDue);
        return retval;
    }	
	
}
