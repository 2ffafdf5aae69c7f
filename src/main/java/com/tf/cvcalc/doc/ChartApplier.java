/*
 * Receives sheet limits, a sheet range and a flag to apply.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.SheetLimits;

public interface ChartApplier {
   void apply(SheetLimits limits, SheetRange range, boolean flag);
}
