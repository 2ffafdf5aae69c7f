package com.tf.cvchart.view.ctrl.chart3d;

/**
 * A cell with a row and a column.
 */
public final class GridCell {
	/**
	 * -1 marks a side that is not yet assigned; the no-argument constructor also sets row and
	 * column to -1.
	 */
	public byte sideA = -1, sideB = -1;
	public int row, column;

	/**
	 * Creates a new GridCell instance.
	 */
	public GridCell() {
		row = column = -1;
	}

	/**
	 * Creates a new GridCell instance, which has the given row,column value.
	 */
	public GridCell(int r, int c) {
		row = r;
		column = c;
	}
}
