/*
 * Adds only a type; the style's contents live in the inherited element structure.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.TableElement;

/**
 * A table style as a document defines it (tblStyle, tableStyle): its parts are its children.
 */
public class TableStyle extends TableElement {

	public TableStyle(String name) {
		super(name);
	}
}
