/*
 * Declares an empty interface with no methods or constants.
 */
package com.tf.thinkdroid.common.app;

public interface Marker {
}
