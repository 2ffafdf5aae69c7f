package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect;
import com.tf.spreadsheet.doc.func.standard.financial.Bisect.NonComputableException;
import com.tf.spreadsheet.doc.func.standard.financial.RateFunction;

/**
 * YIELD. Returns the yield on a security that pays periodic interest. The
 * investment pays periodic interest just prior to maturity so the last PerCpn is calculated at 
 * maturity.  The final yield is the rate to reach the price paid for the investment.  Bisect method 
 * is used to compute this value.  
 * <pre>
 *      [settle]   Security settlement date.
 *      [matur]    Security maturity date.
 *      [rate]     Annual coupon rate.
 *      [pr]       Price of a $100 par value security.
 *      [redeem]   Redemption value of a $100 par value security.
 *      [freq]     1=annual; 2 = biannual; 4=quaterly.
 *      [base]     Basis.
 * </pre>
 */

public class YIELD extends BaseFunction implements RateFunction {
	//*****************************************************************
	// Fields
	//*****************************************************************
	/** Settlement Date */
	double settlement;
	/** Maturity date */
	double maturity;
	/** the security's annual coupon rate. */
	double rate;
	/** the security's price per $100 face value. */
	double redemption;
	/** the security's redemption value per $100 face value. */
	double price;
	/** the number of coupon payments per year.  */
	int frequency;
	/** The type of day counting methodology to use. */
	int basis;
	
	/**
	 * These coupon-schedule values are filled by calculateYield before Bisect calls evaluate,
	 * which only reads them.
	 */
	transient double daysToNextCoupon;
	transient double daysInCoupon;
	transient double couponCount;
	transient double daysSinceCoupon;
	
	public YIELD() {
		super();
		tableIndex = 59;
		argIndex = 1;
		returnType = 1;
	}
	
	/** {@inheritDoc} */
	@Override
	public final int[] getArgTypes(){
		return argumentTypes;
	}
	/** {@inheritDoc} */
	@Override
	public final int[] getParamTypes(){
		return argumentKinds;
	}
	/** {@inheritDoc} */
	@Override
	public final int getMinArgs(){
		return 1;
	}
	/** {@inheritDoc} */
	@Override
	protected final Object invoke(WorkbookDocument wb, Object[] args, int sheet, int row, int col, int maxRow, int maxCol, byte nbrType, boolean flag)
	{
		Object result;
		try {
			ArgumentConverter rangeHelper = this.getNumericConverter(wb);
			rangeHelper.setIndexes(sheet, row, col, 0, 0);
			// get the arguments - these better be numbers or throw FunctionException
			double settlement   = rangeHelper.toDouble(args[0]);
			// Negative settlement is rejected before the remaining arguments are converted.
			if (settlement < 0) {
				throw new FunctionException((byte) 5);
			}
			double maturity 	= rangeHelper.toDouble(args[1]);
			double rate  		= rangeHelper.toDouble(args[2]);
			double redemption   = rangeHelper.toDouble(args[3]);
			double price   		= rangeHelper.toDouble(args[4]);
			// Frequency and basis are rounded to whole numbers before they are validated in
			// calculateYield.
			int 	frequency	= roundToInt(rangeHelper.toDouble(args[5]));
			int 	basis   	= 0;
			// Basis defaults to 0 when the seventh argument is absent or is a FormulaConstants
			// placeholder.
			if (args.length==7 && !(args[6] instanceof FormulaConstants)) {
				basis = roundToInt(rangeHelper.toDouble(args[6]));
			}
			
			boolean is365 = wb.getFunctionTable().isDate1904();

			double yield = calculateYield(is365, settlement, maturity, rate, redemption, price, frequency, basis);
			result = new Double(yield);
		} catch (FunctionException ex) {
			result = new ErrorCode(ex.m_error);
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	//*****************************************************************
    // RateFunction Implementation
    //*****************************************************************
	/** {@inheritDoc} */
	@Override
	public final double evaluate(double yield) {

		// coeff is the fraction of the current coupon period left before the next coupon. For
		// example, 45 days left out of 180 gives 0.25.
		double coeff  = (daysToNextCoupon)/daysInCoupon;
		double result = 0.0;
        
		// compute the present value of 100 coupon for the market rate
		for (int i = 1; i <= couponCount; ++i) {
			double pv = ((100.0 * rate)/frequency)/Math.pow(1+yield/frequency, (i-1)+coeff);
			result += pv;
		}

		// compute the present value of the redemption
		double pv = price / Math.pow(1+yield/frequency, couponCount - 1 + coeff);
		result += pv;
		
		// subtract the accrued interest
		result -= (100.0 * (rate/frequency)) * (daysSinceCoupon/daysInCoupon);
		
		// subtract the redemption price
		result -= redemption;
		return result;
    }//fun: evaluate
    
	//************************************************************
	// Other methods
	//***********************************************************
	/** Implements the Yield Function.  */
	private static double calculateYield(boolean isActual, double settlement, double maturity, 
			double rate, double redemption, double price, 
			int frequency, int basis) throws FunctionException 
	{
		if ((rate < 0) || (price <= 0)) {
			throw new FunctionException((byte) 5);
		}
		if (frequency != 1 && frequency != 2 && frequency != 4) {
			throw new FunctionException((byte) 5);
		}
		if (basis < 0 || basis > 4) {
			throw new FunctionException((byte) 5);
		}
		// Dates are truncated to whole days before the coupon helpers see them.
		settlement = Math.floor(settlement);
		maturity   = Math.floor(maturity);

		// A fresh instance holds the state for this solve, so the shared function object is never
		// changed.
		YIELD yield = new YIELD();
		yield.settlement = settlement;
		yield.maturity   = maturity;
		yield.rate  	 = rate;
		yield.redemption = redemption;
		yield.price      = price;
		yield.frequency  = frequency;
		yield.basis      = basis;
		
		// All four schedule values must be set before Bisect starts, because evaluate reads them
		// on every iteration.
		yield.daysToNextCoupon = COUPDAYSNC.getCouponDaysToNextCoupon(
				isActual, yield.settlement, yield.maturity, yield.frequency, yield.basis);
		yield.daysInCoupon = COUPDAYS.getCouponDays(
				isActual, yield.settlement, yield.maturity, yield.frequency, yield.basis);
		yield.couponCount  = COUPNUM.getCouponCount(
				isActual, yield.settlement, yield.maturity, yield.frequency, yield.basis);
		yield.daysSinceCoupon = COUPDAYBS.getCouponDaysBeforeSettlement(
			isActual, yield.settlement, yield.maturity, yield.frequency, yield.basis);
		
		Bisect algo = new Bisect(yield);
		// Only yields between 0 and 5 are searched. Any root outside that range ends in the
		// FunctionException.
		algo.lowerBound = 0;
		algo.upperBound = 5;
		algo.tolerance = 1e-7;
		
		double result;
		double[] startEnd;
		try {
			startEnd = algo.findBracket();
			result = algo.solve(startEnd[0], startEnd[1]);
		} catch (NonComputableException ex) {
			throw new FunctionException( (byte) 5 );
		}
		return result;
	}
	
	//*****************************************************************
	// Member Variables
	//*****************************************************************
	/** Argument Types. */
	private static final int[] argumentTypes = {
		3, 
		3,
		3,
		3,
		3,
		3,
		3,
	};
	/** Argument Setup. */
	private static final int[] argumentKinds = {
		1, 
		1, 
		1,
		1,
		1,
		1,
		1,
	};
}
