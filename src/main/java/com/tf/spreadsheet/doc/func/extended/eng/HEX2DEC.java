/*
 * Spreadsheet function that reads its single argument as text, parses it as hexadecimal with
 * BaseConverter.parseHex and returns the parsed long as a number. It has no range check and no
 * digit-count argument. Conversion or parse failures are returned as ErrorCode values instead of
 * being thrown.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class HEX2DEC extends BaseFunction {
   

private static final int[] paramTypes = new int[]{3};
   private static final int[] paramFlags = new int[]{1};

   public HEX2DEC() {
      this.tableIndex = 11;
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
      return 1;
   }

   @Override
   protected final Object invoke(WorkbookDocument doc, Object[] args, int sheet, int row, int col, int rowRef, int colRef, byte refMode, boolean trimArrays) {
      try {
         SingleValueFunction textConverter = this.getTextConverter(doc);
         textConverter.setArguments(sheet, row, col, 1024, 0);
         textConverter.setFlag(true);
         String number = textConverter.toText(args[0]);
         // The long is widened to double and boxed, so the cell receives a numeric value rather
         // than text.
         return new Double((double)BaseConverter.parseHex(number));
      } catch (FunctionException e) {
         return new ErrorCode(e.m_error);
      } catch (Throwable th) {
         TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
         return new ErrorCode((byte)2);
      }
   }
}
