package com.tf.thinkdroid.common.view;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

/**
 * Receives the gestures and the pinch scaling that a GestureHelper recognises.
 */
public interface GestureCallback extends GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
}
