package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.func.FunctionConstants;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.DocumentUtil;
import com.tf.spreadsheet.doc.util.NumberInputParser;
import lombok.SneakyThrows;

import java.util.Locale;

/**
 * Utility methods for converting between operand types (number, text,
 * boolean) used by function implementations. A conversion that fails throws a
 * {@link FunctionException}.
 */
public final class OperandCoercion {

  /**
   * Convert the given value to a double. Equivalent to the
   * {@link #toNumber(WorkbookDocument, boolean, boolean, boolean, Object)} overload
   * with {@code blankAsZero=true}.
   *
   * @param wb           workbook document providing the number parser
   * @param _localeKnown
   *            flag passed on to the fallback text parser
   * @param gte97        if true, text and boolean operands are rejected
   * @param operand      the operand to convert (number, text, boolean, single
   *                     element array, or null)
   * 
   * @return the numeric value
   * @throws FunctionException
   *             if the operand cannot be converted
   */
  public static final double toNumber(WorkbookDocument wb, boolean _localeKnown,
      boolean gte97, Object operand) {
    return toNumber(wb, _localeKnown, gte97, true, operand);
  }

  /**
   * Convert the given value to a double.
   * 
   * @param wb           workbook document providing the number parser
   * @param _localeKnown
   *            flag passed on to the fallback text parser
   * @param gte97        if true, text and boolean operands are rejected
   * @param blankAsZero  if true, a null operand converts to 0; otherwise it
   *                     results in an error
   * @param operand      the operand to convert
   * 
   * @return the numeric value
   * @throws FunctionException
   *             if the operand cannot be converted
   */
  @SneakyThrows
  public static final double toNumber(WorkbookDocument wb, boolean _localeKnown,
      boolean gte97, boolean blankAsZero, Object operand) {

    // single-element array is the same as a scalar value
    if (operand instanceof Object[][]) {
      // The array must be exactly one row by one column; an empty or larger array is an error, not
      // its first element.
      Object[][] array = (Object[][]) operand;
      if (array.length != 1 || array[0].length != 1) {
        throw new FunctionException((byte) 2);
      }
      operand = array[0][0];
    }

    // Numbers are tested before null and errors so that a plain number never reaches the text or
    // boolean branches.
    if (operand instanceof Number) {
      return ((Number) operand).doubleValue();
    }
    // A null operand stands for a blank cell, so blankAsZero decides whether it counts as 0 or is
    // an error.
    if (operand == null) {
      if (!blankAsZero) {
        throw new FunctionException((byte) 2);
      }
      return 0.0;
    }
    if (operand instanceof ErrorValue) {
      throw new FunctionException(((ErrorValue) operand).getCode());
    }
    // With gte97 set, text and boolean operands fall through to the error throw below instead of
    // being converted.
    if (!gte97) {
      if(operand instanceof String) {
        return parseNumber(wb, _localeKnown, (String) operand);
      }
      if (operand instanceof Boolean) {
        return booleanToNumber(((Boolean) operand).booleanValue());
      }
    }
    // This is reached for gte97 text or booleans, and for any other operand type such as a
    // multi-cell range object.
    throw new FunctionException((byte) 2);
  }

  /**
   * Parse a string containing a number and convert it to a number.
   * 
   * @param wb           workbook document providing the number parser
   * @param _localeKnown
   *            flag passed on to the fallback text parser
   * @param text         the string containing the numeric value; may be null or
   *                     empty (empty produces 0)
   * 
   * @return the parsed numeric value
   * @throws FunctionException
   *             if the string is non-empty and cannot be parsed into a number
   */
  public static final double parseNumber(WorkbookDocument wb,
      boolean _localeKnown, String text) throws FunctionException {
    // Null, empty or all-nbsp text is never parsed and yields 0.0 without error.
    double value = 0.0;

    if (text != null && text.length() != 0) {
      text = DocumentUtil.trimNbsp(text);
      // Trimming can leave an empty string, so the length is checked again after the trim.
      if (text.length() != 0) {
        try {
          try {
            NumberInputParser utilities = wb.utilities;
            // A null format table is passed, so only the parser's own format detection applies
            // here.
            utilities.parseWithFormat(null, text.toCharArray());
            value = utilities.value;
            short formatIndex = utilities.formatIndex;
            // percent formats
            if ((formatIndex == 9)
                || (formatIndex == 10)) {
              // A percent format means the text held a percentage, so "50%" parses as 50 and is
              // stored as 0.5.
              value *= 0.01;
            }
          } catch (NumberFormatException e) {
            // fall back to the second parser
            value = wb.styleOverride.parseDateInput(text, _localeKnown);
          }
        } catch (Exception e) {
          // Any failure, including one from the fallback parser, surfaces as the same error code
          // 2.
          throw FunctionConstants.ERROR_CODE_2;
        }
      }
    }
    return value;
  }

