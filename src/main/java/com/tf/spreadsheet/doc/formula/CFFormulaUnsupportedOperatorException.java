package com.tf.spreadsheet.doc.formula;

/**
 * Thrown while compiling a conditional-format formula that holds an operator that a conditional-format formula does not allow.
 */
public class CFFormulaUnsupportedOperatorException extends RuntimeException {
}
