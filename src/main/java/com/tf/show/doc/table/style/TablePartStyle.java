/*
 * Adds nothing to TableElement but a type, which keeps the parts with text and cell styles apart
 * from those read only for fill.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.TableElement;

/**
 * A part of a table style with text and cell styles: first and last rows and columns, and the corner cells.
 */
public class TablePartStyle extends TableElement {

	public TablePartStyle(String name) {
		super(name);
	}
}
