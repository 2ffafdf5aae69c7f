/*
 * Declares an empty interface; implementing it adds no methods.
 */
package com.tf.thinkdroid.common.widget;

public interface Marker {
}
