/*
 * Adds only a type of its own; every value is held by TableElement.
 */
package com.tf.show.doc.table;

/**
 * The 3D properties of a table cell (cell3D): its preset material, with a bevel child.
 */
public class TableCell3D extends TableElement {

	public TableCell3D(String name) {
		super(name);
	}
}
