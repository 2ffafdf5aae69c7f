/*
 * Callback that receives a recognition outcome: the recognized text, the input points, a gesture
 * type, two points, an action code and a list of paths.
 */
package com.tf.thinkdroid.recognize.gesture;

import android.graphics.PointF;

import com.tf.thinkdroid.recognize.Constants;

import java.util.ArrayList;
import java.util.List;

public interface GestureResultListener {
    void onGestureRecognized(String text, List points, Constants.GestureType type, PointF pt1, PointF pt2, int action, ArrayList paths);
}
