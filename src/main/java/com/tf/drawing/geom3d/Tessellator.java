/*
 * Turns a point path into a triangulated face, with bevel and back-face options.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.Face;
import com.tf.drawing.geom3d.model.PointPath;

public interface Tessellator {
    Face tessellate(PointPath points, int z, int width, int height, boolean bRoundBevel, boolean useBackFace);
}
