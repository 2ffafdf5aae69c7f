/*
 * Empty abstract base whose subclasses become RangeFactory implementations.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.RangeFactory;

public abstract class CVSheetBase implements RangeFactory {
}
