/*
 * Declares an empty final class with no members.
 */
package com.tf.spreadsheet.doc.formula;

public final class FormulaConstants2
{
}
