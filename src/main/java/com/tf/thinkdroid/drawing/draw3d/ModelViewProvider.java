/*
 * Derives a view volume and a 2D bounding rectangle from the first mesh's base box. The box's
 * corners are transformed by the combined model matrix, their extents are padded by one unit on
 * each side, and the result is cached in six fields. Both computeProjection and computeBounds fill
 * the cache on first use and only read it afterwards, so the same instance does not pick up later
 * matrix or mesh changes.
 */
package com.tf.thinkdroid.drawing.draw3d;

import com.tf.drawing.geom3d.ExtrudedShape;
import com.tf.drawing.geom3d.Frustum;
import com.tf.drawing.geom3d.model.Mesh;
import com.tf.drawing.geom3d.model.Point3D;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public final class ModelViewProvider implements ViewProvider {

    private MatrixStack model;
    /**
     * Set by updateBounds and never cleared, so the six extents below are computed at most once
     * per instance.
     */
    private boolean boundsComputed;
    private float minX;
    private float minY;
    private float minZ;
    private float maxX;
    private float maxY;
    private float maxZ;

    public ModelViewProvider(MatrixStack model) {
        this.model = model;
        this.boundsComputed = false;
    }

    private static List boxVertices(ExtrudedShape box) {
        List vertices = new ArrayList();
        float a = box.x;
        float b = a + box.width;
        float m = box.y;
        float n = m + box.height;
        float c = box.z;
        float d = c + box.depth;

        vertices.add(new Point3D(a, m, c));
        vertices.add(new Point3D(a, n, c));
        vertices.add(new Point3D(b, n, c));
        vertices.add(new Point3D(b, m, c));
        // A zero-depth box is flat, so only its four front corners are returned.
        if (box.depth != 0) {
            vertices.add(new Point3D(a, m, d));
            vertices.add(new Point3D(a, n, d));
            vertices.add(new Point3D(b, n, d));
            vertices.add(new Point3D(b, m, d));
        }
        return vertices;
    }

    private void updateBounds(List pointList) {
        float[] data = this.model.combineAll();
        for (int i = 0, len = pointList.size(); i < len; i++) {
            Point3D pt = (Point3D) pointList.get(i);
            float x = (float) pt.getX();
            float y = (float) pt.getY();
            float z = (float) pt.getZ();
            // Reads data as a column-major 4x4 matrix and multiplies the point with w = 1; the
            // fourth row is not used, so no perspective divide happens.
            float tx = data[0] * x
                    + data[4] * y
                    + data[8] * z
                    + data[12] * 1;
            float ty = data[1] * x
                    + data[5] * y
                    + data[9] * z
                    + data[13] * 1;
            float tz = data[2] * x
                    + data[6] * y
                    + data[10] * z
                    + data[14] * 1;

            if (i == 0) {
                minX = maxX = tx;
                minY = maxY = ty;
                minZ = maxZ = tz;
            } else {
                // Adjust bounds:
                if (tx < minX) {
                    minX = tx;
                } else if (maxX < tx) {
                    maxX = tx;
                }

                if (ty < minY) {
                    minY = ty;
                } else if (maxY < ty) {
                    maxY = ty;
                }

                if (tz < minZ) {
                    minZ = tz;
                } else if (maxZ < tz) {
                    maxZ = tz;
                }
            }
        }

        // Pads each extent by one unit. For example, a 10 by 5 flat box at the origin with an
        // identity matrix ends with x in [-1, 11], y in [-1, 6] and z in [-1, 1].
        minX -= 1;
        minY -= 1;
        minZ -= 1;
        maxX += 1;
        maxY += 1;
        maxZ += 1;

        boundsComputed = true;
    }

    @Override
    public final Frustum computeProjection(List meshes) {
        if (!boundsComputed) {
            updateBounds(boxVertices((ExtrudedShape)
                    ((Mesh) meshes.get(0)).base));
        }

        float left = minX;
        float right = maxX;
        float bottom = minY;
        float top = maxY;
        // Near and far are the negated max and min Z; with z in [-1, 1] this gives near -1 and far
        // 1.
        float near = -1 * maxZ;
        float far = -1 * minZ;

        // Slightly adjust the distances to prevent a degenerate projection
        // matrix (i.e.: obtained when near == far).
        if (near == far) {
            far -= 1;
        }

        return new Frustum(left, right, bottom, top, near, far);
    }

    @Override
    public final Rectangle computeBounds(List meshes) {
        if (!boundsComputed) {
            updateBounds(boxVertices((ExtrudedShape) ((Mesh) meshes.get(0)).base));
        }

        ExtrudedShape base = (ExtrudedShape) ((Mesh) meshes.get(0)).base;
        float xx = minX;
        // Flips Y against the base height. The padded example gives x -1, y 5 - 6 = -1, width 12
        // and height 7, and setRect snaps these to the enclosing integer rectangle.
        float yy = base.height - maxY;
        float width = maxX - minX;
        float height = maxY - minY;

        Rectangle rect = new Rectangle();
        rect.setRect(xx, yy, width, height);
        return rect;
    }

}
