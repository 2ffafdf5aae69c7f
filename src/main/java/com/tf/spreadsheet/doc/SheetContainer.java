/*
 * Marker interface that adds no members to ExtendedTypedCopyable.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.ExtendedTypedCopyable;

public interface SheetContainer extends ExtendedTypedCopyable {
}
