package com.tf.thinkdroid.common.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Recognises gestures and pinch scaling in the touch events it is given and reports them to its
 * callback; a callback that also listens to double taps gets those too.
 */
public class GestureHelper {

    private final GestureDetector gestureDetector;

    private final ScaleGestureDetector scaleDetector;

    public GestureHelper(Context context, GestureCallback callback) {
        gestureDetector = new GestureDetector(context, callback);
        if (callback instanceof GestureDetector.OnDoubleTapListener) {
            gestureDetector.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener) callback);
        }
        scaleDetector = new ScaleGestureDetector(context, callback);
    }

    /** True when the event was part of a recognised gesture or of a pinch. */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event) && scaleDetector.isInProgress();
        if (!scaleDetector.isInProgress()) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        return handled;
    }
}
