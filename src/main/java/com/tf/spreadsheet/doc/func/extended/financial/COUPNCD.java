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

import java.util.GregorianCalendar;

/**
 * RETURN: The date of the next coupon that follows a security's settlement date
 * can be calculated using the COUPNCD function. Settlement date is when
 * the security is traded to the buyer.
 * 
 * SYNTAX: COUPNCD(settlement; maturity; frequency; [basis]) 
 * settlement: Delivery date
 * maturity: Expiration date 
 * frequency: The number of coupons per year 
 * basis: Number of days in this year
 * 
 * --> Returns the next coupon date after the settlement date.
 */
public class COUPNCD extends BaseFunction {
  private static final int paramTypes[] = { 3, 3, 3, 3 };
  private static final int paramFlags[] = { 1, 1, 1, 1 };

  public COUPNCD() {
    super.tableIndex = 63;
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

    Object result;
    try {
      ArgumentConverter _argConv = this.getNumericConverter(doc);
      _argConv.setIndexes(startRow, startColumn, relativeRow, 0, 0);
      double settlement = _argConv.toDouble(params[0]);
      double maturity = _argConv.toDouble(params[1]);
      int frequency = super.roundToInt(_argConv.toDouble(params[2]));
      int basis = params.length == 4 && !(params[3] instanceof FormulaConstants) ? super.roundToInt(_argConv.toDouble(params[3])) : 0;
      result = new Double(getNextCouponDate(doc.getFunctionTable().isDate1904(), settlement, maturity, frequency, basis));
    } catch (FunctionException exception) {
      result = new ErrorCode(exception.m_error);
    } catch (Throwable exception) {
      TFLog.trace(TFLog.Category.CALC, exception.getMessage(), exception);
      result = new ErrorCode((byte) 2);
    }
    return result;
  }

  /**
   * There is no validation here; callers must check the frequency and the dates first.
   */
  public static double getNextCouponDate(boolean isDate1904, double settlement, double maturity, int frequency, int basis) throws FunctionException {
    double previous = COUPPCD.previousCouponDate(isDate1904, settlement, maturity, frequency, basis);
    try {
      // indexes 1, 2 and 3 hold year, month and day
      int[] date = SpreadsheetDateConverter.serialToDateParts(isDate1904, previous);
      // The date is advanced by one coupon period in months: a frequency of 4 adds 3 months, so
      // month 11 becomes month 2 of the next year.
      date[2] += 12 / frequency;
      if (date[2] > 12) {
        date[1]++;
        date[2] -= 12;
      }

      int[] maturityArr = SpreadsheetDateConverter.serialToDateParts(isDate1904, maturity);
      date[3] = maturityArr[3]; // keep the maturity's day of month

      GregorianCalendar cal = new GregorianCalendar();
      int lastMonth = COUPPCD.daysInMonth(cal, maturityArr[1], maturityArr[2]);

      int totalMonth = COUPPCD.daysInMonth(cal, date[1], date[2]);

      // End-of-month maturities keep their coupons at month end. A day that does not exist in the
      // target month is clamped, so the 31st becomes the 30th in June.
      if (maturityArr[3] == lastMonth || date[3] > totalMonth)
        date[3] = totalMonth;

      return SpreadsheetDateConverter.dateToSerial(isDate1904, date[1], date[2], date[3]);
    } catch (SerialNumberConversionException e) {
      throw new FunctionException((byte) 5);
    }
  }
}
