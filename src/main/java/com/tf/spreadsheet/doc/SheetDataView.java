/*
 * Marker interface: a SheetContainer with no further members.
 */
package com.tf.spreadsheet.doc;

public interface SheetDataView extends SheetContainer {
}
