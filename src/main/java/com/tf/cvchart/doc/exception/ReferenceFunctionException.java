/*
 * Chart exception that carries a spreadsheet ErrorCode and quotes its toString text in the
 * message, so a null code makes getMessage throw NullPointerException.
 */
package com.tf.cvchart.doc.exception;

import com.tf.spreadsheet.doc.formula.ErrorCode;

public class ReferenceFunctionException extends ChartException {
   public ErrorCode err;

   public ReferenceFunctionException(ErrorCode err) {
      this.err = err;
   }

   public String getMessage() {
      return "Error type of chart reference function is \"" + this.err.toString() + "\".";
   }
}
