package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * RETURN: This function COUPDAYS returns the number of days in the coupon
 * period that contains the settlement date. Settlement date is when the
 * security is traded to the buyer.
 * <p>
 * With basis 1 the actual days between the previous and the next coupon date
 * are counted, with basis 3 a year has 365 days and otherwise 360 days.
 * </p>
 * 
 * SYNTAX: COUPDAYS(settlement; maturity; frequency; [basis])
 * settlement: The security's settlement date
 * maturity: The security's maturity date
 * frequency: The number of coupon payments per year 
 * basis: Year's base for calculation
 * 
 * --> Returns the total day in the coupon period.
 */
public class COUPDAYS extends BaseFunction {

  private static final int paramTypes[] = { 3, 3, 3, 3 };
  private static final int paramFlags[] = { 1, 1, 1, 1 };

  public COUPDAYS() {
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
      result = new Double(getCouponDays(doc.getFunctionTable().isDate1904(), settlement, maturity, frequency, basis));
    } catch (FunctionException exception) {
      result = new ErrorCode(exception.m_error);
    } catch (Throwable exception) {
      TFLog.trace(TFLog.Category.CALC, exception.getMessage(), exception);
      result = new ErrorCode((byte) 2);
    }
    return result;
  }

  // Also used by other functions of this package
  public static double getCouponDays(boolean isDate1904, double settlement, double maturity, int frequency, int basis) throws FunctionException {
    double nextCouponDate = COUPNCD.getNextCouponDate(isDate1904, settlement, maturity, frequency, basis);
    double prevCouponDate = COUPPCD.previousCouponDate(isDate1904, settlement, maturity, frequency, basis);

    // Only basis 1 counts the actual calendar days between the coupon dates; this relies on the
    // serial difference being in days.
    if (basis == 1)
      return (nextCouponDate - prevCouponDate);

    // Basis 3 uses a fixed 365-day year, so a frequency of 2 gives 182.5 days per period.
    if (basis == 3)
      return (365 / (double) frequency);

    // Bases 0, 2 and 4, and any other value, use a 360-day year, so a frequency of 4 gives 90 days
    // per period.
    return (360 / (double) frequency);
  }
}
