/*
 * Holder of one mutable int; copy and clone return a new instance with the same int, so later
 * changes to either do not reach the other.
 */
package com.tf.cvcalc.doc;

public final class IndexValue extends CopyableValue {
	public int value;

	@Override
	public final Object clone() {
		return copy();
	}

	public IndexValue(int value) {
		this.value = value;
	}

	@Override
	public final CopyableValue copy() {
		IndexValue result = new IndexValue(value);
		return result;
	}
}
