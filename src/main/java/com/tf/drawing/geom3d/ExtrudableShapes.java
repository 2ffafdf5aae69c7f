/*
 * A stateless check on the shape type number alone, with no instances.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.util.ShapeTypes;

/**
 * Tells which shape types have an outline that 3-D extrusion can build a solid from: all but
 * lines, connectors and picture frames.
 */
public final class ExtrudableShapes {

    private ExtrudableShapes() {
    }

    public static boolean isExtrudable(int shapeType) {
        // Type 20 is the type that PresetGeometryUtils gives to "line"; ShapeTypes decides which
        // types count as connectors.
        return shapeType != 20 && shapeType != 75 && !ShapeTypes.isConnectorType(shapeType);
    }
}
