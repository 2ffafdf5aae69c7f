/*
 * Splits model data into a list of polygon paths to triangulate.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.ModelData;

import java.util.List;

public interface Decomposer {
    public List decompose(ModelData modelData);
}
