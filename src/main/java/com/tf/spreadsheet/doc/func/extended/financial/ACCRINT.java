/*
 * Computes the accrued interest on a security that pays interest periodically, as a spreadsheet
 * function. invoke converts and checks the arguments, then passes the issue, first interest and
 * settlement serials to calculateAccruedInterest. That method walks coupon periods from the issue
 * date using COUPDAYSNC, COUPDAYS and COUPNCD, with the first interest date as the end of the
 * schedule. Errors raised along the way become ErrorCode results instead of propagating.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.date.DATE;

import java.util.GregorianCalendar;

/**
 * RETURN: The accrued interest for a security that pays periodic interest.
 * If no par value is given, 1000 is used.
 * 
 * SYNTAX: ACCRINT (<issue_date>; <first_interest>; <settlement>; <rate>;
 * <par_value>; <frequency>; [<convention>]) 
 * issue: Date of issue of the security 
 * first_interest: First interest payment 
 * settlement: Delivery date for the stock 
 * rate: Interest rate for the security 
 * par_value: Nominal value for the security 
 * frequency: Number of interest payments per year (1, 2 or 4)
 * convention: Year's conventions 
 * 
 * --> Returns the accrued interest for periodically paid securities.
 */
public class ACCRINT extends BaseFunction {
  private static final int paramTypes[] = { 3, 3, 3, 3, 3, 3, 3, 3 };
  private static final int paramFlags[] = { 1, 1, 1, 1, 1, 1, 1, 1 };

  public ACCRINT() {
    super.tableIndex = 78;
    super.argIndex = 1;
    returnType = 1;
  }

  @Override
  public final int[] getArgTypes() {
    return paramTypes;
  }

  @Override
  public final int[] getParamTypes() {
    return paramFlags;
  }

  @Override
  public final int getMinArgs() {
    return 1;
  }

  @Override
  protected final Object invoke(WorkbookDocument doc, Object params[], int startRow, int startColumn, int relativeRow, int relativeCol,
      int endRow, byte calculateType, boolean shareFormula) {
    // result is set on every path, to either a Double or an ErrorCode, and is returned once at the
    // end.
    Object result;
    try {
      ArgumentConverter _argConv = this.getNumericConverter(doc);
      _argConv.setIndexes(startRow, startColumn, relativeRow, 0, 0);

      double issueDate = _argConv.toDouble(params[0]);
      double firstInterest = _argConv.toDouble(params[1]);
      double settlement = _argConv.toDouble(params[2]);
      double rate = _argConv.toDouble(params[3]);
      double parValue;
      // A par argument that arrives as a FormulaConstants value instead of a number takes the
      // default of 1000.
      if (params[4] instanceof FormulaConstants)
        parValue = 1000;
      else
        parValue = _argConv.toDouble(params[4]);
      // Frequency is rounded with roundToInt first, so only values that round to 1, 2 or 4 pass
      // the next check; anything else gives error code 5.
      int frequency = super.roundToInt(_argConv.toDouble(params[5]));
      if (frequency != 1 && frequency != 2 && frequency != 4)
        result = new ErrorCode((byte) 5);
      else if (!SpreadsheetDateConverter.isValidSerial(doc.getFunctionTable().isDate1904(), issueDate))
        result = new ErrorCode((byte) 5);
      else {
        int dayCountBasis = 0;
        // The day-count basis is read only when a seventh argument exists, and defaults to 0
        // otherwise.
        if (params.length >= 7)
          dayCountBasis = super.roundToInt(_argConv.toDouble(params[6]));

        result = new Double(calculateAccruedInterest(doc.getFunctionTable().isDate1904(), issueDate, firstInterest, settlement, rate, parValue, frequency, dayCountBasis));
      }

    } catch (FunctionException exception) {
      // A FunctionException carries its own error code, which becomes the cell result.
      result = new ErrorCode(exception.m_error);
    } catch (Throwable exception) {
      // Any other failure is logged under the calculation category and reported as error code 2.
      TFLog.trace(TFLog.Category.CALC, exception.getMessage(), exception);
      result = new ErrorCode((byte) 2);
    }
    return result;
  }

  /**
   * Parameters are positional: the issue date arrives as startDate, the first interest date as
   * settleDate and the settlement as endDate.
   */
  private static double calculateAccruedInterest(boolean isDate1904, double startDate, double settleDate, double endDate, double rate, double redemption, double frequency, int dayCountBasis) throws FunctionException {
    double accruedInterest = 0.0;

    try {
      // The names are crossed: settleCal holds endDate (the settlement) and firstCal holds
      // settleDate (the first interest date).
      GregorianCalendar settleCal = (GregorianCalendar) SpreadsheetDateConverter.serialToCalendar(isDate1904, endDate);
      GregorianCalendar firstCal = (GregorianCalendar) SpreadsheetDateConverter.serialToCalendar(isDate1904, settleDate);

      // A first interest date not after settlement is moved into the year following settlement
      if (!(settleDate > endDate)) {
        int nextYear = settleCal.get(GregorianCalendar.YEAR) + 1;
        int firstMonth = firstCal.get(GregorianCalendar.MONTH) + 1;
        int firstDay = firstCal.get(GregorianCalendar.DATE);
        // A 29 February first interest date becomes 28 February when the following year is not a
        // leap year, so the rebuilt date exists.
        if (!settleCal.isLeapYear(nextYear) && firstMonth == 2 && firstDay == 29)
          firstDay -= 1;
        // The rebuilt date lies after settlement, so every coupon call below gets a start before
        // its end, which COUPDAYSNC requires.
        settleDate = DATE.toSerial(isDate1904, nextYear, firstMonth, firstDay);
      }

      double e, dsc;
      // Each pass adds the fraction of a coupon period from startDate to its next coupon, then
      // jumps to that coupon, so the sum counts whole and partial periods from the issue date
      // onward.
      while (startDate < endDate) {
        dsc = COUPDAYSNC.getCouponDaysToNextCoupon(isDate1904, startDate, settleDate, (int) frequency, dayCountBasis);
        e = COUPDAYS.getCouponDays(isDate1904, startDate, settleDate, (int) frequency, dayCountBasis);

        accruedInterest += dsc / e;

        startDate = COUPNCD.getNextCouponDate(isDate1904, startDate, settleDate, (int) frequency, dayCountBasis);
      }

      // When the last jump went past settlement, the part of that period after settlement is taken
      // back; a jump that lands exactly on settlement needs no correction.
      if (startDate > endDate) {
        dsc = COUPDAYSNC.getCouponDaysToNextCoupon(isDate1904, endDate, settleDate, (int) frequency, dayCountBasis);

        e = COUPDAYS.getCouponDays(isDate1904, endDate, settleDate, (int) frequency, dayCountBasis);

        accruedInterest -= dsc / e;
      }

    } catch (SerialNumberConversionException e) {
      throw new FunctionException((byte) 5);
    }
    // The summed fraction scales one coupon: for example, 0.5 periods at rate 0.1, par 1000 and
    // frequency 2 gives 0.5 * 100 / 2 = 25.
    return accruedInterest * (rate * redemption) / frequency;
  }
}
