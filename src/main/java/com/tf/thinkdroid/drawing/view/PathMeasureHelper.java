/*
 * Reads the position at the start, the end, or a given distance along a PathMeasure. The tangent
 * that getPosTan also fills is discarded.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.PathMeasure;

final class PathMeasureHelper {
    /**
     * Receives the unused tangent; one static array is shared by all calls.
     */
    private static final float[] tanBuffer = new float[2];
    
    static boolean getStartPos(PathMeasure path, float[] pos) {
        return getPosAt(path, 0, pos);
    }

    static boolean getEndPos(PathMeasure path, float[] pos) {
        // The end is found by asking for the position at the full contour length.
        return getPosAt(path, path.getLength(), pos);
    }
    
    static boolean getPosAt(PathMeasure path, float distance, float[] pos) {
        return path.getPosTan(distance, pos, tanBuffer);
    }
}
