/*
 * Counts numeric values among worksheet arguments. countValues keeps a local tally for arrays and
 * direct arguments. It adds that tally to the count a CountAccumulator gathers from range and
 * region arguments through RangeAccumulator.accumulate. invoke wraps the total as a Double, inside
 * a 1x1 array when the value class requires it. Any throwable, FunctionException included, becomes
 * error code 2.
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
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.RangeAccumulator;

public class COUNT
  extends BaseFunction
{
  private static final int[] argTypes = { 6 };
  private RangeAccumulator helper = new RangeAccumulator();
  
  public COUNT()
  {
    this.paramKind = 1;
    this.tableIndex = 5;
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
    Object result;
    try
    {
      Double count = new Double(countValues(book, sheetIndex, args));
      if (FormulaValues.isValueClass(valueClass))
      {
        Object[][] array = FormulaValues.createArrayFor(count);
        result = array;
        array[0][0] = count;
      }
      else
      {
        result = count;
      }
    }
    catch (Throwable e)
    {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      result = new ErrorCode((byte)2);
    }
    return result;
  }
  
  private int countValues(WorkbookDocument book, int sheetIndex, Object[] args)
    throws FunctionException
  {
    boolean flag = book.getFunctionTable().isCaseSensitive();
    
    CountAccumulator cellCounter = new CountAccumulator((byte)0);
    int i = 0;
    for (int j = 0; j < args.length; j++)
    {
      Object value = args[j];
      // A RangeValue is replaced by its array before the type checks.
      if ((value instanceof RangeValue)) {
        value = ((RangeValue)value).getArray();
      }
      int k;
      int n;
      // In an array only Number entries count. Text, booleans and errors inside an array are
      // ignored.
      if ((value instanceof Object[][]))
      {
        Object[][] array = (Object[][])value;
        int m = 0;
        for (k = 0; k < array.length; k++) {
          for (n = 0; n < array[k].length; n++) {
            if ((array[k][n] instanceof Number)) {
              m++;
            }
          }
        }
        i += m;
      }
      else if ((value instanceof SheetRegion))
      {
        SheetRegion sheetRegion = (SheetRegion)value;
        for (k = 0; k < sheetRegion.size(); k++)
        {
          CellRange cellRange = sheetRegion.get(k);
          RangeAccumulator.accumulate(book, sheetIndex, cellRange, cellCounter);
        }
      }
      else if (((value instanceof CellRange)) && (!(value instanceof ErrorValue)))
      {
        CellRange cellRange = (CellRange)value;
        RangeAccumulator.accumulate(book, sheetIndex, cellRange, cellCounter);
      }
      else if ((value instanceof Number))
      {
        // Direct numbers and direct booleans count one each, unlike booleans inside arrays.
        i++;
      }
      else if ((value instanceof Boolean))
      {
        i++;
      }
      else if ((value instanceof String))
      {
        try
        {
          // Text counts only if OperandCoercion.parseNumber accepts it, so "12" adds one and "abc"
          // adds nothing.
          OperandCoercion.parseNumber(book, flag, (String)value);
          i++;
        }
        catch (Exception ignored) {}
      }
      else if ((value instanceof FormulaConstants))
      {
        // FormulaConstants arguments also count one each.
        i++;
      }
    }
    // The range cell count is added to the tally from arrays and direct arguments.
    return cellCounter.count + i;
  }
}
