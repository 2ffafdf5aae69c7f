package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.extended.date.YEARFRAC;

/**
 * RETURN: The depreciation for an accounting period, determined using a
 * depreciation coefficient (French accounting system).
 * <p>
 * Accepted values of the basis parameter are 0 (or omitted), 1, 3 and 4.
 * </p>
 * <ul>
 * <li>the depreciation coefficients are:
 * <ul>
 * <li>rate above 0.2: 1.5
 * <li>rate from 0.166666 to 0.2: 2
 * <li>rate below 0.166666: 2.5
 * </ul>
 * <li>the depreciation of the period before the last one is half of the
 * remaining value
 * <li>once the remaining value falls below the salvage, 0 is returned
 * </ul>
 * 
 * SYNTAX: AMORDEGRC (<cost>; <date_purchased>; <first_period>; <salvage>; <period>; <rate>; [<basis>])
 * cost: Initial cost of the object 
 * date_purchased: Objects purchase date 
 * first_date: Date after the initial period 
 * salvage: Final value of the object 
 * period: Depreciation period 
 * rate: Depreciation rate 
 * basis: Year basis
 * 
 * --> Depreciation for the accounting period by using the depreciation coefficient.
 */
public class AMORDEGRC extends BaseFunction {
  private static final int paramTypes[] = { 3, 3, 3, 3, 3, 3, 3 };
  private static final int paramFlags[] = { 1, 1, 1, 1, 1, 1, 1 };

  public AMORDEGRC() {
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
      // The dates are rounded to whole days here, unlike AMORLINC, which keeps them as doubles.
      int datePurchased = super.roundToInt(_argConv.toDouble(params[1]));
      int firstPeriod = super.roundToInt(_argConv.toDouble(params[2]));
      double salvage = _argConv.toDouble(params[3]);
      int period = super.roundToInt(_argConv.toDouble(params[4]));
      double rate = _argConv.toDouble(params[5]);

      int dayCountBasis = 0;
      // The basis is read only when exactly seven arguments are passed; otherwise basis 0 is used.
      if (params.length == 7)
        dayCountBasis = super.roundToInt(_argConv.toDouble(params[6]));
      double amordegrc = calculateDegressiveAmortization(doc.getFunctionTable().isDate1904(), cost, datePurchased, firstPeriod, salvage, period, rate, dayCountBasis);

      result = new Double(amordegrc);
    } catch (FunctionException exception) {
      result = new ErrorCode(exception.m_error);
    } catch (Throwable exception) {
      TFLog.trace(TFLog.Category.CALC, exception.getMessage(), exception);
      result = new ErrorCode((byte) 2);
    }
    return result;
  };

  private static double calculateDegressiveAmortization(boolean isDate1904, double cost, int datePurchased, int firstPeriod, double salvage, int period, double rate, int dayCountBasis) throws FunctionException {
    if (period < 0)
      throw new FunctionException((byte) 5);
    if (!(dayCountBasis == 0 || dayCountBasis == 1 || dayCountBasis == 3 || dayCountBasis == 4))
      throw new FunctionException((byte) 5);
    if (datePurchased > firstPeriod)
      throw new FunctionException((byte) 5);
    double coefficient;
    // A rate of exactly 0.2 falls into the coefficient-2 band, and a rate just under 0.166666 gets
    // 2.5.
    if (rate <= 0.2) {
      if (rate >= 0.166666)
        coefficient = 2;
      else
        coefficient = 2.5;
    } else {
      coefficient = 1.5;
    }
    // n is the whole number of periods in the useful life, for example 1 / 0.15 truncates to 6. A
    // rate of zero would make n Integer.MAX_VALUE.
    int n = (int) (1 / rate);
    double value = cost;
    // The depreciation for period 0 is prorated by the year fraction from purchase to the end of
    // the first period.
    double amordegrcVal = cost * rate * coefficient * YEARFRAC.computeYearFrac(isDate1904, false, datePurchased, firstPeriod, dayCountBasis);
    if (period != 0) {
      for (int i = 1; i <= period; i++) {
        value -= amordegrcVal;
        // Once the remaining value drops below the salvage, this period and every later one return
        // 0.
        if (value < salvage) {
          amordegrcVal = 0;
          break;
        }
        amordegrcVal = value * rate * coefficient;
        // The period before the last one takes half of the remaining value, and the last period,
        // which is not special-cased, would then take the other half.
        if (i == n - 1) {
          amordegrcVal = value / 2;
        }
      }
    }
    // The result is rounded to the nearest whole unit, so 123.5 returns 124.
    return Math.round(amordegrcVal);
  }
}
