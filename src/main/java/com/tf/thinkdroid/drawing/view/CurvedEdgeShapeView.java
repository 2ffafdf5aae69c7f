/*
 * Renders a curved edge as a single filled region from one VML path, with solid and gradient
 * colors darkened from the fill by factor 0.8.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;

/**
 * The curved edge shape view.
 */
public final class CurvedEdgeShapeView extends FillRenderer {
    
    /**
     * Public and static, so one parsed path is shared by every instance and is visible to other
     * classes.
     */
    public static final VmlPath edgePath = 
        new VmlPath("m@2@6qx@1@5@3@4@2@5xem@0@2qy@7,0,21600@2@7@1l@7@2qy@8@3@0@2e");
    
    /**
     * One color entry for the one path that createShapePaths returns.
     */
    @Override
    protected final Color[] getGradientColorList(AutoShape shape) {
        return new Color[] {
            getDarkenedFillColor(shape, 0.8f)
        };
    }

    @Override
    protected final Color[][] getGradientColorGrid(AutoShape shape) {
        return new Color[][] {
            getDarkenedGradientColors(shape, 0.8f)
        };
    }
    
    @Override
    protected final java.awt.geom.GeneralPath[] createShapePaths(IShape shape, float width, float height) {
        return new java.awt.geom.GeneralPath[]{
            getShapePath(edgePath, shape, width, height)
        };
    }
}//end of class
