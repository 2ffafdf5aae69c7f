/*
 * Builds closed rectangle outlines anchored at the origin, running from (0,0) through (width,0)
 * and (width,height) to (0,height).
 */
package com.lordedor.android.pdf;

import com.tf.common.util.GeometryUtil;

import java.awt.geom.GeneralPath;

final class PathFactory {
    // Types 0 and 1 get a rectangle of the given size; others get null.
    static GeneralPath createRectPath(int type, float width, float height) {
        GeneralPath path = null;

        switch (type) {
            case 0:
            case 1:
                path = GeometryUtil.createPath();
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width, height);
                path.lineTo(0, height);
                // Closing the figure makes a stroke draw the left edge and join the corner at the
                // origin instead of leaving two open ends.
                path.closePath();
                break;
            default:
                break;
        }

        return path;
    }
}
