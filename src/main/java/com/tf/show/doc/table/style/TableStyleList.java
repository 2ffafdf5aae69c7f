/*
 * Adds only a type to TableElement, for the tblStyleLst element.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.TableElement;

/**
 * The list of the table styles a document defines (tblStyleLst).
 */
public class TableStyleList extends TableElement {

	public TableStyleList(String name) {
		super(name);
	}
}
