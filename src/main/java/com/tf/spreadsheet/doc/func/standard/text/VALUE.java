package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.LocaleParser;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.util.NumberInputParser;

/**
 * Spreadsheet VALUE function: turns a text argument into a number, trying a plain number parse
 * first and then the document's locale parser.
 */
public class VALUE extends BaseFunction {

  /**
   * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgTypes()
   */
  @Override
  public final int[] getArgTypes() {
    return argumentIndexes;
  }

  /**
   * @see com.tf.spreadsheet.doc.func.BaseFunction#getMinArgs()
   */
  @Override
  public final int getMinArgs() {
    return 1;
  }

  public VALUE() {
    super();
    tableIndex = 11;
    argIndex = 19;
  }

  /** Store argument index... */
  private static final int[] argumentIndexes = { 1 };

  @Override
  public final boolean isVolatile() {
    // Reported as volatile, so cells using VALUE are recalculated on every pass and not only when
    // their inputs change.
    return true;
  }

  /**
   * Converts the text argument to a number.
   *
   * @return The number, or an error code.
   */
  @Override
  protected final Object invoke(WorkbookDocument book, Object[] argn, int refRow, int refCol, int refSheetNo,
      int thisRow, int thisCol, byte thisSheetNo, boolean evalMode) {
    double resultValue;
    Object result;

    try {
      // declare the helper...
      SingleValueFunction sa = getTextConverterAlt(book);

      // set the parameters to helper
      sa.setFlags(refRow, refCol, refSheetNo);

      // convert the objects...
      String name = ArrayArgumentBuilder.unescapeText(sa.toText(argn[0]));

      // check the extended rules..
      boolean extended = book.getFunctionTable().isDate1904();

      // compute with the value...
      resultValue = parseValue(book, extended, name);

      // create value object with the value..
      result = new Double(resultValue);
    }

    catch (FunctionException e) {
      // A FunctionException carries its own error code, so the specific error from parsing reaches
      // the cell unchanged.
      result = new ErrorCode(e.m_error);
    }

    catch (Throwable t) {
      // Any other failure is logged and reported as error code 2, the same code parseValue uses
      // for text that cannot be converted.
      TFLog.trace(Category.CALC, t.getMessage(), t);

      result = new ErrorCode((byte) 2);
    }

    // Return result value...
    return result;
  }

  /**
   * Throws FunctionException with code 2 for empty text or text that neither parser accepts.
   */
  private static double parseValue(WorkbookDocument book, boolean extended, String name) throws FunctionException {
    double resultValue;

    try {
      // parse the text as a plain number first
      if (name.length() == 0) {
        // An empty string is rejected before any parser runs, so it never converts to zero.
        throw new FunctionException((byte) 2);
      }

      char[] ca = name.toCharArray();
      NumberInputParser parser = new NumberInputParser();
      parser.parseWithFormat(null, ca);
      resultValue = parser.value;
    } catch (NumberFormatException e) {
      // fall back to the document's locale parser
      try {
        // The locale parser gets a second chance only after the plain parser has thrown
        // NumberFormatException.
        LocaleParser styleParser = book.styleOverride;

        // remove the spaces before parsing
        if (name.indexOf(' ') >= 0) {
          // Spaces are stripped only for the locale parser, so "1 234" reaches it as "1234"; the
          // plain parse above sees the original text.
          StringBuilder sb = new StringBuilder();
          for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c != ' ') {
              sb.append(c);
            }
          }
          name = sb.toString();
        }
        resultValue = styleParser.parseDateInput(name, extended);
      } catch (NumberFormatException n) {
        // can not convert the value...
        throw new FunctionException((byte) 2);
      }
    }

    return resultValue;
  }
}
