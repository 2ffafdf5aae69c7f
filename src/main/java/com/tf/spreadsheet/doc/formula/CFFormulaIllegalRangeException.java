package com.tf.spreadsheet.doc.formula;

/**
 * Thrown while compiling a conditional-format formula that holds a range that a conditional-format formula does not allow.
 */
public class CFFormulaIllegalRangeException extends RuntimeException {
}
