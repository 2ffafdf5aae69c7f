package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.LocaleSymbols;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DDB extends FFunction {
  
  private static final int[] argTypes = {
    1, 1, 1, 1, 1,
  };
  
  public DDB() {
    paramKind = 1;
    
    char currencyChar = new LocaleSymbols().currencyChar;
    
    tableIndex = 27;
    argIndex = 1;
    
    // The display format depends on the locale's currency character: format 8 when it is '2',
    // otherwise format 6.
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
  protected final Object invoke(WorkbookDocument wb, Object[] args, int sheet, int row, int col, int len, int offset, byte type,
      boolean small) {
    Object ret;
    try {
      ArgumentConverter converter = getDefaultConverter(wb);
      converter.setIndexes(sheet, row, col);
      
      double cost = converter.toDouble(args[0]);
      double salvage = converter.toDouble(args[1]);
      double life = converter.toDouble(args[2]);
      double period = converter.toDouble(args[3]);

      double argFactor;
      if (args.length==5) {
        argFactor = converter.toDouble(args[4]);
      } else {
        // When the fifth argument is absent the factor defaults to 2.0.
        argFactor = 2.0; // Implies Double Declining Balance
      }
      // A zero factor is turned into error code 5 here, before computeDdb is called; negative
      // factors are rejected inside computeDdb.
      if (argFactor == 0) {
        ret = new ErrorCode((byte) 5);
      } else {
        ret = new Double(computeDdb(cost, salvage, life, period, argFactor));
      }
    } catch (FunctionException e) {
        ret = new ErrorCode(e.m_error);
    } catch (Throwable e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
        ret = new ErrorCode((byte) 2);
    }

    return ret;
  }

  public static double computeDdb(double cost, double salvage, double life, double period, 
      double argFactor) throws FunctionException {
    // Life must be at least 1 and period strictly positive; a period beyond life falls through the
    // loop to the last-period rule.
    if (cost < 0 || salvage < 0 || life < 1 || period <= 0 || argFactor < 0) {
      throw new FunctionException((byte) 5);
    }

    double value = 0;
    double spend = cost - salvage;
    // Each period's depreciation is the remaining book value times factor/life; cost 1000, life 5,
    // factor 2 gives 400 in period 1.
    double interest = argFactor / life;
    // Life is decremented so the loop covers every period except the last, which uses the
    // remainder rule below.
    life--;
    int i = 0;
    while (i < life) {
      double delta = (cost - value) * interest;
      if (period - 1 == i) {
        // The result is clamped to at least 0 and at most cost - salvage for that period.
        return Math.max(0, Math.min(delta, spend));
      }    
      value += delta;
      ++i;
    }
    // The last period takes whatever depreciation remains above the salvage value.
    return Math.max(0, Math.min(spend, cost - value - salvage));
  }
}
