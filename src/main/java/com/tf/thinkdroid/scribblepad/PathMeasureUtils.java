/*
 * Thin wrappers over PathMeasure.getPosTan that fetch a point's coordinates at the start, at the
 * end, or at a given distance along the measured path, discarding the tangent.
 */
package com.tf.thinkdroid.scribblepad;

import android.graphics.PathMeasure;

/**
 * Contained the method using PathMeasure.
 *
 */
final class PathMeasureUtils {

    /**
     * Shared scratch buffer for the tangent that getPosTan requires; every call overwrites it and
     * nothing reads it.
     */
    private static final float[] posTan = new float[2];

    static boolean getPosTanAtStart(PathMeasure pathMeasure, float[] pos) {
        return getPosTan(pathMeasure, 0, pos);
    }

    static boolean getPosTanAtEnd(PathMeasure pathMeasure, float[] pos) {
        return getPosTan(pathMeasure, pathMeasure.getLength(), pos);
    }

    static boolean getPosTan(PathMeasure pathMeasure, float distance, float[] pos) {
        return pathMeasure.getPosTan(distance, pos, posTan);
    }

}
