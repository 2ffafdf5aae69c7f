/*
 * Computes the interest part of one loan payment. invoke reads rate, period, number of periods and
 * present value. It also reads an optional future value (default 0) and a payment-timing flag
 * (default 0) when five or six arguments are given. computeInterestPayment then derives the result
 * from PMT.payment and FV.futureValue.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.LocaleSymbols;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.financial.FV;
import com.tf.spreadsheet.doc.func.basic.financial.PMT;

public class IPMT extends FFunction {
  
  private static final int[] argTypes = {
    1, 1, 1, 1, 1, 1
  };

  public IPMT() {
    paramKind = 1;
    
    // argCount becomes 8 when the locale's currency character equals '2' and 6 otherwise. A new
    // LocaleSymbols is created each time the constructor runs.
    char currencyChar = new LocaleSymbols().currencyChar;
    
    tableIndex = 29;
    argIndex = 1;
    
    if (currencyChar == '2') {
      argCount = 8;
    } else {
      argCount = 6;
    }
    
  }
  
  @Override
  public final int[] getArgTypes() {
    return argTypes;
  }
  
  @Override
  public final int getMinArgs() {
    return 1;
  }
  
  @Override
  protected final Object invoke(WorkbookDocument wb, Object[] args, int sheet, int row,
      int col, int len, int offset, byte type, boolean small) {
    Object ret;
    try {
      ArgumentConverter converter = getDefaultConverter(wb);
      converter.setIndexes(sheet, row, col);
      
      double interest = converter.toDouble(args[0]);
      double period = converter.toDouble(args[1]);
      double nperiod = converter.toDouble(args[2]);
      double pvalue = converter.toDouble(args[3]);
      double fvalue = 0;
      int paymentDue = 0;
      
      if (args.length >= 5) {        
        fvalue = converter.toDouble(args[4]);
      } 
      
      if (args.length >= 6) {
        double due = converter.toDouble(args[5]);
        // The timing value is rounded by roundToInt, and computeInterestPayment later treats any
        // nonzero result as 1.
        paymentDue = roundToInt(new Double(due));
      }
      
      double result = computeInterestPayment(interest, period, nperiod, pvalue, fvalue, paymentDue);
      ret = new Double(result);
    } catch (FunctionException e) {
        ret = new ErrorCode(e.m_error);
    } catch (Throwable e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
        ret = new ErrorCode((byte) 2);
    }

    return ret;
  }
  
  
  /**
   * A period below 1, an nper of 0 or less, or a period beyond nper gives code 5. With due 1 in
   * the first period the interest is 0. Otherwise it takes the balance after period - 1 payments
   * from FV.futureValue, divides it by 1 + rate when due is 1, and multiplies by rate. For
   * example, due 3 is normalized to 1 before PMT.payment is called.
   */
  public static double computeInterestPayment(double rate, double period, double nper, 
      double pv, double fv, int due) throws FunctionException {
    if (period < 1 || nper <= 0  || period > nper) {
      throw new FunctionException((byte) 5);
    }

    double interestPayment;
    if (due == 1 && period < 2) {
      interestPayment = 0.0;
    } else {
      due = (due == 0) ? 0 : 1;
      double payment = PMT.payment(rate, nper, pv, fv, due);
      double s = FV.futureValue(rate, period - 1, payment, pv, due);
      s = (due == 1) ? s / (1 + rate) : s;
      interestPayment = s * rate;
    }    

    return interestPayment;
  }  
}
