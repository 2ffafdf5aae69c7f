package com.tf.thinkdroid.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Base of a viewer's input handlers: receives the gestures, double taps and pinches of its view
 * (through a {@link GestureHelper}) and handles none until a subclass overrides them.
 */
public abstract class InputHandler extends GestureListenerAdapter implements GestureDetector.OnDoubleTapListener {

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
