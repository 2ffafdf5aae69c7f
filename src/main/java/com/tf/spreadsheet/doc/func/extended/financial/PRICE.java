/*
 * Prices a regular coupon-paying security per 100 of face value from settlement and maturity
 * dates, coupon rate, yield, redemption, coupon frequency and an optional basis. invoke converts
 * the arguments and delegates to the public computePrice, which ODDFPRICE also calls when its
 * first coupon falls on the regular schedule. computePrice validates its inputs and gathers coupon
 * period lengths and counts from the COUPDAYSNC, COUPDAYS, COUPNUM and COUPDAYBS helpers. It then
 * sums the discounted redemption and coupons and subtracts accrued interest.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The calculator of the 'PRICE' function of the spreadsheet.
 */

public class PRICE extends BaseFunction {

    /**
     * Argument types.
     */
	private static final int[] argTypes = {3, 3, 3, 3, 3, 3, 3};
    private static final int[] argKinds = {1, 1, 1, 1, 1, 1, 1};

    /**
     * Constructor.
     */
    public PRICE() {
        tableIndex = (short) 0x003b;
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
    protected final Object invoke(WorkbookDocument workbook, Object[] arg, int sheetIdx,
    								int sindRow, int sindCol, int eindRow, int eindCol, 
    								byte argCategory, boolean isArrayFunction) {
    	Object value = null;
    	
    	try {
    		ArgumentConverter converter = getNumericConverter(workbook);
    		converter.setIndexes(sheetIdx, sindRow, sindCol, 0, 0);
    		
    		double _settleDate = converter.toDouble(arg[0]);
    		double _maturityDate = converter.toDouble(arg[1]);
    		double _rate = converter.toDouble(arg[2]);
    		double _yield = converter.toDouble(arg[3]);
    		double _redemption = converter.toDouble(arg[4]);
    		int _frequency = roundToInt(converter.toDouble(arg[5]));
    		int _basis = 0;
    		// A seventh argument that is not a FormulaConstants instance sets basis; otherwise
    		// basis is 0.
    		if (arg.length == 7 && !(arg[6] instanceof FormulaConstants)) {
    			_basis = roundToInt(converter.toDouble(arg[6]));
    		}
    		
    		boolean _is1904System = workbook.getFunctionTable().isDate1904();
    		
    		value = new Double(computePrice(_is1904System, _settleDate, _maturityDate, _rate, _yield, _redemption, _frequency, _basis));
    		
    	} catch  (FunctionException fe) {
    		value = new ErrorCode(fe.m_error);
    	} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
 			value = new ErrorCode((byte) 2);
		}
		return value;
    }
    
    /**
     * Throws FunctionException with error code 5 when any of these holds: settlement is at or
     * below serial day 135, yield or rate is negative, redemption is not positive, frequency is
     * not 1, 2 or 4, or basis is outside 0 to 4.
     */
    public static double computePrice(boolean is1904System, double settlementDate, double maturityDate,
    							double rate, double yield, double redemption, int frequency, int basis)
    throws FunctionException {
    	if (settlementDate <= 135) {
    		throw new FunctionException((byte) 5);
    	}
    	
    	if (yield < 0 || rate < 0 || redemption <= 0) {
    		throw new FunctionException((byte) 5);
    	}
    	
    	if (frequency != 1 && frequency != 2 && frequency !=4) {
    		throw new FunctionException((byte) 5);
    	}
    	
    	if (basis < 0 || basis > 4) {
    		throw new FunctionException((byte) 5);
    	}
    	
    	// Dates are floored to whole serial days before any coupon helper receives them.
    	settlementDate = Math.floor(settlementDate);
    	maturityDate = Math.floor(maturityDate);
    	
    	// dsc is the days from settlement to the next coupon, e the days in the coupon period, nc
    	// the coupons left and a the days already accrued.
    	double dsc = COUPDAYSNC.getCouponDaysToNextCoupon(is1904System, settlementDate, maturityDate, frequency, basis);
    	double e = COUPDAYS.getCouponDays(is1904System, settlementDate, maturityDate, frequency, basis);
    	double nc = COUPNUM.getCouponCount(is1904System, settlementDate, maturityDate, frequency, basis);
    	double a = COUPDAYBS.getCouponDaysBeforeSettlement(is1904System, settlementDate, maturityDate, frequency, basis);
    	
    	// result = redemption/(1+yield/frequency)^(nc-1+dsc/e) 
		// 			+ sigma[i=1tonc](100*rate/frequency/(1+yield/frequency)^(i-1+dsc/e)) 
		// 			- 100*(rate/frequency)*(a/e)
    	double result = redemption/Math.pow((1+yield/frequency), (nc-1+dsc/e));
    	
       double couponSum = 0.0;
       // Worked case: nc = 1, dsc/e = 0.5, yield 0, frequency 2, rate 0.06, redemption 100 and a/e
       // = 0.5 give 100 + 3 − 1.5 = 101.5.
       for (int i = 1; i <= nc; i++) {
			couponSum += 100*rate/frequency/Math.pow((1+yield/frequency), (i-1+dsc/e));
       }
       result = couponSum + result - 100*(rate/frequency)*(a/e);
       return result;
    }
}
