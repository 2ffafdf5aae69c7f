package com.tf.thinkdroid.show.common.view;

/**
 * Marker type with no members.
 */
public interface ViewMarker {
}
