/*
 * Computes the sample variance of the numbers in its arguments, skipping errors and text while the
 * operands are gathered. invoke builds the operand list through a CalcState helper and hands it to
 * sampleVariance. Both sampleVariance overloads use the one-pass formula (n·Σx² − (Σx)²) /
 * (n(n−1)) and turn a zero divisor or a non-finite result into error codes.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

/**
 *  <p>Title: VAR </p>
 */
public class VAR
extends BaseFunction {
  private static final int[] tokenTypes = new int[] {6};

  public VAR() {
    paramKind = 1;
    tableIndex = 98;
    argIndex = 1;
  }

  @Override
  public final int[] getArgTypes() {
    return tokenTypes;
  }

  @Override
  public final int getMinArgs() {
    return 1;
  }
  
  @Override
  protected final Object invoke(WorkbookDocument doc, Object[] args, int sheet, int row, int col, int endRow, int endCol, byte returnClass, boolean justMe) {
    Object ret;
    try {
      // The skip flags are set before buildOperands, which receives the helper, so they are in
      // force while the operand list is built.
      CalcState helper = getOtherHelper(doc);
      helper.setArguments(sheet, args, 0, 0);
      helper.setSkipErrors(true);
      helper.setSkipText(true);
      ArgumentList rangeToUse = ArrayArgumentBuilder.buildOperands(doc, sheet, args, helper);
      Double d = new Double(sampleVariance(rangeToUse));
      // Value-class callers get the result wrapped in a 1×1 array; others get the bare Double.
      if (FormulaValues.isValueClass(returnClass)) {
        Object[][] retval = new Object[1][1];
        retval[0][0] = d;
        return retval;
      }
      ret = d;
    } catch (FunctionException fe) {
      ret = new ErrorCode(fe.m_error);
    } catch (Throwable t) {
    	TFLog.trace(Category.CALC, t.getMessage(), t);
      ret = new ErrorCode((byte) 2);
    }
    return ret;
  }
  @Override
  public final boolean isArrayArgs() {
    return true;
  }
  @Override
  public final boolean acceptsArrays() {
    return false;
  }
  
  public static synchronized final double sampleVariance(double[] nums)
      throws FunctionException {
    double sum = SUM.sumValues(nums);
    double sum2 = SUMSQ.sumOfSquares(nums);

    int n = nums.length;
    // Computed in long so n·(n−1) cannot overflow int for large n; fewer than two numbers gives 0
    // and error code 1. Example: {1, 2, 3} gives sum 6, squares 14, and (14·3 − 36) / 6 = 1.
    long divisor = (long) n * (n - 1);
    if (divisor == 0) {
      throw new FunctionException((byte) 1);
    }
    double result = (sum2 * n - sum * sum) / divisor;
    if (Double.isInfinite(result)
        || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    return result;
  }

  public static synchronized final double sampleVariance(ArgumentList ranges) {
    double sum = SUM.sumRange(ranges);
    double sum2 = SUMSQ.sumOfSquaresOf(ranges);
    
    // n is taken from the list's getIndex; otherwise the same formula and error codes as the array
    // overload apply.
    int n = ranges.getIndex();

    long divisor = (long) n * (n - 1);
    if (divisor == 0) {
      throw new FunctionException((byte) 1);
    }
    double result = (sum2 * n - sum * sum) / divisor;
    if (Double.isInfinite(result)
        || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    return result;
  }
}
