/*
 * Accumulates bit flags: setFlagged ORs a mask in under the instance lock, and bits are only ever
 * added.
 */
package com.tf.show.doc;

public final class FlagHolder {

	int flags;

	public final synchronized void setFlagged(int mask) {
		flags |= mask;
	}
}
