/*
 * Mutable pair of int offsets; toString gives "x_y", e.g. 3_5.
 */
package com.tf.thinkdroid.calcchart.view.data;

final public class CellOffset {
	public int x;
	public int y;

	@Override
	public final String toString() {
		return String.valueOf(this.x) + "_" + this.y;
	}
}
