/*
 * Counts non-empty values among worksheet arguments and, separately, the cells in a set of ranges
 * on one sheet. countNonEmpty keeps a local tally for arrays and direct arguments. It adds the
 * count that a ConditionalCountAccumulator gathers from range and region cells through
 * RangeAccumulator.accumulate. invoke returns the total as a plain Double with no array wrapping,
 * and turns any throwable into error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeCursor;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.ValueToken;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaInspector;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.RangeAccumulator;

public class COUNTA
  extends BaseFunction
{
  private static final int[] argTypes = { 6 };
  private RangeAccumulator helper = new RangeAccumulator();
  
  public COUNTA()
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
      result = new Double(countNonEmpty(book, sheetIndex, args));
    }
    catch (Throwable e)
    {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      result = new ErrorCode((byte)2);
    }
    return result;
  }
  
  private final int countNonEmpty(WorkbookDocument book, int sheetIndex, Object[] args)
    throws FunctionException
  {
    ConditionalCountAccumulator cellCounter = new ConditionalCountAccumulator((byte)0);
    
    int i = 0;
    for (int j = 0; j < args.length; j++)
    {
      Object value = args[j];
      if ((value instanceof RangeValue)) {
        value = ((RangeValue)value).getArray();
      }
      // Null arguments add nothing, and this includes a RangeValue whose array is null.
      if (value != null)
      {
        int n;
        // Within an array every non-null entry is counted here.
        if ((value instanceof Object[][]))
        {
          Object[][] array = (Object[][])value;
          int k = 0;
          for (int m = 0; m < array.length; m++) {
            for (n = 0; n < array[m].length; n++) {
              if (array[m][n] != null) {
                k++;
              }
            }
          }
          i += k;
        }
        else if ((value instanceof SheetRegion))
        {
          SheetRegion sheetRegion = (SheetRegion)value;
          for (int m = 0; m < sheetRegion.size(); m++) {
            RangeAccumulator.accumulate(book, sheetIndex, sheetRegion.get(m), cellCounter);
          }
        }
        else if (((value instanceof CellRange)) && (!(value instanceof ErrorValue)))
        {
          RangeAccumulator.accumulate(book, sheetIndex, (CellRange)value, cellCounter);
        }
        else
        {
          // Any other non-null argument counts once, error values included.
          i++;
        }
      }
    }
    return cellCounter.count + i;
  }
  
  /**
   * Returns 0 for a null array. One cursor is created for the first range and moved with
   * Worksheet.setRange to each later range, and skipHidden is applied again after every move.
   * Every visited cell counts, except one whose isItalic flag is set and whose data
   * FormulaInspector accepts as a valid formula.
   */
  public static double countRangeCells(Worksheet sheet, CellRange[] ranges, boolean skipHidden)
  {
    if (ranges == null) {
      return 0.0D;
    }
    CellRangeCursor cursor = null;
    int i = 0;
    for (int j = 0; j < ranges.length; j++)
    {
      if (cursor == null) {
        cursor = sheet.createRange((byte)124, ranges[j].firstRow, ranges[j].firstCol, ranges[j].lastRow, ranges[j].lastCol);
      } else {
        Worksheet.setRange(cursor, (byte)124, ranges[j].firstRow, ranges[j].firstCol, ranges[j].lastRow, ranges[j].lastCol);
      }
      cursor.skipHidden = skipHidden;
      while (cursor.next())
      {
        com.tf.spreadsheet.doc.CellValue cell = cursor.reader.currentCell();
        if ((cell.isItalic()) && (FormulaInspector.isValidFormula(sheet.getBook(), ((ValueToken)cell).getData()))) {
          continue;
        }
        i++;
      }
    }
    return i;
  }
}
