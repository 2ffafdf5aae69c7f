/*
 * Produces triangle index lists from coordinate lists or point paths, and splits a path into
 * convex parts.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.collection.FloatList;
import com.tf.drawing.geom3d.collection.IntList;
import com.tf.drawing.geom3d.model.PointPath;

import java.util.List;

public interface Triangulator {
    IntList triangulate(FloatList xList, FloatList yList);

    List convexPartition(PointPath p);

    IntList triangulatePolygon(PointPath p);
}
