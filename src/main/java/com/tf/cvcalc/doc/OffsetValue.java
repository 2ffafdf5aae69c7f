/*
 * Holder of one mutable int; copy and clone each build a new instance with the same value.
 */
package com.tf.cvcalc.doc;

public final class OffsetValue extends CopyableValue {
	public int value;

	@Override
	public final Object clone() {
		return copy();
	}

	public OffsetValue(int value) {
		this.value = value;
	}

	@Override
	public final CopyableValue copy() {
		OffsetValue result = new OffsetValue(value);
		return result;
	}
}
