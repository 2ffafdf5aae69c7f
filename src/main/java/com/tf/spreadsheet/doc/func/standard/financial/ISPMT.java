/*
 * Computes rate × present value × (period − nper) / nper from four numeric arguments, read in that
 * order except that nper is third and present value fourth. Each is converted with the default
 * converter set to the calling cell.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ISPMT extends BaseFunction {
  
  private static final int[] argTypes = {
    1, 1, 1, 1
  };
  
  public ISPMT() {
    
    paramKind = 1;
    tableIndex = 33;
    argIndex = 1;
    returnType = 1;
    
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
      double intrate = converter.toDouble(args[0]);
      double period = converter.toDouble(args[1]);
      double nperiod = converter.toDouble(args[2]);   
      // An nper of zero returns code 1 before the fourth argument is converted. For example, rate
      // 0.1, period 1, nper 3 and pv 1000 give 0.1 × 1000 × (1 − 3) / 3 ≈ -66.67.
      if (nperiod == 0) {
        ret = new ErrorCode((byte) 1);
      } else {
        double pvalue = converter.toDouble(args[3]);
        ret = new Double(intrate * pvalue * (period - nperiod) / nperiod);
      }
    } catch (FunctionException e) { 
        // FunctionException codes become ErrorCode values; other failures are logged and become
        // code 2.
        ret = new ErrorCode(e.m_error);
    } catch (Throwable e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
        ret = new ErrorCode((byte) 2);
    }

    return ret;
  }
}
