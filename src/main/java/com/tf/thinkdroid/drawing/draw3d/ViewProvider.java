/*
 * Contract for deriving a view volume and a screen rectangle from meshes.
 */
package com.tf.thinkdroid.drawing.draw3d;

import com.tf.drawing.geom3d.Frustum;

import java.awt.Rectangle;
import java.util.List;

public interface ViewProvider {
    Frustum computeProjection(List meshes);

    Rectangle computeBounds(List meshes);
}
