/*
 * Mutable row and column pair; toString gives "row_column", e.g. 2_7.
 */
package com.tf.thinkdroid.calcchart.view.data;

final public class CellPosition {
	public int row;
	public int column;

	@Override
	public final String toString() {
		return String.valueOf(this.row) + "_" + this.column;
	}
}
