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
 * RETURN: The COUPDAYSNC function returns the number of days from the
 * settlement date to the next coupon date. Settlement date is when the security
 * is traded to the buyer.
 * <p>
 * The frequency must be 1, 2 or 4 and the basis between 0 and 4.
 * </p>
 * 
 * SYNTAX: COUPDAYSNC(settlement; maturity; frequency; [basis])
 * settlement: Delivery date for the security
 * maturity: Expiration date for the security
 * frequency: Number of interest payments per year
 * basis: Year's base for calculation
 * 
 * --> Returns the total days between the delivery date and the next coupon date.
 */
public class COUPDAYSNC extends BaseFunction {
  private static final int[] paramTypes = { 3, 3, 3, 3 };
  private static final int[] paramFlags = { 1, 1, 1, 1 };

  public COUPDAYSNC() {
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
      result = new Double(getCouponDaysToNextCoupon(doc.getFunctionTable().isDate1904(), settlement, maturity, frequency, basis));
    } catch (FunctionException exception) {
      result = new ErrorCode(exception.m_error);
    } catch (Throwable exception) {
      TFLog.trace(TFLog.Category.CALC, exception.getMessage(), exception);
      result = new ErrorCode((byte) 2);
    }
    return result;
  }

  /**
   * The frequency, basis and date order are checked up front because COUPNCD.getNextCouponDate
   * does not check them itself.
   */
  public static double getCouponDaysToNextCoupon(boolean isDate1904, double settlement, double maturity, int frequency, int basis) throws FunctionException {
    if (frequency != 1 && frequency != 2 && frequency != 4)
      throw new FunctionException((byte) 5);

    if (basis < 0 || basis > 4)
      throw new FunctionException((byte) 5);

    // A settlement on or after maturity leaves no next coupon, so it is rejected.
    if (settlement >= maturity)
      throw new FunctionException((byte) 5);

    // Time of day is removed from both dates so that the count is whole days.
    settlement = Math.floor(settlement);
    maturity = Math.floor(maturity);

    double nextCouponDate = COUPNCD.getNextCouponDate(isDate1904, settlement, maturity, frequency, basis);

    // The days are counted from settlement to the next coupon under the given basis.
    return DateBasis.dayCount(isDate1904, settlement, nextCouponDate, basis);
  }
}
