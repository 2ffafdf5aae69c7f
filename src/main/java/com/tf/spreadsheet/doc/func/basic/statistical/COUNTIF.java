/*
 * Counts the cells in a range that meet a criteria such as 5, ">3", "<>abc" or "a*". invoke checks
 * that the first argument is a usable range. parseCriteria then splits off a comparison operator
 * and tries to read a plain number. parseOperand tries harder to turn any remaining text into a
 * number, a date or a logical value. The operand's final type chooses countNumeric, countBoolean
 * or countText, and each walks the range with a CellRangeCursor on the range's own sheet.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.BlankValue;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeCursor;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.util.NumberInputParser;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.standard.text.SEARCH;
import com.tf.spreadsheet.doc.func.standard.text.Bounds2;

public class COUNTIF
  extends BaseFunction
{
  private static final int[] argTypes = { 3, 1 };
  private static final Exception sharedException = new Exception();
  
  public COUNTIF()
  {
    this.paramKind = 1;
    this.tableIndex = 38;
    this.argIndex = 29;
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
  protected final Object invoke(WorkbookDocument book, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte valueClass, boolean option)
  {
    Object result;
    try
    {
      // A first argument that is not a range gives code 2, or code 3 when it is an ErrorValue.
      if (((args[0] instanceof CellRange)) && (!(args[0] instanceof ErrorValue)))
      {
        CellRange range = (CellRange)args[0];
        Object criteria = args[1];
        // Numeric criteria stay numbers with an implied "=". Everything else is turned into text
        // so an operator prefix can be read from it.
        if ((criteria instanceof Number)) {
          criteria = (Number)args[1];
        } else {
          criteria = OperandCoercion.toText(args[1]);
        }
        boolean flag = book.getFunctionTable().isCaseSensitive();
        
        Object[] parsed = parseCriteria(criteria);
        Integer operator = (Integer)parsed[0];
        Object operand = parsed[1];
        // Text that parseCriteria could not read as a plain number gets another try as a formatted
        // number, a date or a logical value.
        if ((operand instanceof String)) {
          operand = parseOperand(book, flag, (String)operand);
        }
        int i;
        if ((operand instanceof Number)) {
          i = countNumeric(book, sheetIndex, range, ((Number)operand).doubleValue(), operator.intValue());
        } else if ((operand instanceof Boolean)) {
          i = countBoolean(book, sheetIndex, range, ((Boolean)operand).booleanValue(), operator.intValue());
        } else if ((operand instanceof String)) {
          i = countText(book, sheetIndex, range, (String)operand, operator.intValue());
        } else {
          i = 0;
        }
        result = new Double(i);
      }
      else
      {
        result = (args[0] instanceof ErrorValue) ? new ErrorCode((byte)3) : new ErrorCode((byte)2);
      }
    }
    catch (FunctionException e)
    {
      result = new ErrorCode(e.m_error);
    }
    catch (Throwable e)
    {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      result = new ErrorCode((byte)2);
    }
    return result;
  }
  
  // Splits a criteria into an operator code (0 "=", 1 ">", 2 "<", 3 ">=", 4 "<=", 5 "<>") and its operand.
  private static Object[] parseCriteria(Object criteria)
  {
    Integer operator;
    Object operand;
    if ((criteria instanceof String))
    {
      String text = (String)criteria;
      String str;
      int i;
      // Empty criteria means equality with empty text.
      if (text.length() == 0)
      {
        str = "";
        i = 0;
      }
      else
      {
        // This is the index in "=><" of the first character: 0 for '=', 1 for '>', 2 for '<', and
        // -1 otherwise.
        i = "=><".indexOf(String.valueOf(text.charAt(0)));
        if (i == 0)
        {
          str = text.substring(1);
        }
        else if (i == 2)
        {
          // '<' followed by '=' becomes 4 and '<' followed by '>' becomes 5, so "<>5" yields
          // operator 5 and operand "5". A lone '<' keeps code 2.
          int next = text.length() > 1 ? "=><".indexOf(String.valueOf(text.charAt(1))) : -1;
          if (next == 0)
          {
            i = 4;
            str = text.substring(2);
          }
          else if (next == 1)
          {
            i = 5;
            str = text.substring(2);
          }
          else
          {
            str = text.substring(1);
          }
        }
        else if (i == 1)
        {
          // ">=" becomes 3, and a lone '>' keeps code 1.
          if (text.length() > 1 && "=><".indexOf(String.valueOf(text.charAt(1))) == 0)
          {
            i = 3;
            str = text.substring(2);
          }
          else
          {
            str = text.substring(1);
          }
        }
        else
        {
          // Without an operator prefix, the whole text is compared for equality.
          str = text;
          i = 0;
        }
      }
      operator = i;
      operand = str;
    }
    else
    {
      operator = 0;
      operand = criteria;
    }
    Object[] parsed = new Object[2];
    parsed[0] = operator;
    // The operand is trimmed and tried as a plain double, so "<> 7" ends with operand 7.0. On
    // failure it stays the untrimmed string.
    if ((operand instanceof String)) {
      try
      {
        double d = Double.parseDouble(((String)operand).trim());
        operand = new Double(d);
      }
      catch (Exception ignored) {}
    }
    parsed[1] = operand;
    return parsed;
  }
  
  /**
   * Returns a Double, a Boolean or the text unchanged. The scan stops at the first character that
   * is not a digit. In text longer than one character, the symbols $ + , - . E \ e are also
   * allowed. Only text that passes the whole scan is tried as a number, first with the Double
   * constructor, then with the book's NumberInputParser, then with the date parser. Text that
   * yields no number is compared without case against the logical true and false strings.
   */
  private Object parseOperand(WorkbookDocument book, boolean flag, String text)
  {
    Object result = text;
    boolean bool = false;
    char[] chars = text.toCharArray();
    int i;
    for (i = 0; i < chars.length; i++) {
      if ((chars[i] <= '/') || (chars[i] >= ':'))
      {
        if ((chars.length <= 1) || ((chars[i] != '$') && (chars[i] != '+') && (chars[i] != ',') && (chars[i] != '-') && (chars[i] != '.') && (chars[i] != 'E') && (chars[i] != '\\') && (chars[i] != 'e'))) {
          break;
        }
      }
    }
    bool = i >= chars.length;
    

    Double number = null;
    if (bool)
    {
      try
      {
        number = new Double(text);
      }
      catch (Exception e1)
      {
        try
        {
          NumberInputParser parser = book.utilities;
          parser.parse(text.toCharArray());
          double d1 = parser.value;
          number = new Double(d1);
        }
        catch (Exception e2)
        {
          try
          {
            double d2 = book.styleOverride.parseDateInput(text, flag);
            number = new Double(d2);
          }
          catch (Exception e3) {}
        }
      }
    }
    if (number != null)
    {
      result = number;
    }
    else
    {
      try
      {
        if (text.equalsIgnoreCase(LogicalValues.trueString())) {
          result = Boolean.TRUE;
        } else if (text.equalsIgnoreCase(LogicalValues.falseString())) {
          result = Boolean.FALSE;
        }
      }
      catch (Exception ignored) {}
    }
    return result;
  }
  
  /**
   * Uses the SheetRange index when the range carries one, and the calling sheet otherwise. A cell
   * with isLocked set supplies its double value. A cell with isHidden set has its label parsed and
   * is skipped when that fails. Any other cell is compared as 0.0. With operator 3, expected 5 and
   * cells 4, 5 and 9, the count is 2.
   */
  private static int countNumeric(WorkbookDocument book, int sheetIndex, CellRange range, double expected, int operator)
  {
    int i = range instanceof SheetRange ? ((SheetRange)range).index : sheetIndex;
    Worksheet sheet = book.getSheet(i);
    
    CellRangeCursor cursor = sheet.createRange((byte)12, range.firstRow, range.firstCol, range.lastRow, range.lastCol);
    
    int j = 0;
    while (cursor.next())
    {
      com.tf.spreadsheet.doc.CellValue cell = cursor.reader.currentCell();
      double d = 0.0D;
      String str;
      if (cell.isLocked()) {
        d = cell.getDoubleValue();
      } else if (cell.isHidden()) {
        str = cell.getLabel(book);
        try
        {
          d = Double.parseDouble(str);
        }
        catch (Exception e) {
          continue;
        }
      }
      if (operator == 0)
      {
        if (d == expected) {
          j++;
        }
      }
      else if (operator == 1)
      {
        if (d > expected) {
          j++;
        }
      }
      else if (operator == 2)
      {
        if (d < expected) {
          j++;
        }
      }
      else if (operator == 3)
      {
        if (d >= expected) {
          j++;
        }
      }
      else if (operator == 4)
      {
        if (d <= expected) {
          j++;
        }
      }
      else if ((operator == 5) && 
        (d != expected)) {
        j++;
      }
    }
    return j;
  }
  
  /**
   * A lone "*" is handled apart from wildcard matching. Operators 0, 1 and 3 count cells with a
   * non-empty label, operator 5 counts empty labels, and operators 2 and 4 count nothing.
   * Otherwise operators 1 to 4 compare labels with String.compareTo, which is case-sensitive, so
   * "b" sorts after "a" but "B" sorts before "a".
   */
  private static int countText(WorkbookDocument book, int sheetIndex, CellRange range, String expected, int operator)
  {
    int i = range instanceof SheetRange ? ((SheetRange)range).index : sheetIndex;
    Worksheet sheet = book.getSheet(i);
    CellRangeCursor cursor;
    int j = 0;
    Bounds2 bounds = new Bounds2();
    if ("*".equals(expected))
    {
      cursor = sheet.createRange((byte)11, range.firstRow, range.firstCol, range.lastRow, range.lastCol);
      j = 0;
      while (cursor.next())
      {
        com.tf.spreadsheet.doc.CellValue cell = cursor.reader.currentCell();
        String label = cell.getLabel(book);
        
        switch (operator)
        {
        case 0: 
        case 1: 
        case 3: 
          if (!"".equals(label)) {
            j++;
          }
          break;
        case 5: 
          if ("".equals(label)) {
            j++;
          }
          break;
        }
      }
    }
    else
    {
      cursor = sheet.createRange((byte)10, range.firstRow, range.firstCol, range.lastRow, range.lastCol);
      while (cursor.next())
      {
        com.tf.spreadsheet.doc.CellValue cell = cursor.reader.currentCell();
        String label = cell.getLabel(book);
        if (operator == 0)
        {
          // A non-blank cell with an empty label counts at once when the expected text is empty.
          // Every other case needs a wildcard match.
          if (((cell instanceof BlankValue)) || (!expected.equals("")) || (!label.equals("")))
          {
            // A leading apostrophe is dropped before matching.
            if (label.startsWith("'")) {
              label = label.substring(1);
            }
            SEARCH.findWildcardMatch(bounds, expected, label, 1);
            // The match must start at position 1 and end at the label's length, so the pattern has
            // to cover the whole label.
            if ((bounds.startIndex == 1) && (bounds.endIndex == label.length())) {
              j++;
            }
          }
          else
          {
            j++;
          }
        }
        else if (operator == 1)
        {
          if (label.compareTo(expected) > 0) {
            j++;
          }
        }
        else if (operator == 2)
        {
          if (label.compareTo(expected) < 0) {
            j++;
          }
        }
        else if (operator == 3)
        {
          if (label.compareTo(expected) >= 0) {
            j++;
          }
        }
        else if (operator == 4)
        {
          if (label.compareTo(expected) <= 0) {
            j++;
          }
        }
        else if ((operator == 5) && 
          (label.compareTo(expected) != 0)
          && !(SEARCH.findWildcardMatch(bounds, expected, label, 1) == 1 && bounds.endIndex == label.length())) {
          // For operator 5 a cell counts only when its label differs by compareTo and the pattern
          // does not match the whole label.
          j++;
        }
      }
    }
    return j;
  }
  
  /**
   * Takes each cell's logical value from isWrapped. Operator 0 counts cells equal to the expected
   * value, and operator 5 counts the other cells. Operator 1 counts TRUE cells only when FALSE is
   * expected, and operator 2 counts FALSE cells only when TRUE is expected.
   */
  private static int countBoolean(WorkbookDocument book, int sheetIndex, CellRange range, boolean expected, int operator)
  {
    int i = range instanceof SheetRange ? ((SheetRange)range).index : sheetIndex;
    Worksheet sheet = book.getSheet(i);
    
    CellRangeCursor cursor = sheet.createRange((byte)16, range.firstRow, range.firstCol, range.lastRow, range.lastCol);
    
    CellAttributeAccessor cell = null;
    boolean bool = false;
    int j = 0;
    while (cursor.next())
    {
      cell = cursor.reader.currentCell();
      bool = cell.isWrapped();
      if (operator == 0)
      {
        if (bool != expected) {
          continue;
        }
      }
      else if (operator == 1)
      {
        if ((!bool) || (expected)) {
          continue;
        }
      }
      else if (operator == 2)
      {
        if ((bool) || (!expected)) {
          continue;
        }
      }
      else
      {
        if (operator == 3)
        {
          if ((bool) && (!expected)) {
            continue;
          }
          j++;
          continue;
        }
        if (operator == 5)
        {
          if (bool == expected) {
            continue;
          }
        }
        else if ((operator != 4) || ((!bool) && (expected))) {
          continue;
        }
      }
      j++;
    }
    return j;
  }
}
