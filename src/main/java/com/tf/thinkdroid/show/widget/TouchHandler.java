/*
 * Contract for an object that takes a MotionEvent and reports whether it handled it.
 */
package com.tf.thinkdroid.show.widget;

import android.view.MotionEvent;

public interface TouchHandler {
    public boolean onTouchEvent(MotionEvent event);
}
