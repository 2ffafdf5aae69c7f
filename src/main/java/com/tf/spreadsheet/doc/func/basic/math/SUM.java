/*
 * Adds up formula arguments for a SUM cell function and offers static summing helpers that other
 * functions call. invoke walks the arguments once. Cell ranges and multi-area regions go to a
 * SumAccumulator through RangeAccumulator.accumulate, literal 2-D arrays are summed in place, and
 * other values except FormulaConstants instances are coerced to numbers. The range total is added
 * last. sumValues, sumRange and sumPairs work on plain doubles or ArgumentList cursors, skip NaN
 * entries, report counts back through setIndex, and turn an infinite or NaN total into error code
 * 5. invoke turns every failure into an ErrorCode result, while the static helpers rethrow through
 * sneakyThrow.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.RangeAccumulator;

public class SUM
  extends BaseFunction
{
  private static final int[] argTypes = {
    6
  };
  private RangeAccumulator accumulator = new RangeAccumulator();
  
  @Override
  public final int[] getArgTypes()
  {
    return argTypes;
  }
  
  public SUM()
  {
    this.paramKind = 1;
    this.tableIndex = 4;
    this.argIndex = 1;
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
  protected final Object invoke(WorkbookDocument document, Object[] arguments, int sheetIndex, int row, int column, int rowOffset, int columnOffset, byte valueClass, boolean isFromTransaction)
  {
    Object result;
    try
    {
      double d = 0.0D;
      
      boolean useRefA1 = document.getFunctionTable().isRefA1();

      // Range cells accumulate here apart from d; their total joins d only after the loop has
      // handled every argument.
      SumAccumulator rangeSum = new SumAccumulator((byte) 0);

      for (int i = 0; i < arguments.length; i++)
      {
        Object argument = arguments[i];
        if ((argument instanceof RangeValue))
        {
          // A RangeValue is replaced by its array view, so the checks below see a SheetRegion,
          // CellRange or Object[][] in its place.
          argument = ((RangeValue)argument).getArray();
        }
        
        if ((argument instanceof SheetRegion))
        {
          SheetRegion region = (SheetRegion)argument;
          for (int k = 0; k < region.size(); k++)
          {
            RangeAccumulator.accumulate(document, sheetIndex, region.getRaw(k), rangeSum);
          }
        }
        else if (((argument instanceof CellRange)) && (!(argument instanceof ErrorValue)))
        {
          // An ErrorValue can also be a CellRange, so it is kept out of this branch and falls
          // through to the later branches instead of being accumulated as a range.
          RangeAccumulator.accumulate(document, sheetIndex, (CellRange)argument, rangeSum);
        }
        else if ((argument instanceof Object[][])) {
          Object[][] values = (Object[][]) argument;
          
          double arraySum = 0.0D;
          for (int j = 0; j < values.length; j++)
            for (int m = 0; m < values[j].length; m++) {
              Object value = values[j][m];
              // Inside an array only numbers count, and text, booleans and nulls are ignored; the
              // first error cell aborts the whole SUM with that error's code. For {{1, "x"}, {2.5,
              // null}} arraySum is 3.5.
              if ((value instanceof Number)) {
                arraySum += ((Number)value).doubleValue();
              }
              else if ((value instanceof ErrorValue)) {
                throw new FunctionException(((ErrorValue)value).getCode());
              }
            }
          d += arraySum;
        } else if (!(argument instanceof FormulaConstants))
        {
          // Any other scalar, such as a number, text or boolean, goes through
          // OperandCoercion.toNumber; a FunctionException from that conversion becomes the
          // ErrorCode result.
          d += OperandCoercion.toNumber(document, useRefA1, false, argument);
        }
      }
      
      d += rangeSum.sum;
      
      Double total = new Double(d);
      // When the caller asks for the value class, the total is wrapped as a 1x1 array; otherwise
      // it is a plain Double. So SUM(1,2) gives {{3.0}} or 3.0.
      result = FormulaValues.isValueClass(valueClass) ? new Object[][] { { total } } : total;
    }
    catch (FunctionException ex) {
      result = new ErrorCode(ex.m_error);
    }
    catch (Throwable t) {
      TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
      // Any unexpected failure is logged under the CALC category and reported as error code 2.
      result = new ErrorCode((byte) 2);
    }
    
    return result;
  }
  
  /**
   * NaN entries are skipped rather than propagated, so {1, NaN, 2} gives 3 and an empty array
   * gives 0. An overflowing total, such as two Double.MAX_VALUE entries, raises error code 5, and
   * so does a NaN total from adding opposite infinities.
   */
  public static double sumValues(double[] values) {
    try {
      double d = 0.0D;
      for (int i = 0; i < values.length; i++) {
        if (!Double.isNaN(values[i])) {
          d += values[i];
        }
      }
      if ((Double.isInfinite(d)) || (Double.isNaN(d))) {
        throw new FunctionException((byte) 5);
      }
      return d;
    } catch (Throwable t) {
      // Written as a throw so the compiler treats the catch block as ending the method;
      // sneakyThrow itself never returns normally.
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Reads each operand value from the list's cursor, and values that throw SkipException or are
   * NaN add nothing and are not counted. The count of summed values is written back with
   * list.setIndex, so for 4, a skipped cell and 6 the result is 10 and the index is 2.
   */
  public static double sumRange(ArgumentList list) {
    try {
      double d = 0.0D;
      int i = 0;
      for (ValueCursor cursor = list.peekOperand(); cursor.advance();) {
        try {
          // lets the checked SkipException be caught here
          if (false) {
            throw (SkipException) null;
          }
          double value = cursor.getNumber();
          if (!Double.isNaN(value))
          {
            d += value;
            i++;
          }
        } catch (SkipException skipped) {}
      }
      list.setIndex(i);
      if ((Double.isInfinite(d)) || (Double.isNaN(d))) {
        throw new FunctionException((byte) 5);
      }
      return d;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  /**
   * Walks two lists in lockstep, advancing the second cursor whenever the first advances, and adds
   * both values only when both are present and non-NaN. The returned k counts such pairs, while i
   * and j, stored through setIndex, also count a value whose partner was skipped. For list1 1,
   * skip, 3 and list2 10, 20, skip the sums are 1 and 10, k is 1, and both indexes are 2.
   */
  public static int sumPairs(ArgumentList list1, ArgumentList list2, double[] sums) {
    try {
      double d1 = 0.0D;
      double d2 = 0.0D;
      int i = 0;
      int j = 0;
      int k = 0;
      ValueCursor cursor1 = list1.peekOperand();
      ValueCursor cursor2 = list2.peekOperand();
      while (cursor1.advance()) {
        cursor2.advance();
        double d3;
        try
        {
          // lets the checked SkipException be caught here
          if (false) {
            throw (SkipException) null;
          }
          d3 = cursor1.getNumber();
        }
        catch (SkipException skipped1) {
          try {
            if (false) {
              throw (SkipException) null;
            }
            cursor2.getNumber();
            j++;
          } catch (SkipException skipped2) {
          }
          continue;
        }
        double d4;
        try
        {
          if (false) {
            throw (SkipException) null;
          }
          d4 = cursor2.getNumber();
        }
        catch (SkipException skipped3)
        {
          i++;
          continue;
        }
        if ((!Double.isNaN(d3)) && (!Double.isNaN(d4)))
        {
          d1 += d3;
          d2 += d4;
          i++;
          j++;
          k++;
        }
      }
      list1.setIndex(i);
      list2.setIndex(j);
      
      // The sums are stored before the overflow check, so the array holds the totals even when
      // error code 5 is thrown.
      sums[0] = d1;
      sums[1] = d2;
      if ((Double.isInfinite(d1)) || (Double.isNaN(d1)) || (Double.isInfinite(d2)) || (Double.isNaN(d2))) {
        throw new FunctionException((byte) 5);
      }
      return k;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }
  
  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
