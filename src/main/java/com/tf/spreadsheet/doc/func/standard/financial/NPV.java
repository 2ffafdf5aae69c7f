package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.LocaleSymbols;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the net present value of an investment, based on a series of
 * periodic cash flows and a discount rate.
 */
public class NPV extends FFunction 
{
	public NPV()
	{
	    paramKind = 1;

	    // the argument count depends on the locale's currency character
	    char currencyChar = new LocaleSymbols().currencyChar;
	    tableIndex = 37;
	    argIndex = 35;
	    if (currencyChar == '2') {
	        argCount = 8;
	    } else {
	        argCount = 6;
	    }
	}

    private static final int[] argTypes = new int[]{ 1, 6 };

    @Override
    public final int[] getArgTypes() 
    {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

	/**
	 * Calculates the net present value of an investment by using a discount rate
     * and a series of future payments and income.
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
            double rate = converter.toDouble(args[0]);
            CalcState state = getOtherHelper(doc);
            
            // Everything after the rate is a cash flow. With only the rate given, paraArgs is
            // empty.
            Object[] paraArgs = new Object[args.length - 1];
            System.arraycopy(args, 1, paraArgs, 0, paraArgs.length);
            
            state.setReference(ref, 0, 0);
            
            double npv = netPresentValueOfRange(rate, ArrayArgumentBuilder.buildOperands(doc, ref, paraArgs, state));
            if (Double.isInfinite(npv))
            {
                value = new ErrorCode((byte) 1); // X/0
            }
            else if (Double.isNaN(npv))
            {
                value = new ErrorCode((byte) 5); // 0/0
            }
            else
            {
                value = new Double(npv);
            }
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
	
    /**
     * 
     * @param rate the rate of discount over the length of one period
     * @param cashFlows
     *            cash flows where the first value is the cash flow occurring one
     *            period from the NPV date.
     */
    public static final double netPresentValue(double rate, double[] cashFlows)
    {
        double retval = 0;

        // Periods are 1-based, so the first flow is discounted once. Example: rate 0.1, flows
        // {110, 121} gives 100 + 100 = 200.
        for (int cashFlowInt = 1; cashFlowInt <= cashFlows.length; cashFlowInt++)
        {
            retval += cashFlows[cashFlowInt - 1] / Math.pow(1 + rate, cashFlowInt);
        }

        return retval;

    }

    /**
     * Discounts each value the list yields by its period, the first by one period; values that
     * are left out (SkipException) take no period.
     */
    public static final double netPresentValueOfRange(double rate, ArgumentList values)
    {
        double retval = 0;
        int period = 0;
        ValueCursor cursor = values.peekOperand();
        while (cursor.advance())
        {
            try {
                double value = cursor.getNumber();
                retval += value / Math.pow(rate + 1, ++period);
            } catch (SkipException e) {}
        }
        return retval;
    }

}