  /**
   * Convert a boolean value to a number.
   * 
   * @param boolValue the boolean value
   * 
   * @return 1 if the value is true and 0 if the value is false.
   */
  public static final double booleanToNumber(boolean boolValue) {
    return boolValue ? 1.0 : 0.0;
  }

  /**
   * Convert an object to a string.
   * 
   * @param operand
   *            an object to be converted
   * 
   * @return a String converted from an operand
   * @throws FunctionException
   *             if the operand is an error value
   */
  public static final String toText(Object operand) throws FunctionException {
    // A null operand, or one of an unknown type, converts to the empty string.
    String result = "";
    if (operand instanceof String) {
      result = (String) operand;
    } else if (operand instanceof ErrorValue) {
      throw new FunctionException(((ErrorValue) operand).getCode());
    } else if (operand instanceof Number) {
      Number num = (Number) operand;

      // Whole numbers print without a fraction, so 3.0 gives "3", while 2.5 stays "2.5".
      if(num.doubleValue() == num.longValue()) {
        result = Long.toString(num.longValue()); 
      } else {
        result = Double.toString(num.doubleValue());
      }
    } else if (operand instanceof Boolean) {
      result = LogicalValues.toText((Boolean) operand);
    }
    return result;
  }

  /**
   * Convert the given value to a boolean.
   * 
   * @param gte97   if true, text and null operands are rejected
   * 
   * @param operand the object to convert (boolean, number, text, etc.)
   * 
   * @return boolean conversion of the operand
   * @throws FunctionException
   *             if the value cannot be converted
   */
  @SneakyThrows
  public static final boolean toBoolean(boolean gte97, Object operand) {
    // A blank operand with gte97 off leaves this default, so null converts to false.
    boolean result = false;
    if (operand instanceof Boolean) {
      result = (Boolean) operand;
    }
    else if (operand instanceof Number) {
      double val = ((Number) operand).doubleValue();
      // Any nonzero number, including NaN, counts as true.
      result = val != 0;
    }
    else if (operand instanceof ErrorValue) {
      throw new FunctionException(((ErrorValue) operand).getCode());
    }
    else if (!gte97 && operand instanceof String) {
      return parseBooleanText((String) operand);
    }
    else if (!gte97 && operand == null) {
      // a blank operand is false
    }
    else {
      throw FunctionConstants.ERROR_CODE_2;
    }
    return result;
  }

  /**
   * Accepts only the logical true or false text, case-insensitive; anything else is error code 2.
   */
  @SneakyThrows
  private static boolean parseBooleanText(String text) {
    boolean value = false;
    try {
      // Matching is done on Locale.US upper case so "true" and "True" both match regardless of the
      // default locale.
      String upperText = text.toUpperCase(Locale.US);
      if (upperText.equals(LogicalValues.trueString())) {
        value = true;
      } else if (upperText.equals(LogicalValues.falseString())) {
        value = false;
      } else {
        throw FunctionConstants.ERROR_CODE_2;
      }
    } catch (Exception e) {
      // The inner ERROR_CODE_2 throw is also caught here and rethrown unchanged, so every failure
      // gives error code 2.
      throw FunctionConstants.ERROR_CODE_2;
    }
    return value;
  }

  /**
   * Converts a String to a parsed number.
   * 
   * @param book      the workbook document
   * @param stringVal the string to convert
   * 
   * @return parsed number as a Double, or the trimmed string if it cannot be
   *         parsed
   */
  public static final Object parseNumberOrText(WorkbookDocument book, String stringVal) {
    Object value;
    try {
      // Unlike parseNumber, this passes the workbook format table and keeps the trimmed text on
      // failure.
      stringVal = DocumentUtil.trimNbsp(stringVal);
      NumberInputParser utilities = book.utilities;
      utilities.parseWithFormat(book.xfTable, stringVal.toCharArray());
      double number = utilities.value;
      // Percent formats are not scaled here, unlike in parseNumber.
      value = new Double(number);
    } catch (Exception e) {
      // On any parse failure the trimmed string is returned in place of a number.
      value = stringVal;
    }
    return value;
  }
}
