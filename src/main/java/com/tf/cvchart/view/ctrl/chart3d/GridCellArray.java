package com.tf.cvchart.view.ctrl.chart3d;

/**
 * An array of grid cells.
 */
public final class GridCellArray {
	public GridCell[] cells = null;

	/**
	 * Creates a new GridCellArray instance.
	 */
	public GridCellArray(int size) {
		cells = new GridCell[size];
		int z = 0;
		while (z < size) {
			cells[z++] = new GridCell();
		}
	}
	
	/**
	 * Returns the String expression of this class.
	 */
	public final String toString() {
		StringBuffer cc = new StringBuffer();
		int i = 0;
		while (i < cells.length) {
			// Uses Object.toString, since GridCell does not override it.
			cc.append(cells[i++].toString());
		}
		return cc.toString();
	}
}
