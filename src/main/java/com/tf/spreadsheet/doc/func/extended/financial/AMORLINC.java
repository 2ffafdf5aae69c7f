package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.extended.date.YEARFRAC;

/**
 * RETURN: The depreciation for an accounting period, determined using the
 * straight line method (French accounting system).
 * <p>
 * Period 0 returns the prorated depreciation of the first period, the periods
 * up to the one before the last return cost * rate, the last period returns
 * the remaining value above the salvage, and later periods return 0.
 * </p>
 * 
 * SYNTAX: AMORLINC (<cost>; <date_purchased>; <first_period>; <salvage>; <period>; <rate>; [<basis>]) 
 * cost: Initial cost of the object
 * date_purchased: Objects purchase date 
 * first_date: Date after the initial period
 * salvage: Final value of the object 
 * period: Depreciation period
 * rate: Depreciation rate 
 * basis: Year base
 * 
 * --> Returns the depreciation for each accounting period.
 */
public class AMORLINC extends BaseFunction {
  private static final int[] paramTypes = { 3, 3, 3, 3, 3, 3, 3 };
  private static final int[] paramFlags = { 1, 1, 1, 1, 1, 1, 1 };

  public AMORLINC() {
    super.tableIndex = 62;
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
      double cost = _argConv.toDouble(params[0]);
      double datePurchased = _argConv.toDouble(params[1]);
      double firstPeriod = _argConv.toDouble(params[2]);
      double salvage = _argConv.toDouble(params[3]);
      int period = super.roundToInt(_argConv.toDouble(params[4]));
      double rate = _argConv.toDouble(params[5]);
      int dayCountBasis = 0;
      double amorlincVal;
      if (params.length == 7) {
        dayCountBasis = super.roundToInt(_argConv.toDouble(params[6]));
      }

      boolean isDate1904 = doc.getFunctionTable().isDate1904();

      if (period < 0)
        throw new FunctionException((byte) 5);

      if (datePurchased > firstPeriod)
        throw new FunctionException((byte) 5);
      // The depreciation for period 0 is prorated by the year fraction up to the end of the first
      // period.
      amorlincVal = YEARFRAC.computeYearFrac(isDate1904, false, datePurchased, firstPeriod, dayCountBasis) * (cost * rate);
      double value = cost * rate;
      // n is the last period: the truncated number of full periods that fit in the value above the
      // salvage after the first amount, plus one.
      int n = (int) ((cost - salvage - amorlincVal) / value) + 1;
      if (period != 0) {
        // The test period <= 0 cannot be true here because negative periods were rejected above
        // and period 0 is excluded.
        if (period <= 0 || period > n - 1) {
          if (period == n) {
            // For the last period, the result is the cost minus the prorated first amount, the
            // full periods and the salvage. For example, cost 1000, rate 0.3, a first amount of
            // 150 and salvage 100 give 1000 - (150 + 300*2 + 100) = 150.
            amorlincVal = cost - (amorlincVal + value * (period - 1) + salvage);
          } else {
            amorlincVal = 0;
          }
        } else {
          amorlincVal = value;
        }
      }

      result = new Double(amorlincVal);

    } catch (FunctionException exception) {
      byte error = exception.m_error;
      result = new ErrorCode(error);
    } catch (Throwable exception) {
      TFLog.trace(TFLog.Category.CALC, exception.getMessage(), exception);
      result = new ErrorCode((byte) 2);
    }
    return result;
  }
}
