/*
 * Prices a security whose first coupon period is irregular, per 100 of face value. invoke converts
 * nine arguments (dates, coupon rate, yield, redemption, frequency and an optional basis) and
 * hands them to computeOddFirstPrice. That method validates them, then compares the given first
 * coupon date with the regular next coupon date that COUPNCD derives from settlement and maturity.
 * Equal dates fall back to PRICE.computePrice, an earlier first coupon uses a short-period
 * formula, and a later one uses a long-period formula built from quasi-coupon periods.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.func.standard.financial.DateBasis;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The calculator of the 'ODDFPRICE' function of the spreadsheet.
 */

public class ODDFPRICE extends BaseFunction {

    /**
     * Argument types.
     */
	private static final int[] argTypes = {3, 3, 3, 3, 3, 
											3, 3, 3, 3};
    private static final int[] argKinds = {1, 1, 1, 1, 1,
    										1, 1, 1, 1};

    /**
     * Constructor.
     */
    public ODDFPRICE() {
        tableIndex = (short) 0x0041;
        argIndex = 1;
        returnType = 1;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgTypes
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getParamTypes
     */
    @Override
    public final int[] getParamTypes() {
        return argKinds;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getMinArgs
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] arg, int sheetIdx, int sindRow, int sindCol, int eindRow, int eindCol, byte argCategory, boolean isArrayFunction) {
    	Object value = null;
    	
    	try {
    		ArgumentConverter converter = getNumericConverter(workbook);
    		converter.setIndexes(sheetIdx, sindRow, sindCol, 0, 0);
    		
    		double _settleDate = converter.toDouble(arg[0]);
    		double _maturityDate = converter.toDouble(arg[1]);
    		double _issueDate =converter.toDouble(arg[2]);
    		double _firstCouponDate = converter.toDouble(arg[3]);
    		double _rate = converter.toDouble(arg[4]);
    		double _yield = converter.toDouble(arg[5]);
    		double _redemption = converter.toDouble(arg[6]);
    		int _frequency = roundToInt(converter.toDouble(arg[7]));
    		int _basis = 0;
    		
    		// A ninth argument that is not a FormulaConstants instance sets basis; otherwise basis
    		// stays 0.
    		if (arg.length == 9 && !(arg[8] instanceof FormulaConstants)) {
    			_basis = roundToInt(converter.toDouble(arg[8])); 
    		} 
    		
    		boolean _is1904System = workbook.getFunctionTable().isDate1904();    		
    	
    	
    		value = new Double(computeOddFirstPrice(_is1904System, _settleDate, _maturityDate,
    								_issueDate, _firstCouponDate, _rate, _yield, _redemption, _frequency, _basis));
    		
    	} catch  (FunctionException fe) {
    		value = new ErrorCode(fe.m_error);
    	} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
 			value = new ErrorCode((byte) 2);
		}
		return value;
    }
    
    /**
     * Returns the price, or throws FunctionException with error code 5 for a negative rate or
     * yield, a basis outside 0 to 4, or dates not strictly ordered as issue < settlement < first
     * coupon < maturity.
     */
    private static double computeOddFirstPrice(boolean is1904System,  double settleDate, double maturityDate,
    								double issueDate, double firstCouponDate, double rate, double yield,
    								double redemption, int frequency, int basis)
	throws FunctionException {
    	if (rate < 0.0 || yield < 0.0) {
    		throw new FunctionException((byte) 5); 
    	}
    	
    	if (basis < 0 || basis > 4) {
    		throw new FunctionException((byte) 5);
    	}
    
    	if ( !(maturityDate > firstCouponDate && firstCouponDate > settleDate && settleDate > issueDate)) {
    		throw new FunctionException((byte) 5);
    	}
    	
    	// calculate prices
    	double result = 0.0;
    	// Dates are floored to whole serial days only after the ordering check, which compares the
    	// raw values.
    	settleDate = Math.floor(settleDate);
    	maturityDate = Math.floor(maturityDate);
    	issueDate = Math.floor(issueDate);
    	firstCouponDate = Math.floor(firstCouponDate);
    	double nextCouponDate = Math.floor(COUPNCD.getNextCouponDate(is1904System, settleDate, maturityDate, frequency, basis));
    	// Equal dates mean the first coupon falls on the regular schedule, so the ordinary price
    	// applies, together with PRICE.computePrice's own checks on settlement and frequency.
    	if (firstCouponDate == nextCouponDate) {
    		result = PRICE.computePrice(is1904System, settleDate, maturityDate, rate, yield, redemption, frequency, basis);
    	} else if (firstCouponDate < nextCouponDate) {
    		double A = COUPDAYBS.getCouponDaysBeforeSettlement(is1904System, settleDate, maturityDate, frequency, basis);
    		double DSC = DateBasis.dayCount(is1904System, settleDate, firstCouponDate, basis);
    		// E is a plain serial-day difference from the regular previous coupon to the first
    		// coupon, not a DateBasis day count.
    		double E = firstCouponDate - COUPPCD.previousCouponDate(is1904System, settleDate, maturityDate, frequency, basis);
    		double N = COUPDAYS.getCouponDays(is1904System, settleDate, maturityDate, frequency, basis);
    		double NC = COUPNUM.getCouponCount(is1904System, settleDate, maturityDate, frequency, basis);
    		
    		// result = redemption/(1+yield/frequency)^(nc-1+dsc/n)
    		//			+100*(rate*e)/(frequency*n)/(1+yield/frequency)^(dsc/n)
    		//			+100*sigma[i=2tonc]((rate/frequency)/ (1+yield/frequency)^(i-1+dsc/n))
    		//			-100*(rate/frequency)*(a/n)
    		result = redemption/Math.pow((1+yield/frequency), (NC-1+DSC/N))
    		     + 100 * (rate*E)/(frequency*N)/Math.pow((1+yield/frequency), DSC/N);
    		     
    		double couponSum = 0.0;
    		// The loop starts at 2 because the first coupon is priced separately above. With NC =
    		// 3 it adds terms with exponents 1+DSC/N and 2+DSC/N, and the int counter is compared
    		// with the double NC.
    		for (int i = 2; i <= NC; i++) {
    			couponSum += 100 *(rate/frequency)/Math.pow((1+yield/frequency), (i-1+DSC/N));
    		}
    		// Accrued interest for the fraction A/N of a regular period is deducted last.
    		result = couponSum + result - 100 * (rate/frequency)*(A/N);
    	} else {
    		// first coupon comes after the next coupon date
    		double E = DateBasis.dayCount(
    			is1904System,
    			COUPPCD.previousCouponDate(is1904System, settleDate, maturityDate, frequency, basis),
    			firstCouponDate, basis);
    		double N = COUPDAYS.getCouponDays(is1904System, settleDate, maturityDate, frequency, basis);
    		
    		// This is the number of quasi-coupon periods in the long first period, rounded up; E =
    		// 270 and N = 180 give DC = ceil(1.5) = 2.
    		double DC = Math.ceil(E/N);
    		// NC counts coupons from the first coupon date, not from settlement.
    		double NC = COUPNUM.getCouponCount(is1904System, firstCouponDate, maturityDate, frequency, basis);
    		// Whole quasi-periods from settlement to the first coupon, rounded up.
    		double DC1stSettle = Math.ceil(DateBasis.dayCount(
    			is1904System, settleDate, firstCouponDate, basis) / N);
    		
    		double DSCE = DateBasis.dayCount(is1904System, settleDate, firstCouponDate, basis);
    		
    	    // result = redemption/(1+yield/frequency)^(nc+dc1stSettle+dsce/n)
    		//		   + 100*(rate/frequency)*e_n/(1+yield/frequency)^(dsce/n+dc1stSettle)
    		//		   + sigma[i=2tonc](100*rate/frequency/(1+yield/frequency)^(i-dc1stSettle+dsce/n))
    		//		   - 100*rate/frequency*dc
    		result = redemption/Math.pow((1+yield/frequency), (NC+DC1stSettle+DSCE/N));
			double E_N = 0;
			// Builds the period fraction that scales the first coupon. The first quasi-period adds
			// the days from issue to the regular next coupon divided by N, and each later one adds
			// 1, so DC = 2 gives days/N + 1.
			for (int i = 1; i <= DC; i++) {
				if (i == 1) {
					E_N += (DateBasis.dayCount(is1904System, issueDate, COUPNCD.getNextCouponDate(is1904System, settleDate, maturityDate, frequency, basis), basis) / N);
				} else {
					E_N += 1;
				}
			}
    		result += 100*(rate/frequency)*(E_N)/Math.pow((1+yield/frequency), (DSCE/N+DC1stSettle));
    		double couponSum = 0.0;
    		for (int i = 2; i <= NC; i++) {
    			// The exponent is i − DC1stSettle + DSCE/N, applied to each coupon after the first
    			// one.
    			couponSum += (100 * rate)/frequency/Math.pow((1+yield/frequency), ((i-DC1stSettle)+(DSCE/N)));
    		}
    		// The deduction here is one full coupon for each of the DC quasi-periods.
    		result = couponSum + result - 100 * rate/frequency*DC;
    	}
    	
    	return result;
    }
}
