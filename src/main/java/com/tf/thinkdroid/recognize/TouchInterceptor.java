/*
 * Single-method hook that receives a MotionEvent and returns a boolean result.
 */
package com.tf.thinkdroid.recognize;

import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean onTouch(MotionEvent event);
}
