/*
 * Loads a range of slides on request and reports whether that succeeded.
 */
package com.tf.show.util;

public interface PartialLoadCallback {
	boolean loadRange(int start, int end);
}
