/*
 * Adds nothing to TableElement but a type for the eight border elements a style part may carry.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.TableElement;

/**
 * A border of a table style part (left, right, top, bottom, insideH, insideV, tl2br, tr2bl): a line or a reference to a theme line.
 */
public class ThemeableLineStyle extends TableElement {

	public ThemeableLineStyle(String name) {
		super(name);
	}
}
