/*
 * Replays the segments of a java.awt.geom path, given as a GeneralPath or as a PathIterator, onto
 * a new android.graphics.Path with an even-odd fill rule. It also packs a resolved color and an
 * opacity into one ARGB int. Each converter reuses its own per-thread coordinate buffer instead of
 * allocating one per call.
 */
package com.tf.thinkdroid.drawing.util;

import android.graphics.Path;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * Utility methods for converting java.awt.geom paths to Android {@link Path} objects.
 */
public final class PathUtils {

    /**
     * Because of the ThreadLocal, each thread gets its own array, so conversions running on
     * different threads never share coordinates.
     */
    private static ThreadLocal pathCoords;
    private static ThreadLocal iterCoords;

    static {
        pathCoords = new ThreadLocal();
        iterCoords = new ThreadLocal();
    }

    public static android.graphics.Path toPath(final GeneralPath awtPath) {
        final android.graphics.Path androidPath = new android.graphics.Path();
        final PathIterator iter = awtPath.getPathIterator(null);
        // Six floats are the most currentSegment writes, which is the three points of a cubic
        // segment.
        float[] coords = (float[]) pathCoords.get();
        if (coords == null) {
            pathCoords.set(new float[] { 0, 0, 0, 0, 0, 0 });
            coords = (float[]) pathCoords.get();
        }
        while (!iter.isDone()) {
            final int segment = iter.currentSegment(coords);
            // The codes are PathIterator's SEG_MOVETO (0), SEG_LINETO (1), SEG_QUADTO (2),
            // SEG_CUBICTO (3) and SEG_CLOSE (4); any other code is skipped.
            switch (segment) {
                case 0:
                    androidPath.moveTo(coords[0], coords[1]);
                    break;
                case 1:
                    androidPath.lineTo(coords[0], coords[1]);
                    break;
                case 2:
                    androidPath.quadTo(coords[0], coords[1], coords[2], coords[3]);
                    break;
                case 3:
                    androidPath.cubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                    break;
                case 4:
                    androidPath.close();
                    break;
            }
            iter.next();
        }

        // Even-odd is set regardless of the winding rule of the source path.
        androidPath.setFillType(android.graphics.Path.FillType.EVEN_ODD);
        return androidPath;
    }

    /**
     * Same replay as toPath, for an iterator the caller already holds; the iterator is left
     * exhausted.
     */
    public static android.graphics.Path toPathFromIterator(final PathIterator iter) {
        final android.graphics.Path androidPath = new android.graphics.Path();
        float[] coords = (float[]) iterCoords.get();
        if (coords == null) {
            iterCoords.set(new float[] { 0, 0, 0, 0, 0, 0 });
            coords = (float[]) iterCoords.get();
        }
        while (!iter.isDone()) {
            final int segment = iter.currentSegment(coords);
            switch (segment) {
                case 0:
                    androidPath.moveTo(coords[0], coords[1]);
                    break;
                case 1:
                    androidPath.lineTo(coords[0], coords[1]);
                    break;
                case 2:
                    androidPath.quadTo(coords[0], coords[1], coords[2], coords[3]);
                    break;
                case 3:
                    androidPath.cubicTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                    break;
                case 4:
                    androidPath.close();
                    break;
            }
            iter.next();
        }

        androidPath.setFillType(android.graphics.Path.FillType.EVEN_ODD);
        return androidPath;
    }

    /**
     * Keeps the low 24 RGB bits and puts opacity scaled to 0-255 in the top byte. Opacity 0.5
     * gives round(127.5) = 128, so the alpha byte is 0x80; values below 0 or above 1 clamp to 0
     * and 255.
     */
    public static int withAlpha(final MSOColor color, final double opacity, final IShape shape) {
        return color.resolveColor(shape).getRGB() & 0xffffff
                | Math.max(0, Math.min((int) Math.round(opacity * 255), 255)) << 24;
    }
}
