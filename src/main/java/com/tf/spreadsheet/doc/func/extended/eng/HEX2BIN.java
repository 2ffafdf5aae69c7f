/*
 * Spreadsheet function that converts a hexadecimal text argument to a binary string, with an
 * optional second argument giving the number of digits. invoke reads the first argument as text
 * through the document's text converter, parses it to a long with BaseConverter.parseHex, checks
 * that it fits a signed 10-bit range, and then formats it with BaseConverter.toBinary. Failures
 * come back as ErrorCode values rather than as thrown exceptions.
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

public class HEX2BIN extends BaseFunction {
   

/**
 * One entry per parameter, so both arrays have two entries; getArgTypes returns this array and
 * getParamTypes returns paramFlags.
 */
private static final int[] paramTypes = new int[]{3, 3};
   private static final int[] paramFlags = new int[]{1, 1};

   public HEX2BIN() {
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
      // Only the hex value is required, which is why invoke branches on args.length before reading
      // the digit count.
      return 1;
   }

   @Override
   protected final Object invoke(WorkbookDocument doc, Object[] args, int sheet, int row, int col, int rowRef, int colRef, byte refMode, boolean trimArrays) {
      try {
         SingleValueFunction textConverter = this.getTextConverter(doc);
         textConverter.setArguments(sheet, row, col, 0, 0);
         String hexNumber = textConverter.toText(args[0]);
         textConverter.setFlag(true);
         long value = BaseConverter.parseHex(hexNumber);
         // binary output is limited to 10 bits (two's complement)
         if(value >= -512L && value <= 511L) {
            if(args.length == 2) {
               // A FormulaConstants object in the second slot is handled the same as an omitted
               // digit count.
               if(args[1] instanceof FormulaConstants) {
                  return BaseConverter.toBinary(value);
               } else {
                  ArgumentConverter numConverter = this.getNumericConverter(doc);
                  numConverter.setIndexes(sheet, row, col, 0, 0);
                  double places = numConverter.toDouble(args[1]);
                  // The digit count is rounded to an int by the inherited roundToInt before it
                  // reaches toBinary.
                  int digits = roundToInt(Double.valueOf(places));
                  return BaseConverter.toBinary(value, digits);
               }
            } else {
               return BaseConverter.toBinary(value);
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
