/*
 * Adds nothing to TrackTarget; ShapeTrack reads shape bounds, angles and hits through it.
 */
package com.tf.thinkdroid.common.widget.track;

public interface ShapeHost extends TrackTarget {
}
