package com.tf.spreadsheet.doc.formula;

/**
 * Thrown while evaluating a formula whose result is a label (text) where a value was asked for.
 */
public class LabelFormulaException extends RuntimeException {
}
