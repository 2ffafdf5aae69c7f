/*
 * Adds nothing to TableElement but a distinct type for the element name it is given.
 */
package com.tf.show.doc.table;

/**
 * The root element of a table read from a graphic frame (tbl): its properties, grid and rows are read as its children.
 */
public class Table extends TableElement {

	public Table(String name) {
		super(name);
	}
}
