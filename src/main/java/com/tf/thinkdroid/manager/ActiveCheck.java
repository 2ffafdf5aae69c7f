/*
 * Single-method contract that reports whether its implementer is currently active.
 */
package com.tf.thinkdroid.manager;

public abstract interface ActiveCheck {
	public abstract boolean isActive();
}
