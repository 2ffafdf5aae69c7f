/*
 * Builds model data from a path at a depth and size; reset precedes each slice.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.ModelData;
import com.tf.drawing.geom3d.model.PointPath;

public interface Slicer {
    ModelData slice(PointPath path, double z, double width, double height, boolean roundBevel);

    void reset();
}
