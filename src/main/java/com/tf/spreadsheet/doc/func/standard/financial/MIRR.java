package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Vector;

/**
 * Returns the internal rate of return where positive and negative cash flows
 * are financed at different rates; that is, compensates for the costs and
 * reinvestments of capital.
 */
public class MIRR extends FFunction 
{
    private static final int[] argTypes = new int[]{ 3, 1, 1 };

    @Override
    public final int[] getArgTypes() 
    {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

	public MIRR()
	{
	    paramKind = 1;
        tableIndex = 71;
        argCount = 9;
        argIndex = 27;
        returnType = 1;
	}

	/**
	 * Returns the internal rate of return for an investment, from payments and receipts at
     * a periodic interval.
	 */
	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args, int ref, int col, int row, int prec, int part,
	        byte eleType, boolean isHvec)
	{
		Object value;
		try
		{
            CalcState state = getOtherHelper(doc);
            state.setReference(ref, 1073742852, 0);
    		// Only the first argument is built into an operand list. The two rates are converted
    		// separately below.
    		ArgumentList varray = ArrayArgumentBuilder.buildOperands(doc, ref, new Object[]{args[0]}, state);

        	ArgumentConverter converter = getDefaultConverter(doc);
            converter.setIndexes(ref, col, row);
            double financeRate = converter.toDouble(args[1]);
            double reinvestmentRate = converter.toDouble(args[2]);

            double mirr = computeMirr(varray, financeRate, reinvestmentRate);
            value = Double.isInfinite(mirr) ? new ErrorCode((byte) 1) // X/0
                                           : (Double.isNaN(mirr) ? new ErrorCode((byte) 5) : new Double(mirr)); // 0/0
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
     * Splits the cash flows into payments (negative) and receipts (positive) and
     * combines their present values at the finance and reinvestment rates.
     */
    private static double computeMirr(ArgumentList varray, double financeRate, double reinvestmentRate) throws FunctionException
    {
        double investInitially, gain;

    	int count = 0;
    	int negativeCount = 0;
    	// Negative values go to negativeFlows and zero or positive values to positiveFlows, with a
    	// zero in the other list so both keep each flow's position in the range. count is the number
    	// of numeric flows read.
    	Vector<Double> negativeFlows = new Vector<Double>(5);
    	Vector<Double> positiveFlows = new Vector<Double>(5);
    	ValueCursor cursor = varray.peekOperand();
    	while (cursor.advance())
    	{
    		try
    		{
	        	double v = cursor.getNumber();
	    		if (v < 0)
	    		{
	    			negativeFlows.addElement(v);
	    			positiveFlows.addElement(0.0);
	    			negativeCount++;
	    		}
	    		else
	    		{
	    			positiveFlows.addElement(v);
	    			negativeFlows.addElement(0.0);
	    		}
	    		count++;
    		}
    		catch (SkipException e)
    		{
    			// value is skipped
    		}
    	}
    	
    	// No numeric flows at all gives code 1.
    	if (count == 0)
    	{
    		throw new FunctionException((byte) 1);
    	}
    	
    	// At least one negative and one non-negative flow are needed, so count is at least 2 below
    	// and 1/(count - 1) is finite.
    	if (negativeCount <= 0 || negativeCount >= count)
    	{
            throw new FunctionException((byte) 1);
    	}
        
    	double[] d = new double[negativeFlows.size()];
    	for (int i = 0; i < d.length; i++)
    	{
    		d[i] = negativeFlows.elementAt(i).doubleValue();
    	}
        // Each list holds every position of the range, so a flow's position in the range sets its
        // discount.
        investInitially = NPV.netPresentValue(financeRate, d);
        
    	d = new double[positiveFlows.size()];
    	for (int i = 0; i < d.length; i++)
    	{
    		d[i] = positiveFlows.elementAt(i).doubleValue();
    	}
        gain = -NPV.netPresentValue(reinvestmentRate, d);

        // d now holds the positive flows. Example: flows -100 and 110, both rates 0.1:
        // investInitially = -90.909, gain = -90.909, r = -110 / -100 = 1.1, result 0.1.
        double r = gain * Math.pow(1.0 + reinvestmentRate, d.length) / (investInitially * (1.0 + financeRate));
		r = Math.pow(r, 1 / (double) (count - 1));
        if (Double.isInfinite(r) || Double.isNaN(r))
        {
            throw new FunctionException((byte) 5); // 0/0
        }
        return r - 1;
    }
}
