package com.tf.thinkdroid.common.util;

/**
 * Marker interface.
 */
public interface UtilMarker2 {
	
}
