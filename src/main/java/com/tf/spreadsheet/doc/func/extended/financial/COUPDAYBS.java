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
 * RETURN: The COUPDAYBS function returns the number of days from the
 * beginning of the coupon period to the settlement date. Settlement date is
 * when the security is traded to the buyer.
 * <p>
 * The frequency must be 1, 2 or 4 and the basis between 0 and 4.
 * </p>
 * 
 * SYNTAX: COUPDAYBS(settlement; maturity; frequency; [basis]) 
 * settlement: Delivery date for the security
 * maturity: Expiration date for the security
 * frequency: Number of interest payments per year 
 * basis: Year's base for calculation
 * 
 * --> Number of days between the beginning of the coupon period and the delivery date.
 */
public class COUPDAYBS extends BaseFunction {

  private static final int[] paramTypes = { 3, 3, 3, 3 };
  private static final int[] paramFlags = { 1, 1, 1, 1 };

  public COUPDAYBS() {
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
      // The basis is read only when exactly four arguments are given and the fourth is not empty;
      // otherwise it is 0.
      int basis = params.length == 4 && !(params[3] instanceof FormulaConstants) ? super.roundToInt(_argConv.toDouble(params[3])) : 0;

      result = new Double(getCouponDaysBeforeSettlement(doc.getFunctionTable().isDate1904(), settlement, maturity, frequency, basis));
    } catch (FunctionException exception) {
      result = new ErrorCode(exception.m_error);
    } catch (Throwable exception) {
      TFLog.trace(TFLog.Category.CALC, exception.getMessage(), exception);
      result = new ErrorCode((byte) 2);
    }
    return result;
  }

  /**
   * The frequency, basis and date order are checked here because COUPPCD.previousCouponDate is
   * called without checking them first.
   */
  public static double getCouponDaysBeforeSettlement(boolean isDate1904, double settlement, double maturity, int frequency, int basis) throws FunctionException {
    if (frequency != 1 && frequency != 2 && frequency != 4)
      throw new FunctionException((byte) 5);
    if (basis < 0 || basis > 4)
      throw new FunctionException((byte) 5);

    // Equal settlement and maturity dates are rejected as well, because no coupon period would lie
    // between them.
    if (settlement >= maturity)
      throw new FunctionException((byte) 5);

    // Time of day is dropped so that the day counts are whole days.
    settlement = Math.floor(settlement);
    maturity = Math.floor(maturity);

    double prevCouponDate = COUPPCD.previousCouponDate(isDate1904, settlement, maturity, frequency, basis);

    // The days are counted from the previous coupon date up to the settlement under the given
    // basis.
    return DateBasis.dayCount(isDate1904, prevCouponDate, settlement, basis);
  }
}
