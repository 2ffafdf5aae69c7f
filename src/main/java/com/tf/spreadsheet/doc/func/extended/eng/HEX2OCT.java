/*
 * Spreadsheet function that converts a hexadecimal text argument to an octal string, with an
 * optional second argument giving the number of digits. invoke reads the argument as text, parses
 * it to a long with BaseConverter.parseHex, checks that it fits a signed 30-bit range, and then
 * calls BaseConverter.toOctal, passing a digit count when one is supplied. Errors are returned as
 * ErrorCode values instead of being thrown.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class HEX2OCT extends BaseFunction {
   

/**
 * One entry per parameter, so both arrays have two entries; getArgTypes returns this array and
 * getParamTypes returns paramFlags.
 */
private static final int[] paramTypes = new int[]{3, 3};
   private static final int[] paramFlags = new int[]{1, 1};

   public HEX2OCT() {
      this.emptyValue = NULL_VALUE;
      this.tableIndex = 21;
      this.argIndex = 1;
   }

   @Override
   public final int[] getArgTypes() {
      return paramTypes;
   }

   @Override
   public final int[] getParamTypes() {
      return paramFlags;
   }

   @Override
   public final int getMinArgs() {
      // Only the hex value is mandatory, so invoke tests args.length before reading the digit
      // count.
      return 1;
   }

   @Override
   protected final Object invoke(WorkbookDocument doc, Object[] args, int sheet, int row, int col, int rowRef, int colRef, byte refMode, boolean trimArrays) {
      try {
         SingleValueFunction textConverter = this.getTextConverter(doc);
         textConverter.setArguments(sheet, row, col, 0, 0);
         textConverter.setFlag(true);
         long value = BaseConverter.parseHex(textConverter.toText(args[0]));
         // octal output is limited to 30 bits (two's complement)
         if(value >= -536870912L && value <= 536870911L) {
            if(args.length == 2) {
               // A FormulaConstants object as the second argument is treated like a missing digit
               // count.
               if(args[1] instanceof FormulaConstants) {
                  return BaseConverter.toOctal(value);
               } else {
                  ArgumentConverter numConverter = this.getNumericConverter(doc);
                  numConverter.setIndexes(sheet, row, col, 0, 0);
                  double places = numConverter.toDouble(args[1]);
                  // The digit count is rounded to an int by the inherited roundToInt before it is
                  // passed to toOctal.
                  int digits = roundToInt(Double.valueOf(places));
                  return BaseConverter.toOctal(value, digits);
               }
            } else {
               return BaseConverter.toOctal(value);
            }
         } else {
            return new ErrorCode((byte)5);
         }
      } catch (FunctionException e) {
         return new ErrorCode(e.m_error);
      } catch (Throwable th) {
         TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
         return new ErrorCode((byte)2);
      }
   }
}
