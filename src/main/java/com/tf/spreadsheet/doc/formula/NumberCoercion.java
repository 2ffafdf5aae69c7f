package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.WorkbookDocument;

/**
 * Coerces operand values to {@code double} with fixed conversion settings.
 */
public final class NumberCoercion extends AbstractEvaluable {

  /**
   * These settings are fixed at construction and applied to every conversion.
   */
  final WorkbookDocument workbook;
  final boolean allowTextParse;
  final boolean strict;

  public NumberCoercion(WorkbookDocument wb, boolean allowTextParse, boolean strict) {
    workbook = wb;
    this.allowTextParse = allowTextParse;
    this.strict = strict;
  }

  @Override
  public final double toDouble(Object value) {
    // Uses the overload that treats a null value as 0.
    return OperandCoercion.toNumber(workbook, allowTextParse, strict, value);
  }

}
