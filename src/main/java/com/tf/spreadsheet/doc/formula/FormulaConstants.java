/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.tf.spreadsheet.doc.formula;

public final class FormulaConstants {
}
