/*
 * Callback that reports whether an operation succeeded as a single boolean.
 */
package com.tf.thinkdroid.manager.online;

public abstract interface ResultCallback {
	public abstract void onResult(boolean success);
}
