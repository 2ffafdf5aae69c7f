/*
 * Evaluates the cumulative beta distribution of a value between optional bounds a and b. invoke
 * reads the value and the alpha and beta parameters, plus a (default 0) and b (default 1) when
 * present. betaDistribution validates the inputs, rescales the value to the unit interval and
 * calls regularizedBeta. regularizedBeta combines a log-gamma prefactor from GAMMALN with the
 * continued fraction computed by betaContinuedFraction.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class BETADIST extends BaseFunction 
{
	private final static int[] argTypes = {1, 1, 1, 1, 1};
	
	{
		paramKind = 1;
		tableIndex = 28;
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
			int row, int col, int row2, int col2, int additionalData, byte evaluationPhase, boolean isLastRow)
	{
		try
		{
			ArgumentConverter converter = getDefaultConverter(document);
			converter.setIndexes(row, col, row2);
			double result = converter.toDouble(args[0]);
			double argD2 = converter.toDouble(args[1]);
			double argD3 = converter.toDouble(args[2]);
			// The lower bound defaults to 0 when only three arguments are given.
			double argD4 = 0;
			if(args.length >= 4) 
			{
				argD4 = converter.toDouble(args[3]);
			}
			// The upper bound defaults to 1 and is read only when all five arguments are present;
			// the converter's H flag is set just before the fifth value is read.
			double argD5 = 1;
			if(args.length == 5) 
			{
				converter.setHFlag(true);
				argD5 = converter.toDouble(args[4]);
			}
			double result1 = betaDistribution(result, argD2, argD3, argD4, argD5);
			return new Double(result1);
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

	private static synchronized double betaDistribution(double value, double alpha, double beta, double a, double b) throws FunctionException
	{
		// Non-positive shape parameters, a value outside [a, b], or a zero-width interval (which
		// would divide by zero below) give error code 5.
		if(alpha <= 0. || beta <= 0. || value < a || value > b || a == b) 
		{
			throw new FunctionException((byte) 5);
		}
		
		// Maps the value onto [0, 1]. Example: value 3 with a = 2 and b = 4 becomes (3 - 2) / (4 -
		// 2) = 0.5.
		value = (value - a) / (b - a);
		value = regularizedBeta(alpha, beta, value);
        if(Double.isInfinite(value) || Double.isNaN(value)) 
        {
            throw new FunctionException((byte) 5);
        }
        return value;
	}
	
    /**
     * Returns the regularized incomplete beta I_x(d, d1) for x = d2. If any exception is thrown
     * during the computation, it returns 0 instead.
     */
    public static synchronized double regularizedBeta(double d, double d1, double d2)
    {
        try
        {	
        	double term = 0;
        	// At x = 0 or x = 1 the logarithms would be infinite, so the prefactor is left at 0.
        	// This makes x = 0 yield 0, and x = 1 yield 1 through the second branch, because (1 +
        	// d) / (d + d1 + 2) is below 1 whenever d1 > 0.
        	if(d2 != 0. && d2 != 1) 
        	{
        		term = Math.exp(GAMMALN.gammaLn(d + d1) - GAMMALN.gammaLn(d) - GAMMALN.gammaLn(d1) + Math.log(d2) * d + Math.log(1 - d2) * d1);
        	}
        	// The fraction converges quickly only for x below (a + 1) / (a + b + 2), so above that
        	// point the symmetry I_x(a, b) = 1 - I_(1-x)(b, a) is used with the parameters
        	// swapped.
        	return d2 < (1 + d) / (d + d1 + 2) ? term * BETADIST.betaContinuedFraction(d, d1, d2) / d : 1 - BETADIST.betaContinuedFraction(d1, d, 1 - d2) * term / d1;
        }
        catch(Exception e)
        {
        	return 0;
        }
    }
    
	/**
	 * Evaluates the continued fraction part of the incomplete beta with a Lentz-style product.
	 * Each loop pass applies one even and one odd term and multiplies the running value h by their
	 * factors.
	 */
	private static synchronized double betaContinuedFraction(double a, double b, double x)
    {
        // The loop stops after at most 100 passes or once a pass changes h by a relative factor
        // within 1e-7 of 1.
        int m = 100;
        double eps = 1.0E-007;
        // Denominators smaller in magnitude than this tiny value are replaced by it, so that no
        // division by zero can occur.
        double fpmin = java.lang.Float.MIN_VALUE;
        double qab = a + b;
        double qap = a + 1.0;
        double qam = a - 1.0;
        double c = 1.0;
        double d = 1.0 - qab * x / qap;
        if ( Math.abs(d) < fpmin) 
        {
            d = fpmin;
        }
        d = 1.0 / d;
        double h = d; 
        for ( int i = 1; i <= m; i++ ) 
        {
            double i2 = 2.0 * i;
            double aa = i * (b - i) * x / ((qam + i2) * (a + i2));
            double tmpD = 1 + aa * d; 
            if ( Math.abs(tmpD) < fpmin) 
            {
                tmpD = fpmin;
            }
            double tmpC = 1.0 + aa / c;
            if ( Math.abs(tmpC) < fpmin) 
            {
                tmpC = fpmin;
            }
            d = 1 / tmpD; 
            // The even-step factor is folded into h here; the odd-step factor del is applied
            // further down, and its closeness to 1 decides convergence.
            h = d * tmpC * h; 
            
            aa = -(a + i ) * (qab + i ) * x / ( (a + i2 ) * (qap + i2) );
            tmpD = 1 + aa * d; 
            if ( Math.abs(tmpD) < fpmin) 
            {
                tmpD = fpmin;
            }
            tmpC = 1 + aa / tmpC; 
            if ( Math.abs(tmpC) < fpmin ) 
            {
                tmpC = fpmin;
            }
            d = 1 / tmpD; 
            c = tmpC;
            double del = d * c;
            h *= del; 
            if(Math.abs(del - 1) < eps) 
            {
				break;
			}
        }
        return h;
    }
}
