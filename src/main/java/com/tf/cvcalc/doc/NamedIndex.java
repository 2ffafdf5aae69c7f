/*
 * Pairs an int index with a name that the constructor leaves unset; copy carries both fields into
 * a new instance.
 */
package com.tf.cvcalc.doc;

public final class NamedIndex extends CopyableValue {
	public String name;
	public int index;

	@Override
	public final Object clone() {
		return copy();
	}

	public NamedIndex(int index) {
		this.index = index;
	}

	@Override
	public final CopyableValue copy() {
		NamedIndex result = new NamedIndex(index);
		result.name = name;
		return result;
	}
}
