/*
 * Adds nothing to TableElement but a type, which marks the style parts that are read only for
 * their fill.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.TableElement;

/**
 * A part of a table style read for its fill: the table background and the whole-table and banded parts.
 */
public class TableBackgroundStyle extends TableElement {

	public TableBackgroundStyle(String name) {
		super(name);
	}
}
