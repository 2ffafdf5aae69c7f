/*
 * Reads and writes a grid column's width through the w attribute. It can also build a fresh column
 * from itself, with the same name and a width that comes from STCoordinate.copy.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

/**
 * <code>TableGridColumn</code> object is one column of a table grid (gridCol): its width.
 */
public class TableGridColumn extends TableElement {

	/** the width of the column */
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String Width = "w";

	public TableGridColumn(String name) {
		super(name);
	}

	public STCoordinate getWidth() {
		return (STCoordinate) getAttribute(Width);
	}

	public void setWidth(STCoordinate width) {
		setAttribute(Width, width);
	}

	/**
	 * Returns a new column with the same name and a copy of the width.
	 */
	public TableGridColumn copyTableGridColumn() {
		TableGridColumn column = new TableGridColumn(getName());
		STCoordinate width = getWidth();
		// A column without a width gives a copy without one, instead of failing on null.
		if (width != null) {
			column.setWidth(width.copy());
		}
		return column;
	}
}
