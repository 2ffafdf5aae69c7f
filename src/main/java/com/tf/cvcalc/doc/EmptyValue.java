/*
 * Value with no content; clone and copy each return a new instance.
 */
package com.tf.cvcalc.doc;

public final class EmptyValue extends CopyableValue {

	@Override
	public final Object clone() {
		return new EmptyValue();
	}

	@Override
	public final CopyableValue copy() {
		EmptyValue result = new EmptyValue();
		return result;
	}
}
