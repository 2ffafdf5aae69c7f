/*
 * Values whose clone calls copy, so subclasses need only supply copy.
 */
package com.tf.cvcalc.doc;

public abstract class CopyableValue implements Cloneable {

	@Override
	public Object clone() {
		CopyableValue result = copy();
		return result;
	}

	public abstract CopyableValue copy();
}
