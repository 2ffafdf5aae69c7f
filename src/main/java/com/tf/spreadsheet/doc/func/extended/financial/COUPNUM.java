package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.func.standard.financial.DateBasis;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * RETURN: The number of outstanding coupons between the settlement and maturity
 * date, rounded up to the nearest integer is returned by the COUPNUM function.
 * Settlement date is when the security is traded to the buyer.
 * <p>
 * The frequency must be 1, 2 or 4 and the basis between 0 and 4.
 * </p>
 * 
 * SYNTAX: COUPNUM(settlement; maturity; frequency; [basis]) 
 * settlement: Delivery date for the security 
 * maturity: Expiration date for the security 
 * frequency: Number of interest payments per year 
 * basis: Number of days in this year
 * 
 * --> Number of coupons between the delivery date and the repayment date.
 */
public class COUPNUM extends BaseFunction {

  private static final int paramTypes[] = { 3, 3, 3, 3 };
  private static final int paramFlags[] = { 1, 1, 1, 1 };

  public COUPNUM() {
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

      result = new Double(getCouponCount(doc.getFunctionTable().isDate1904(), settlement, maturity, frequency, basis));
    } catch (FunctionException exception) {
      result = new ErrorCode(exception.m_error);
    } catch (Throwable exception) {
      TFLog.trace(TFLog.Category.CALC, exception.getMessage(), exception);
      result = new ErrorCode((byte) 2);
    }
    return result;
  }

  /**
   * The count is an approximation using 30-day months and ceiling rounding, not a walk over the
   * actual coupon dates.
   */
  public static double getCouponCount(boolean isDate1904, double settlement, double maturity, int frequency, int basis) throws FunctionException {
    if (frequency != 1 && frequency != 2 && frequency != 4)
      throw new FunctionException((byte) 5);

    if (basis < 0 || basis > 4) // Only 0~4 span are acceptable
      throw new FunctionException((byte) 5);

    if (settlement >= maturity)
      throw new FunctionException((byte) 5);

    // Time of day is removed from both dates so that fractional days do not change the count.
    settlement = Math.floor(settlement);
    maturity = Math.floor(maturity);

    int month = 12;
    if (frequency == 2)
      month = 6;
    else if (frequency == 4)
      month = 3;

    // Basis 0 is always used here regardless of the basis argument, which is only range-checked.
    double days = DateBasis.dayCount(isDate1904, settlement, maturity, 0);

    // A settlement on the 30th followed by a coupon on the 31st is counted as a day short of whole periods.
    if (days % (month * 30) == 0 && DateBasis.dayCount(isDate1904, settlement, settlement + 1, 0) == 0
        && DateBasis.dayCount(isDate1904, maturity - 1, maturity, 0) == 0)
      days++;

    // For example, 200 days at frequency 2 gives ceil(200 / 180) = 2 coupons.
    return Math.ceil(days / (double) (month * 30));
  }
}
