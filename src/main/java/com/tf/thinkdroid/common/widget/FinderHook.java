package com.tf.thinkdroid.common.widget;

/**
 * Marker interface.
 */

public interface FinderHook {
}
