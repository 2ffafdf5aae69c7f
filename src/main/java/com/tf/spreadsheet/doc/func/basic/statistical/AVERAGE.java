/*
 * Computes the arithmetic mean of worksheet arguments. It also has three static helpers that
 * average a double array, an ArgumentList cursor, and a pair of argument lists. invoke gives each
 * call a fresh SumCountAccumulator. evaluate feeds every range or region cell into that
 * accumulator through RangeAccumulator.accumulate, while it sums array and scalar arguments
 * locally. Both totals are merged before the division, and failures come back as ErrorCode results
 * rather than exceptions. Each path reports empty input as error code 1 and an infinite or NaN
 * mean as error code 5.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.RangeAccumulator;

public class AVERAGE
  extends BaseFunction
{
  private static final int[] argTypes = { 6 };
  private RangeAccumulator helper = new RangeAccumulator();
  
  public AVERAGE()
  {
    this.paramKind = 1;
    this.tableIndex = 102;
    this.argIndex = 1;
  }
  
  @Override
  public final int[] getArgTypes()
  {
    return argTypes;
  }
  
  @Override
  public final int getMinArgs()
  {
    return 1;
  }
  
  @Override
  public final boolean isArrayArgs()
  {
    return true;
  }
  
  @Override
  public final boolean acceptsArrays()
  {
    return false;
  }
  
  @Override
  protected final Object invoke(WorkbookDocument book, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte valueClass, boolean option)
  {
    // A new accumulator for each call keeps the cell sums and counts of one evaluation out of the
    // next.
    SumCountAccumulator totals = new SumCountAccumulator();
    
    return evaluate(this.helper, totals, book, args, sheetIndex, valueClass);
  }
  
  /**
   * Returns a Double, a 1x1 array holding it when the value class asks for one, or an ErrorCode.
   * It never throws, because every throwable is caught below.
   */
  public static Object evaluate(RangeAccumulator rangeAccumulator, SumCountAccumulator totals, WorkbookDocument book, Object[] args, int sheetIndex, byte valueClass)
  {
    Object result;
    try
    {
      double sum = 0.0D;
      int count = 0;
      // Holds the sum and count of the current array argument and is reset for each array.
      double[] partial = new double[2];
      
      boolean flag = book.getFunctionTable().isCaseSensitive();
      for (int k = 0; k < args.length; k++)
      {
        Object arg = args[k];
        // A RangeValue is replaced by its array so the branches below handle it like any other
        // array or range.
        if ((arg instanceof RangeValue))
        {
          RangeValue rangeValue = (RangeValue)arg;
          
          arg = rangeValue.getArray();
        }
        SheetRegion sheetRegion;
        CellRange cellRange;
        if ((arg instanceof SheetRegion))
        {
          sheetRegion = (SheetRegion)arg;
          for (int i = 0; i < sheetRegion.size(); i++)
          {
            cellRange = sheetRegion.get(i);
            RangeAccumulator.accumulate(book, sheetIndex, cellRange, totals);
          }
        }
        else if (((arg instanceof CellRange)) && (!(arg instanceof ErrorValue)))
        {
          // ErrorValue is excluded from this branch so an error argument that is also a CellRange
          // is not read as cells.
          cellRange = (CellRange)arg;
          RangeAccumulator.accumulate(book, sheetIndex, cellRange, totals);
        }
        else if ((arg instanceof Object[][]))
        {
          // Only Number entries are summed and counted. Text, booleans and nulls are skipped, and
          // the first ErrorValue ends the whole average with its code.
          Object[][] array = (Object[][])arg;
          partial[0] = 0.0D;partial[1] = 0.0D;
          for (int m = 0; m < array.length; m++) {
            for (int n = 0; n < array[m].length; n++)
            {
              Object element = array[m][n];
              if ((element instanceof Number))
              {
                partial[0] += ((Number)element).doubleValue();
                partial[1] += 1.0D;
              }
              else if ((element instanceof ErrorValue))
              {
                ErrorValue errorValue = (ErrorValue)element;
                throw new FunctionException(errorValue.getCode());
              }
              // Elements that are themselves Object[] are flattened one level under the same
              // rules.
              if ((element instanceof Object[]))
              {
                Object[] nested = (Object[])element;
                for (int i3 = 0; i3 < nested.length; i3++) {
                  if ((nested[i3] instanceof Number))
                  {
                    partial[0] += ((Number)nested[i3]).doubleValue();
                    partial[1] += 1.0D;
                  }
                  else if ((nested[i3] instanceof ErrorValue))
                  {
                    ErrorValue nestedError = (ErrorValue)nested[i3];
                    throw new FunctionException(nestedError.getCode());
                  }
                }
              }
            }
          }
          sum += partial[0];
          count = (int)(count + partial[1]);
        }
        else if (!(arg instanceof FormulaConstants))
        {
          // Any other argument except FormulaConstants is coerced to a number and counted once, so
          // a direct argument of 3 adds 3 to the sum and 1 to the count.
          sum = OperandCoercion.toNumber(book, flag, false, arg) + sum;
          count++;
        }
      }
      // Local sums and the accumulator's cell totals are merged. For example, arguments 2 and 4
      // plus a range holding 6 give 12 over 3, an average of 4.
      double total = sum + totals.getSum();
      int i = (int)(count + totals.getCount());
      // When no numeric value was found anywhere, the result is error code 1 instead of a division
      // by zero.
      if (i == 0) {
        throw new FunctionException((byte)1);
      }
      sum = total / i;
      if ((Double.isInfinite(sum)) || (Double.isNaN(sum))) {
        throw new FunctionException((byte)5);
      }
      Double average = new Double(sum);
      result = FormulaValues.isValueClass(valueClass) ? new Object[][] { { average } } : average;
    }
    catch (FunctionException e)
    {
      // Errors raised during evaluation keep their own code. All other throwables are logged and
      // reported as code 2.
      result = new ErrorCode(e.m_error);
    }
    catch (Throwable e)
    {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      result = new ErrorCode((byte)2);
    }
    return result;
  }
  
  /**
   * The sum is built before the length check, and an empty array skips the loop and then fails
   * with code 1. For {1, 2, 6} the result is 3.
   */
  public static double averageOf(double[] values)
    throws FunctionException
  {
    double d = 0.0D;
    for (int i = 0; i < values.length; i++) {
      d += values[i];
    }
    if (values.length == 0) {
      throw new FunctionException((byte)1);
    }
    d /= values.length;
    if ((Double.isInfinite(d)) || (Double.isNaN(d))) {
      throw new FunctionException((byte)5);
    }
    return d;
  }
  
  /**
   * Reads numbers from the operand cursor until it is exhausted and skips any value for which the
   * cursor throws SkipException. FunctionException is checked but not declared here, so
   * sneakyThrow passes it to the caller unchanged.
   */
  public static double averageRange(ArgumentList range)
  {
    try
    {
      double d = 0.0D;
      int i = 0;
      ValueCursor cursor = range.peekOperand();
      while (cursor.advance()) {
        try
        {
          // keeps the SkipException handler legal; the cursor throws it for skipped values
          if (false) {
            throw (SkipException)null;
          }
          d += cursor.getNumber();
          i++;
        }
        catch (SkipException ignored) {}
      }
      // The count of used values is stored on the list before the zero check, so it is set even
      // when the call then fails with code 1.
      range.setIndex(i);
      if (i == 0) {
        throw new FunctionException((byte)1);
      }
      d /= i;
      if ((Double.isInfinite(d)) || (Double.isNaN(d))) {
        throw new FunctionException((byte)5);
      }
      return d;
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }
  
  /**
   * Uses the count returned by SUM.sumPairs as the divisor for both results[0] and results[1],
   * then returns that count. With a count of 4 and results {10, 20}, the array becomes {2.5, 5}. A
   * zero count gives code 1, and an infinite or NaN entry gives code 5.
   */
  public static int averageInto(ArgumentList first, ArgumentList second, double[] results)
    throws FunctionException
  {
    int i = SUM.sumPairs(first, second, results);
    if (i == 0) {
      throw new FunctionException((byte)1);
    }
    results[0] /= i;
    results[1] /= i;
    if ((Double.isInfinite(results[0])) || (Double.isNaN(results[0])) || (Double.isInfinite(results[1])) || (Double.isNaN(results[1]))) {
      throw new FunctionException((byte)5);
    }
    return i;
  }
  
  // rethrows any throwable, checked or not, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
