package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.date.DAYS360;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Day count basis helpers shared by the financial functions. The day basis
 * parameter is an integer in the range 0-4.
 *
 * Day basis and number of days in a year:
 *  0    360
 *  1    365 or 366
 *  2    360
 *  3    365
 *  4    360
 *
 * Day counts: bases 0 and 4 count days on a 360-day calendar,
 * bases 1, 2 and 3 count the actual days.
 */

public final class DateBasis 
{
	/**
	 * each year has n days, where n is determined by the day basis.
	 * <ul>
	 * <li>basis 0 -&gt; 360
	 * <li>basis 1 -&gt; 366 in a leap year, otherwise 365
	 * <li>basis 2 -&gt; 360
	 * <li>basis 3 -&gt; 365
	 * <li>basis 4 -&gt; 360
	 * </ul>
	 */
	public static double daysInYear(boolean is1904, double startDate, double endDate, int basis) throws FunctionException 
	{
		double daysInYear = 0.0;
		try {
			// endDate must be strictly after startDate, otherwise code 5.
			if (endDate <= startDate)
				throw new FunctionException((byte) 5);
			switch (basis) {
			case 0: 		// 360
			case 2: 		// 360
			case 4: 		// 360
				daysInYear = 360.0D;
				break;
			case 1: 		//Actual Model
				// Basis 1 takes the year length from the start date's year only. A span that
				// crosses into a leap year still uses the start year.
				GregorianCalendar cal = (GregorianCalendar)SpreadsheetDateConverter.serialToCalendar(is1904, startDate);
				daysInYear = cal.isLeapYear(cal.get(Calendar.YEAR)) ? 366.0D : 365.0D;
				break;
			case 3: 		//Actual Model
				daysInYear = 365.0D;
				break;
			default: 		//something wrong
				throw new FunctionException((byte) 5);
			}
		} catch (SerialNumberConversionException e) {
	
		}
		// If serial conversion fails for basis 1, the exception is swallowed and 0.0 is returned.
		return daysInYear;
	}
	
	/**
	 * count the days between the two dates.
	 */
	public static int dayCount(boolean is1904, double startDate,
			double settleDate, int basis) throws FunctionException 
	{
		// settleDate must be after startDate, and basis must be 0 to 4, otherwise code 5.
		if ((settleDate - startDate <= 0) || (basis < 0 || basis > 4)) {
			throw new FunctionException((byte) 5);
		}
	
		switch (basis) {
		case 0: 		// 360 by 360 days
		case 4: 		// 360 by 360 days (the same with 0)
			return (int) DAYS360.countDays360(is1904, startDate, settleDate, true);
		case 1: 		// Actual by Actual
		case 2: 		// 360 by the actual days
		case 3: 		// 365 by the actual days
			// The fraction of a day is truncated, for example 10.7 days gives 10.
			return (int)(settleDate - startDate);
		}
		// The switch has no default, so the compiler needs a statement here. The range check above
		// means it is not reached.
		throw new FunctionException((byte) 5);
	}
}
