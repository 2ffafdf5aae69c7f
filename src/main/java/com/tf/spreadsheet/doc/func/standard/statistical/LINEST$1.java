/*
 * Converts one cell value to a double for LINEST, which attaches it as numberConverter to its y
 * and x ranges. Error values raise a FunctionException carrying their own code; every other value
 * goes through OperandCoercion.toNumber using the workbook's 1904 date setting.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.AbstractEvaluable;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.FunctionException;

final class LINEST$1 extends AbstractEvaluable {
   final LINEST this$0;

   final WorkbookDocument doc;

   LINEST$1(LINEST function, WorkbookDocument document) {
      this.this$0 = function;
      this.doc = document;
   }

   @Override
   public final double toDouble(Object value) {
      double result;
      try {
         boolean useExtendedDates = this.doc.getFunctionTable().isDate1904();
         if (value instanceof ErrorValue) {
            throw new FunctionException(((ErrorValue)value).getCode());
         }

         result = OperandCoercion.toNumber(this.doc, useExtendedDates, false, false, value);
      }
      catch (Throwable thrown) {
         throw rethrow$(thrown);
      }

      return result;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
