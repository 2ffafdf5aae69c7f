/*
 * Finds the internal rate of return of a cash-flow range. invoke expands the first argument into
 * an ArgumentList through ArrayArgumentBuilder and takes an optional guess, default 0.1.
 * computeRate hands a fresh IRR holding those flows to a Bisect solver, which calls evaluate, and
 * evaluate returns NPV.netPresentValueOfRange at the trial rate. An empty range gives code 5, an
 * infinite result gives code 1 and a NaN result gives code 5.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class IRR extends FFunction implements RateFunction {

  private static final int[] argTypes = { 
    3,
    1,
  };

  public IRR() {
    paramKind = 1;

    tableIndex = 70;
    argCount = 9;
    argIndex = 27;
    returnType = 1;
  }
  /**
   * These are the cash flows read by evaluate. The field is set only on the instance computeRate
   * builds, so each calculation uses its own object.
   */
  ArgumentList cashFlows = null;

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
      CalcState calcState = getOtherHelper(wb);
      calcState.setReference(sheet, 1073741824, 0);

      // Only args[0] is wrapped for buildOperands, so the guess never joins the cash flows.
      Object[] arr = new Object[1];
      arr[0] = args[0];
      ArgumentList arguments = ArrayArgumentBuilder.buildOperands(wb, sheet, arr, calcState);

      ArgumentConverter converter = getDefaultConverter(wb);
      converter.setIndexes(sheet, row, col);
      double guess = 0.1;
      // The guess is read only when exactly two arguments are passed.
      if (args.length == 2) {
        guess = converter.toDouble(args[1]);
      }

      if (ArrayArgumentBuilder.countElements(arguments) == 0) {
        ret = new ErrorCode((byte) 5);
      } else {
        double result = computeRate(arguments, guess);

        if (Double.isInfinite(result)) {
          ret = new ErrorCode((byte) 1);
        } else if (Double.isNaN(result)) {
          ret = new ErrorCode((byte) 5);
        } else {
          ret = new Double(result);
        }
      }
    } catch (FunctionException e) {
        ret = new ErrorCode(e.m_error);
    } catch (Throwable e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
        ret = new ErrorCode((byte) 2);
    }

    return ret;
  }

  @Override
  public final double evaluate(double value) {
    return NPV.netPresentValueOfRange(value, cashFlows);
  }
  
  // Searches for the rate at which the net present value of the cash flows is zero.
  private static double computeRate(ArgumentList cashFlows, double initialguess) throws FunctionException {
    // A guess below -1 gives code 2. The solver is given bounds -1 and 1 and a tolerance of 1e-5.
    // findBracket supplies the interval passed to solve, and a NonComputableException becomes code
    // 5.
    if (initialguess < -1) {
      throw new FunctionException((byte) 2);
    }
    IRR object = new IRR();
    object.cashFlows = cashFlows;
    Bisect bisect = new Bisect(object);
    
    bisect.setGuess(initialguess);
    bisect.lowerBound = -1;
    bisect.upperBound = 1;
    bisect.tolerance = 1e-5;
    
    try {
      double[] interval = bisect.findBracket();
      double result = bisect.solve(interval[0], interval[1]);
      
      return result;    
    } catch (Bisect.NonComputableException e) {
      throw new FunctionException((byte) 5);
    }
  }
}
