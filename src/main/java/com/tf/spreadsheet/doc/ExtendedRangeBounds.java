/*
 * Adds one short of extra flags to the four range bounds.
 */
package com.tf.spreadsheet.doc;

public interface ExtendedRangeBounds extends RangeBounds {
   short getExtraFlags();
}
