/*
 * Answers per argument position; FormulaMemPtgTracker keeps a computed region only on true.
 */
package com.tf.spreadsheet.doc.formula;

public interface MissingArgAware
{
    boolean isMissingArg(int i);
}
