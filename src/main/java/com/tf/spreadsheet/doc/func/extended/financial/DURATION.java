/*
 * Computes the Macaulay duration in years of a bond valued per 100 of face value, from settlement,
 * maturity, annual coupon rate, annual yield, coupon frequency and day basis. invoke converts the
 * arguments, takes the day basis from an optional sixth argument with 0 as the default, and calls
 * macaulayDuration with the workbook's 1904 date-system flag. That method gets the days to the
 * next coupon, the days in the coupon period and the count of remaining coupons from COUPDAYSNC,
 * COUPDAYS and COUPNUM. It then divides the time-weighted present value of all cash flows by their
 * plain present value.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the Macauley duration for an assumed par value of $100. 
 * Duration is defined as the weighted average of the present value of cash flows, and it is used as a measure of a bond price's response to changes in yield.
 */
public class DURATION extends BaseFunction {
	private static final int argTypes[] = { 3, 3, 3, 3, 3, 3 };
	private static final int ArgKinds[] = { 1, 1, 1, 1, 1, 1 };

	public DURATION() {
		tableIndex = 53;
		argIndex = 1;
		returnType = 1;
	}

	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int[] getParamTypes() {
		return ArgKinds;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	/**
	 * Formula : DURATION(Settlement, Maturity, Coupon, Yld, Frequency, Day_basis)
	 */
	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex, int rowIndex, int colIndex, int argc, int argv, byte context,
			boolean forArray) {
		Object result = null;

		try {
			ArgumentConverter conv = getNumericConverter(doc);
			conv.setIndexes(sheetIndex, rowIndex, colIndex, 0, 0);

			// arg0 : settlement
			double settlement = conv.toDouble(args[0]);

			// arg1 : maturity
			double maturity = conv.toDouble(args[1]);

			// arg2 : coupon
			double coupon = conv.toDouble(args[2]);

			// arg3 : yld
			double yield = conv.toDouble(args[3]);

			// arg4 : frequency
			int frequency = roundToInt(conv.toDouble(args[4]));

			// arg5 : day_basis
			int dateBasis = 0;
			// Basis is read only when a sixth argument exists and is not a FormulaConstants value.
			if (args.length == 6 && !(args[5] instanceof FormulaConstants)) {
				dateBasis = roundToInt(conv.toDouble(args[5]));
			}

			double duration = macaulayDuration(doc.getFunctionTable().isDate1904(), settlement, maturity, coupon, yield, frequency, dateBasis);
			result = new Double(duration);

		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}

	/**
	 * Returns the Macauley duration.
	 */
	public static double macaulayDuration(boolean date1904, double settlement, double maturity, double coupon, double yield, int frequency, int dateBasis) throws FunctionException {
		// A negative coupon or yield, a frequency other than 1, 2 or 4, a basis outside 0 to 4, or
		// settlement on or after maturity all give error code 5.
		if ((coupon < 0) || (yield < 0)) {
			throw new FunctionException((byte) 5);
		}

		if ((frequency != 1) && (frequency != 2) && (frequency != 4)) {
			throw new FunctionException((byte) 5);
		}

		if (dateBasis < 0 || dateBasis > 4) {
			throw new FunctionException((byte) 5);
		}

		if (settlement >= maturity) {
			throw new FunctionException((byte) 5);
		}

		double dCoupDays, dCoupDaysNC;
		double settlementD = Math.floor(settlement);
		double maturityD = Math.floor(maturity);

		dCoupDaysNC = COUPDAYSNC.getCouponDaysToNextCoupon(date1904, settlementD, maturityD, frequency, dateBasis);
		dCoupDays = COUPDAYS.getCouponDays(date1904, settlementD, maturityD, frequency, dateBasis);
		double dNumOfCoups = COUPNUM.getCouponCount(date1904, settlementD, maturityD, frequency, dateBasis);

		/* assign frequently used values to temp variables */
		double a = dCoupDaysNC / dCoupDays;
		// a is the fraction of a coupon period left before the next coupon, so the t-th remaining
		// coupon is t - 1 + a periods away; b is the yield per period.
		double b = yield / frequency;

		// Present value of the redemption of 100 paid at the last coupon, weighted by its time in
		// periods.
		double dPV1 = (100 * (dNumOfCoups - 1 + a)) / Math.pow((1 + b), (dNumOfCoups -1 + a));

		double sum = 0;
		double t = 1;
		// Each coupon of 100 * coupon / frequency is discounted to its time t - 1 + a and weighted
		// by that time; t runs from 1 while it does not exceed the coupon count.
		while(t <= dNumOfCoups){
			sum += ((100 * coupon) / (frequency * Math.pow((1 + b), (t - 1 + a)))) * (t - 1 + a);		        
			t++;
		}

		double dPV2 = sum;

		double dTotalPV = dPV1 + dPV2;

		// dPV3 and dPV4 repeat the same cash flows without the time weights, so dTotalPV2 is the
		// bond's present value per 100.
		double dPV3 = (100 / Math.pow((1 + b), (dNumOfCoups-1 + a)));
		double sum2 = 0;
		double t2 = 1;
		while(t2 <= dNumOfCoups){
			sum2 += ((100 * coupon) / (frequency * Math.pow((1 + b), (t2 - 1 + a))));		        
			t2++;
		}
		double dPV4 = sum2;

		double dTotalPV2 = dPV3 + dPV4;

		// The ratio is the weighted average time in coupon periods, and dividing by frequency
		// turns it into years. Example: with one coupon left and a = 0.5 at frequency 2, both
		// totals share the factor (100 + 100 * coupon / 2) / (1 + b)^0.5, so the ratio is 0.5 and
		// the duration is 0.25 years.
		return (dTotalPV / dTotalPV2) / frequency;
	}

}
